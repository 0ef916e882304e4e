/*
 * Duration plus a CDNUrl list, filled by Gson and sent through a Parcel by AudioInfo$$Parcelable.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AudioInfo implements Serializable, Cloneable {
    @SerializedName("duration")
    public long duration;

    @SerializedName("urls")
    public List<CDNUrl> urls;
}
