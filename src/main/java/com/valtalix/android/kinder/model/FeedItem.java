/*
 * Feed item model holding a User plus per-item live values it inherits (counts, online state, chat
 * state, moments), filled by Gson and parcelled by Parceler. Getters reach into userInfo.headVideo
 * for the video URL, the cover image and the avatar, returning null when a link is missing.
 * setValueToUser pushes the item's live values into userInfo; createByUser and createByLikeMeUser
 * fill this item from a User or a LikeMeUser and return it for chaining. Equality is by the user's
 * id.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.velbeno.utility.StringUtils;

import org.parceler.Parcel;

/**
 * item数据模型
 */
@Parcel
public class FeedItem extends ExtraInfo {
    @SerializedName(value = "userInfo")
    public User userInfo;

    @SerializedName(value = "superLikeText")
    public String likeMeText;

    @SerializedName(value = "blockGuide")
    public BlockGuideInfo blockGuide;

    @SerializedName(value = "superExpose")
    public boolean superExpose;

    @SerializedName(value = "llsid")
    public String llsid;

    @SerializedName(value = "superLikeInfo")
    public SuperLikeInfo superLikeInfo;

    /**
     * 是否已预加载封面
     */
    public transient boolean mCoverPrefetched;

    /**
     * 获取头视频信息
     */
    public com.valtalix.android.kinder.home.model.VideoInfo getVideoInfo() {
        // Returns the head video type from the home.model package, not the VideoInfo in this
        // package; returns null when there is no user.
        return userInfo != null ? userInfo.headVideo : null;
    }

    public String getVideoUrl() {
        return userInfo != null && userInfo.headVideo != null ? userInfo.headVideo.getVideoUrl() : null;
    }

    /**
     * mCoverPrefetched is transient, so Gson skips it, and the Parcelable wrapper does not write
     * it; it is false in every fresh or unparcelled instance.
     */
    public boolean isCoverPrefetched() {
        return mCoverPrefetched;
    }

    public void setCoverPrefetched(boolean isPrefetched) {
        mCoverPrefetched = isPrefetched;
    }

    public String getCoverImage() {
        // Returns null if the user, the head video or its cover image is missing; otherwise
        // returns the cover's URL.
        PhotoInfo photoInfo = userInfo != null && userInfo.headVideo != null ? userInfo.headVideo.getCoverImg() : null;
        return photoInfo != null ? photoInfo.getUrl() : null;
    }

    public String getAvatar() {
        return userInfo != null ? userInfo.getAvatar() : null;
    }

    @Override
    public String toString() {
        // lastLoginTs is shown through TimeFormatter.formatOnlineStatus rather than as the raw
        // number.
        return "userInfo->" + userInfo + "\nfavoredCount->" + favoredCount + "\nonlineStatus->" + onlineStatus
                + "\nlastLoginTs->" + TimeFormatter.formatOnlineStatus(lastLoginTs);
    }

    //是否没有视频，只有一张照片
    public boolean isOnlyPic() {
        // True when a head video exists with an empty video URL but a non-empty cover URL; no user
        // or no head video gives false.
        return userInfo != null
                && userInfo.headVideo != null
                && StringUtils.isEmpty(userInfo.headVideo.getVideoUrl())
                && !StringUtils.isEmpty(userInfo.headVideo.getCoverImgUrl());
    }

    /**
     * 这里将实时性数据赋值到User中
     */
    public void setValueToUser(){
        if(null != userInfo){
            userInfo.favoredCount = this.favoredCount;
            userInfo.flowerCount = this.flowerCount;
            userInfo.onlineStatus = this.onlineStatus;
            userInfo.canShare= this.canShare;
            userInfo.superLike= this.superLike;
            userInfo.denied = this.denied;
            userInfo.socialBan = this.socialBan;
            userInfo.imState = this.imState;
            userInfo.imLeftTime = this.imLeftTime;
            userInfo.momentCount = this.momentCount;
            // The list is assigned by reference, so the user and this item share one momentInfos
            // list afterwards.
            userInfo.momentInfos = this.momentInfos;
            // An online user gets lastLoginTs -1 instead of the item's value: onlineStatus true
            // with lastLoginTs 1000 stores -1, while false stores 1000.
            if(onlineStatus){
                userInfo.lastLoginTs = -1;
            }else {
                userInfo.lastLoginTs = this.lastLoginTs;
            }
        }
    }

    /**
     * Mutates and returns this; a null user leaves the item unchanged. Unlike setValueToUser, it
     * copies lastLoginTs as is, does not copy denied, and shares the user's momentInfos list by
     * reference.
     */
    public FeedItem createByUser(User userInfo){
        if(null != userInfo){
            this.userInfo = userInfo;
            this.favoredCount = this.userInfo.favoredCount;
            this.flowerCount = this.userInfo.flowerCount;
            this.lastLoginTs = this.userInfo.lastLoginTs;
            this.onlineStatus = this.userInfo.onlineStatus;
            this.canShare= this.userInfo.canShare;
            this.superLike= this.userInfo.superLike;
            this.socialBan = this.userInfo.socialBan;
            this.imState = this.userInfo.imState;
            this.imLeftTime = this.userInfo.imLeftTime;
            this.momentCount = this.userInfo.momentCount;
            this.momentInfos = this.userInfo.momentInfos;
        }
        return this;
    }

    /**
     *  喜欢我的用户 转成 FeedItem 对象
     */
    public FeedItem createByLikeMeUser( LikeMeUser likeMeUser ) {
        // Only a non-null LikeMeUser whose isValid returns true is copied from; otherwise this is
        // returned unchanged.
        if( likeMeUser != null && likeMeUser.isValid() ) {
            this.userInfo = likeMeUser.user;
            this.llsid = likeMeUser.llsid;
            this.superLike = likeMeUser.superLike;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so the items are equal when they are the same object, or when
        // both have a user and StringUtils.isEqual holds for the two user ids.
        return obj == this || obj instanceof FeedItem
                && userInfo != null && ((FeedItem) obj).userInfo != null
                && StringUtils.isEqual(userInfo.getId(), ((FeedItem) obj).userInfo.getId());
    }
}
