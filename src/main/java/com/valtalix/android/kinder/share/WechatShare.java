/*
 * WeChat chat channel: passes scene 0 to WechatBaseShare, which does the availability check and
 * the sending, and supplies the WeChat icon, name and priority 0.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import com.valtalix.android.kinder.R;

public class WechatShare extends WechatBaseShare {

    public WechatShare() {
        super(0);
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_wechat_normal;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName(Context context) {
        return "微信";
    }

}
