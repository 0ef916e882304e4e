// Stand-in for the live SDK model class QLivePlayConfig: what the server answers to start playing a live.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QLivePlayConfig implements Serializable {

    @SerializedName("liveStreamId")
    public String mLiveStreamId;

    @SerializedName("attach")
    public String mAttach;

    @SerializedName("locale")
    public String mLocale;

    @SerializedName("author")
    public UserInfo mUserInfo;

    @SerializedName("displayLikeCount")
    public String mDisplayLikeCount;

    @SerializedName("displayWatchingCount")
    public String mDisplayWatchingCount;

    @SerializedName("playUrls")
    public List<CDNUrl> mPlayUrls;

    @SerializedName("multiResolutionPlayUrls")
    public List<ResolutionPlayUrls> mMultiResolutionPlayUrls;

    @SerializedName("liveAdaptiveManifest")
    public List<String> mLiveAdaptiveManifests;

    @SerializedName("socketHostPorts")
    public List<String> mSocketHostPorts;

    @SerializedName("horseRace")
    public Race mHorseRace;

    public String getLiveStreamId() {
        return mLiveStreamId;
    }

    public String getLocale() {
        return mLocale;
    }

    public List<CDNUrl> getPlayUrls() {
        return mPlayUrls != null ? mPlayUrls : new ArrayList<>();
    }

    public List<ResolutionPlayUrls> getMultiResolutionPlayUrls() {
        return mMultiResolutionPlayUrls != null ? mMultiResolutionPlayUrls : new ArrayList<>();
    }

    public List<String> getSocketHostPorts() {
        return mSocketHostPorts != null ? mSocketHostPorts : new ArrayList<>();
    }

    public Race getHorseRace() {
        if (mHorseRace == null) {
            mHorseRace = new Race();
        }
        return mHorseRace;
    }
}
