/*
 * Turns a home-feed live user into the SDK's UserInfo, and returns null for a null user.
 */
package com.valtalix.android.kinder.liveroom.utils;

import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.model.LiveItem;

public class LiveUserConverter {
    public static UserInfo toUserInfo(LiveItem.LiveUser user) {
        UserInfo userInfo = null;
        if (user != null) {
            userInfo = new UserInfo();
            userInfo.mId = user.userId;
            // The displayed name is the nickname followed by a localized hint string.
            userInfo.mName = user.nickname + ResourceUtils.getString(R.string.live_message_mine_hint);
            userInfo.mHeadUrl = user.avatarUrl;
            // Without a gender, the sex field keeps its default.
            if (user.gender != null) {
                userInfo.mSex = user.gender.identity();
            }
        }
        return userInfo;
    }
}
