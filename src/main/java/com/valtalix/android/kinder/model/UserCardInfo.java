/*
 * Small card model holding a user's id and avatar plus display fields; both factories copy only
 * the id and avatar and leave the rest at their defaults.
 */
package com.valtalix.android.kinder.model;

import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.valtalix.android.kinder.retrofit.RequestHelper;

public class UserCardInfo {
    public String userId = "";
    public String buttonText;
    public String avatar;
    public int feedSource;
    public int superLike;
    public String coinText;
    /**
     * Both values are read once, at construction, and inverted: closeWallet true disables coins,
     * and moreVipType true sets svip false.
     */
    public boolean coinEnabled = !RequestHelper.getAbTestResponse().closeWallet;
    public boolean svip = !RequestHelper.getAbTestResponse().moreVipType;


    public static UserCardInfo fromLikeMeUser(LikeMeUser model) {
        UserCardInfo info = null;
        // Returns null, not an empty card, when the like entry or its user is missing.
        if (model != null && model.user != null) {
            info = new UserCardInfo();
            info.userId = model.user.userId;
            info.avatar = model.user.getAvatar();
        }

        return info;
    }

    public static UserCardInfo fromUser(User model) {
        UserCardInfo info = null;
        // A null user gives null, so callers must check the result before use.
        if (model != null) {
            info = new UserCardInfo();
            info.userId = model.userId;
            info.avatar = model.getAvatar();
        }

        return info;
    }
}
