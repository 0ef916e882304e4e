package com.valtalix.android.kinder.model;

import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.valtalix.android.kinder.retrofit.RequestHelper;

public class UserCardInfo {
    public String userId = "";
    public String name;
    public String avatar;
    public int relation;
    public int level;
    public String tag;
    /**
     * Both values are read once, at construction, and inverted: closeWallet true hides the wallet,
     * and moreVipType true sets showMoreVipType false.
     */
    public boolean showWallet = !RequestHelper.getAbTestResponse().closeWallet;
    public boolean showMoreVipType = !RequestHelper.getAbTestResponse().moreVipType;


    /**
     * Returns null when model or model.user is null. Only userId and avatar are filled.
     */
    public static UserCardInfo from(LikeMeUser model) {
        UserCardInfo info = null;
        if (model != null && model.user != null) {
            info = new UserCardInfo();
            info.userId = model.user.userId;
            info.avatar = model.user.getAvatar();
        }

        return info;
    }

    public static UserCardInfo from(User model) {
        UserCardInfo info = null;
        if (model != null) {
            info = new UserCardInfo();
            info.userId = model.userId;
            info.avatar = model.getAvatar();
        }

        return info;
    }
}
