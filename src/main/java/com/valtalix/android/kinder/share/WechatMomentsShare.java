/*
 * WeChat Moments target that uses the timeline scene and adds its own availability check.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;

public class WechatMomentsShare extends WechatShareBase {

    public WechatMomentsShare() {
        super(SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public boolean isAvailable() {
        // The base check must pass first, then a second support-API threshold. The base threshold
        // is the higher number, so whenever the base check passes, this comparison passes too.
        if (!super.isAvailable()) return false;
        IWXAPI api = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), "YOUR_WECHAT_APP_ID");
        return api.getWXAppSupportAPI() >= 0x21020001;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_moment_normal;
    }

    @Override
    public String getName(Context context) {
        return "朋友圈";
    }
}
