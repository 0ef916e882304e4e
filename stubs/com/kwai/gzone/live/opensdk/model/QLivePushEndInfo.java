// Stand-in for the live SDK model class QLivePushEndInfo: the summary of a live that ended.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QLivePushEndInfo implements Serializable {

    @SerializedName("displayWatchingCount")
    public String mWatchingUserCount;

    @SerializedName("displayLikeCount")
    public String mLikeUserCount;

    @SerializedName("liveDuration")
    public long mLiveDuration;

    @SerializedName("endReason")
    public String mLiveStreamEndReason;
}
