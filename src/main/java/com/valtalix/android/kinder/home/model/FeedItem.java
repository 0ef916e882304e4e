/*
 * Holds one feed entry parsed by Gson and carried by Parceler or Java serialization. It holds the
 * user, several flags and counts, a block guide and an llsid string. Helpers return the user's
 * head video, cover image url and avatar url, each giving null when any link along the way is
 * null. Other helpers copy the per-feed fields to and from the User. Equality rests on user ids
 * alone.
 */
package com.valtalix.android.kinder.home.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class FeedItem implements Serializable {

    @SerializedName(value = "userInfo")
    public User userInfo;

    @SerializedName(value = "favorMe")
    public boolean favorMe;

    @SerializedName(value = "blockGuide")
    public BlockGuideInfo blockGuide;


    /**
     * Starts true, so an item built with the no-argument constructor, as read() does, keeps
     * sharing on unless the data sets it false.
     */
    @SerializedName(value = "canShare")
    public boolean canShare = true;

    @SerializedName(value = "onlineStatus")
    public boolean onlineStatus;

    @SerializedName(value = "lastLoginTs")
    public long lastLoginTs;

    @SerializedName(value = "favoredCount")
    public int favoredCount;

    @SerializedName(value = "llsid")
    public String llsid;


    @SerializedName(value = "denied")
    public boolean denied;


    public VideoInfo getVideoInfo() {
        return userInfo != null ? userInfo.headVideo : null;
    }

    public String getCoverImage() {
        PhotoInfo photo = userInfo != null && userInfo.headVideo != null ? userInfo.headVideo.getCoverImg() : null;
        return photo != null ? photo.getUrl() : null;
    }

    public String getAvatar() {
        return userInfo != null && userInfo.headImg != null ? userInfo.headImg.getUrl() : null;
    }

    @Override
    public String toString() {
        return "userInfo->" + userInfo +
                "\nfavorMe->" + favorMe +
                "\nfavoredCount->" + favoredCount +
                "\nonlineStatus->" + onlineStatus +
                "\nlastLoginTs->" + TimeFormatter.formatOnlineStatus(lastLoginTs);

    }

    public void setValueToUser() {
        if (userInfo != null) {
            userInfo.favoredCount = favoredCount;
            userInfo.favorMe = favorMe;
            userInfo.onlineStatus = onlineStatus;
            userInfo.canShare = canShare;

            // An online user gets -1 instead of the feed's timestamp. For example, onlineStatus
            // true with lastLoginTs 1000 leaves the user at -1.
            if (onlineStatus) {
                userInfo.lastLoginTs = -1L;
            } else {
                userInfo.lastLoginTs = lastLoginTs;
            }

        }
    }

    /**
     * Fills this item from user and returns this for chaining. A null user leaves every field
     * unchanged.
     */
    public FeedItem createByUser(User user) {
        if (user != null) {
            this.userInfo = user;
            this.favoredCount = userInfo.favoredCount;
            this.favorMe = userInfo.favorMe;
            this.lastLoginTs = userInfo.lastLoginTs;
            this.onlineStatus = userInfo.onlineStatus;
            this.canShare = userInfo.canShare;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only the two users' ids via StringUtils.equals; flags, llsid and blockGuide play no part.
        return other == this || other != null && other instanceof FeedItem && userInfo != null
                && ((FeedItem) other).userInfo != null && StringUtils.equals(userInfo.getId(), ((FeedItem) other).userInfo.getId());
    }

}
