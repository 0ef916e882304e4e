/*
 * Holds a thumbnail's color, size and CDN urls, filled from the JSON keys named in each annotation
 * and parceled by ThumbnailInfo$$Parcelable.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ThumbnailInfo {

    @SerializedName("color")
    public String mColor;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("urls")
    public List<CDNUrl> mUrls;

    @SerializedName("width")
    public int mWidth;
}
