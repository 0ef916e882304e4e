/*
 * Shares to QQ chat by passing the common bundle through unchanged and selecting target code 0,
 * which QQShareActivity routes to shareToQQ.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;
import android.os.Bundle;

import com.valtalix.android.kinder.R;

public class QqShare extends QqShareBase {
    @Override
    protected void prepareBundle(Context context, Bundle bundle) {
        // QQ takes the bundle as built
    }

    @Override
    protected int getShareType() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_qq_normal;
    }

    @Override
    public String getName(Context context) {
        return "QQ";
    }

}
