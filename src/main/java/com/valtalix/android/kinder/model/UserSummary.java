/*
 * Small user record built from a User or a LikeMeUser, carrying the user id and avatar URL. Its
 * wallet and extra-VIP flags are derived from the getAbTest2 settings.
 */
package com.valtalix.android.kinder.model;

import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.valtalix.android.kinder.retrofit.RequestHelper;

public class UserSummary {
    public String userId = "";
    public String avatarUrl;
    /**
     * Both flags are inverted from settings read as each instance is constructed; for example,
     * closeWallet true gives walletEnabled false.
     */
    public boolean walletEnabled = !RequestHelper.getAbTest2().closeWallet;
    public boolean moreVipEnabled = !RequestHelper.getAbTest2().moreVipType;
    public int position;
    public int count;
    public String label;
    public String tag;

    public static UserSummary fromLikeMeUser(LikeMeUser likeMeUser) {
        // Returns null when either the wrapper or its nested user is missing, so callers must
        // handle a null result.
        if (likeMeUser != null && likeMeUser.user != null) {
            UserSummary userSummary = new UserSummary();
            userSummary.userId = likeMeUser.user.userId;
            userSummary.avatarUrl = likeMeUser.user.getAvatar();
            return userSummary;
        }

        return null;
    }

    public static UserSummary fromUser(User user) {
        if (user == null) {
            return null;
        }
        UserSummary userSummary = new UserSummary();
        userSummary.userId = user.userId;
        userSummary.avatarUrl = user.getAvatar();

        return userSummary;
    }
}
