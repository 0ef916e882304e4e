/*
 * Gson-mapped summary of a user, holding an id, nickname, avatar URL and like type, which can also
 * be built from a User.
 */
package com.valtalix.android.kinder.message.recentlike.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

public class AssistUser implements Serializable {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("headUrl")
    public String headUrl;

    @SerializedName("likeType")
    public int likeType;

    /**
     * Throws if user or user.headImg is null. likeType keeps its default of 0.
     */
    public AssistUser(User user) {
        this.uid = user.userId;
        this.nickName = user.name;
        this.headUrl = user.headImg.getUrl();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AssistUser)) {
            return false;
        }
        // Equality depends only on uid.
        return StringUtils.equals(uid, ((AssistUser)obj).uid);
    }
}
