/*
 * Describes one live stream entry for JSON via Gson, Serializable and Parceler, with nested
 * LiveUser and LiveTag records. getTitle builds a display title from the caption or the user's
 * nickname. equals treats two entries as the same when their non-empty stream ids or anchor ids
 * match.
 */
package com.valtalix.android.kinder.home.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.model.User;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class LiveItem implements Serializable {

    public String onlineCount;
    public String statusDesc;
    public String streamId;
    public String llsid;
    public String anchorId;
    public boolean follow;
    public String liveId;
    public String coverUrl;
    public LiveTag liveTag;
    public int audienceCount; //直播中的观看人数
    public String location;
    public long liveOpenTime;
    public int status;

    /**
     * The JSON field "caption" maps to liveTitle.
     */
    @SerializedName("caption")
    public String liveTitle;

    public LiveUser user;

    /**
     * Prefers liveTitle. Otherwise, when there is a user, it cuts a nickname longer than 5
     * characters (3 when multi) down to that length plus an ellipsis, then appends the
     * live_title_plus string. For example, a 7-character nickname with multi true gives its first
     * 3 characters, "…" and the suffix, while a 4-character nickname with multi false is kept
     * whole. With no title and no user it returns the empty string.
     */
    public String getTitle(boolean multi){
        String title = "";
        if (!android.text.TextUtils.isEmpty(liveTitle)) {
            title = liveTitle;
        } else if(user != null) {
            int maxLength = 5;
            if (multi) {
                maxLength = 3;
            }
            if(!TextUtils.isEmpty(user.nickname) && user.nickname.length() > maxLength){
                title = user.nickname.substring(0, maxLength) + "…" + ResourceUtils.getString(R.string.live_title_plus);
            }else {
                title = user.nickname + ResourceUtils.getString(R.string.live_title_plus);
            }
        }
        return title;
    }

    @Parcel
    public static class LiveUser implements Serializable {

        public User.Gender gender;
        public String avatarUrl;

        public String nickname;

        public String userId;

        @Override
        public String toString() {
            return "LiveUser{" +
                    "userId='" + userId + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", gender=" + gender +
                    ", nickName='" + nickname + '\'' +
                    '}';
        }

        /**
         * A user counts as valid only with a non-empty userId.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(userId);
        }
    }


    @Parcel
    public static class LiveTag implements Serializable {
        /**
         * text defaults to the empty string rather than null.
         */
        public String text = "";
        public int type;
    }

    /**
     * Matches on streamId when this item's streamId is non-empty and equal to the other's, or
     * failing that, on anchorId the same way. So two items with different streams from the same
     * anchor are equal, and an item whose ids are both empty equals nothing.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj != null && obj instanceof LiveItem) {
            LiveItem other = (LiveItem) obj;
            return (!android.text.TextUtils.isEmpty(streamId) && android.text.TextUtils.equals(streamId, other.streamId))
                    || (!android.text.TextUtils.isEmpty(anchorId) && android.text.TextUtils.equals(anchorId, other.anchorId));
        }

        return false;
    }
}
