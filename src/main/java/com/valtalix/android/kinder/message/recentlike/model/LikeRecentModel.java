/*
 * A User that summarizes who liked the current user. It holds the latest liker's id, name and
 * avatar, taken from a MomentLike, plus total and recent like counts. emptyModel builds a blank
 * instance that isEmptyModel reports as empty.
 */
package com.valtalix.android.kinder.message.recentlike.model;

import android.text.TextUtils;

import com.valtalix.android.kinder.model.MomentLike;
import com.valtalix.android.kinder.model.User;

public class LikeRecentModel extends User {

    public String avatar;
    public int allLikeNum;
    public int recentLikeNum;

    public static LikeRecentModel emptyModel() {
        LikeRecentModel likeRecentModel = new LikeRecentModel();
        likeRecentModel.userId = "";
        likeRecentModel.name = "";
        likeRecentModel.avatar = "";
        likeRecentModel.allLikeNum = 0;
        return likeRecentModel;
    }

    public LikeRecentModel() {

    }

    /**
     * A null momentLike leaves userId, name and avatar null, while the two counts are still set.
     */
    public LikeRecentModel(MomentLike momentLike, int allLikeNum, int recentLikeNum) {
        if(momentLike != null){
            this.userId = momentLike.uid;
            this.name = momentLike.nickName;
            this.avatar = momentLike.headUrl;
        }
        this.allLikeNum = allLikeNum;
        this.recentLikeNum = recentLikeNum;
    }

    @Override
    public String getAvatar() {
        // Prefers the avatar supplied by User and falls back to the avatar field set here.
        return !TextUtils.isEmpty(super.getAvatar()) ? super.getAvatar() : avatar;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for the same object. Otherwise it needs the other to have the same class,
        // userId and both counts, and this model must not be empty. As a result, two distinct
        // empty models never compare equal.
        return this == obj || !(obj == null || getClass() != obj.getClass() || isEmptyModel()) &&
                userId.equals(((LikeRecentModel) obj).userId) &&
                allLikeNum == ((LikeRecentModel) obj).allLikeNum && recentLikeNum == ((LikeRecentModel) obj).recentLikeNum;
    }

    // a numeric id of zero or less also marks the empty model; a non-numeric id does not
    public boolean isEmptyModel() {
        boolean isEmptyMode = TextUtils.isEmpty(userId);
        if (!isEmptyMode) {
            try {
                // An id too large for an int, such as 99999999999, makes Integer.valueOf throw.
                // The exception is caught and the model counts as non-empty.
                isEmptyMode = !(Integer.valueOf(userId) > 0);
            } catch (Throwable ignore) {}
        }
        return isEmptyMode;
    }

}
