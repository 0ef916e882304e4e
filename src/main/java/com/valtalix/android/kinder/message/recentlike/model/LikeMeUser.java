/*
 * Gson-mapped entry for one user who liked the current user. It converts to and from a FeedItem by
 * copying the user, llsid, superLike and canShare fields.
 */
package com.valtalix.android.kinder.message.recentlike.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

public class LikeMeUser implements Serializable {
    @SerializedName("userInfo")
    public User user;

    @SerializedName("llsid")
    public String llsid;

    @SerializedName("canShare")
    public boolean canShare = true;

    @SerializedName("superLike")
    public boolean superLike;

    public boolean isValid() {
        return user != null && !StringUtils.isEmpty(user.userId);
    }

    /**
     * Overwrites this object's own fields from item and returns this rather than a new object. A
     * null item leaves it unchanged.
     */
    public LikeMeUser createByLikeMeUser(FeedItem item) {
        if (item != null) {
            this.user = item.userInfo;
            this.llsid = item.llsid;
            this.superLike = item.superLike;
            this.canShare = item.canShare;
        }
        return this;
    }

    public FeedItem parse() {
        FeedItem item = new FeedItem();
        item.llsid = llsid;
        item.userInfo = user;
        item.superLike = superLike;
        item.canShare = canShare;
        return item;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries match by userId alone. The result is false whenever either side has no user
        // or an empty userId.
        if (obj != null && getClass() == obj.getClass()) {
            LikeMeUser likeMeUser = (LikeMeUser) obj;

            if (likeMeUser.user != null && !StringUtils.isEmpty(likeMeUser.user.userId) && user != null && !StringUtils.isEmpty(user.userId)) {
                return likeMeUser.user.userId.equals(user.userId);
            }
        }
        return false;
    }

}
