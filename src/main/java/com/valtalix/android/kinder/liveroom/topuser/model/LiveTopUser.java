/*
 * Holds one viewer entry of a live-room top-user list as Gson parses it from JSON. It carries the
 * user's profile, and each fan, photo and coin count is paired with a display string from the
 * server. Watch time sits in a nested object. Both classes are Serializable, so an entry can be
 * stored or passed whole, including its watch info.
 */
package com.valtalix.android.kinder.liveroom.topuser.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.model.UserInfo;

import java.io.Serializable;

public class LiveTopUser implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized entries readable across compatible field changes;
     * changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 591944199708390032L;

    /**
     * Gson matches JSON keys to these annotation strings, not to field names, so renaming a field
     * is harmless but editing a string stops that value from parsing. mIndex has no annotation, so
     * it stays 0 after parsing until set locally.
     */
    @SerializedName("userInfo")
    public UserInfo mUserInfo;

    /**
     * 关注数量
     */
    @SerializedName("fansCount")
    public long mFansCount;

    /**
     * 关注数量文字
     */
    @SerializedName("displayFansCount")
    public String mDisplayFansCount;

    /**
     * 作品数量
     */
    @SerializedName("photoCount")
    public int mPhotoCount;
    /**
     * 观众送出的给主播快币
     */
    @SerializedName("toAuthorKsCoin")
    public long mToAuthorKsCoin;
    /**
     * 观众送出的给主播快币显示文字
     */
    @SerializedName("displayToAuthorKsCoin")
    public String mDisplayToAuthorKsCoin;
    /**
     * 主播送出的给观众快币
     */
    @SerializedName("toAudienceKsCoin")
    public long mToAudienceKsCoin;
    /**
     * 主播送出的给观众快币显示文字
     */
    @SerializedName("displayToAudienceKsCoin")
    public String mDisplayToAudienceKsCoin;
    /**
     * 观众在主播直播间消费的快币
     */
    @SerializedName("ksCoin")
    public long mKsCoin;
    /**
     * 观众在主播直播间消费的快币显示文字
     */
    @SerializedName("displayKsCoin")
    public String mDisplayKsCoin;
    /**
     * 观众的观看信息
     */
    @SerializedName("watchedDurationInfo")
    public LiveTopUserWatchDurationInfo mWatchDurationInfo;
    /**
     * 作品数量显示文字
     */
    @SerializedName("displayPhotoCount")
    public String mDisplayPhotoCount;
    /**
     * 索引 本地标记位
     */
    public int mIndex;

    /**
     * Being static, it can be created without an enclosing LiveTopUser instance, which plain Gson
     * deserialization needs.
     */
    public static class LiveTopUserWatchDurationInfo implements Serializable {
        private static final long serialVersionUID = 591944199708392032L;
        /**
         * 观看时长秒
         */
        @SerializedName("watchedDurationSecond")
        public long mWatchDurationSecond;
        /**
         * 观看时长文字
         */
        @SerializedName("displayWatchedDuration")
        public String mDisplayWatchDuration;

    }

}
