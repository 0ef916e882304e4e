/*
 * Builds the picker list in a fixed order. Both WeChat targets are added unconditionally, then QQ
 * and Qzone are each added only if isAvailable() passes, which QqShareBase makes always true.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SharePlatforms {
    public static List<SharePlatform> getShareTargets(Context context) {
        List<SharePlatform> list = new ArrayList<>();
        list.add(new WechatFriendShare());
        list.add(new WechatMomentsShare());

        SharePlatform qq = new QqShare();
        if (qq.isAvailable()) {
            list.add(qq);
        }

        SharePlatform qzone = new QzoneShare();
        if (qzone.isAvailable()) {
            list.add(qzone);
        }

        return list;
    }
}
