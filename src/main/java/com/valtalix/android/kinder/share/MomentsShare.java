/*
 * WeChat channel for scene 1 with the moment icon and name, priority 0. It counts as available
 * only when the base WeChat check passes and the installed WeChat reports an API level at or above
 * a fixed minimum.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;

public class MomentsShare extends WechatBaseShare {

    public MomentsShare() {
        super(1);
    }

    @Override
    public boolean isAvailable() {
        boolean available = super.isAvailable();

        if (available) {
            IWXAPI api = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), WEIXIN_APP_ID);
            available = api.getWXAppSupportAPI() >= 0x21020001;
        }

        return available;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_moment_normal;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName(Context context) {
        return "朋友圈";
    }

}
