/*
 * WeChat chat target that passes the session scene to WechatShareBase, which does all the sending,
 * and supplies only an icon and a label.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valtalix.android.kinder.R;

public class WechatFriendShare extends WechatShareBase {
    public WechatFriendShare() {
        super(SendMessageToWX.Req.WXSceneSession);
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_wechat_normal;
    }

    @Override
    public String getName(Context context) {
        return "微信";
    }
}
