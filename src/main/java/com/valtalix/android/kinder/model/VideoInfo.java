/*
 * Video payload mapped by Gson and parceled by Parceler: a duration plus its list of CDN URLs.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class VideoInfo {

    @SerializedName("duration")
    public int mDuration;

    @SerializedName("videoUrls")
    public List<CDNUrl> mVideoUrls;

}
