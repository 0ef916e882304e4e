/*
 * Shares to Qzone using target code 1. Its prepareBundle turns the single imageUrl string from
 * QqShareBase into a one-element string list, or stores an empty list when no image was set.
 * Either way, imageUrl ends up as a list.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;
import android.os.Bundle;

import com.valtalix.android.kinder.R;

import java.util.ArrayList;

public class QzoneShare extends QqShareBase {
    @Override
    protected void prepareBundle(Context context, Bundle bundle) {
        if (bundle.containsKey("imageUrl")) {
            String imageUrl = bundle.getString("imageUrl");
            bundle.remove("imageUrl");

            // 空间需要转成list
            ArrayList<String> list = new ArrayList<>();
            list.add(imageUrl);
            bundle.putStringArrayList("imageUrl", list);
        } else {
            bundle.putStringArrayList("imageUrl", new ArrayList<>());
        }
    }

    @Override
    protected int getShareType() {
        return 1;
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_icon_qzone_normal;
    }

    @Override
    public String getName(Context context) {
        return "QQ空间";
    }
}
