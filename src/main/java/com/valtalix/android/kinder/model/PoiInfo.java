/*
 * Holds a place parsed from JSON by Gson under the given names, and passed between screens either
 * serialized or through the Parcel wrapper. The getters choose the text to show: the name falls
 * back to the address, and for recommended moments the distance falls back to the place.
 */
package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import java.io.Serializable;

/**
 * A place: a user's location or the one a moment was posted from. PoiInfo$$Parcelable writes
 * the fields in one fixed order.
 */
@Parcel
public class PoiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("address")
    public String mAddress;

    @SerializedName("distance")
    public String mDistance;

    @SerializedName("hidden")
    public boolean mHidden;

    /**
     * The place name, or the address when there is no name.
     */
    public String getText() {
        // A null title and an empty title both fall back to the address, which may itself be null.
        return TextUtils.isEmpty(mTitle) ? mAddress : mTitle;
    }

    public String getLocation() {
        return getText();
    }

    /**
     * For recommended moments: the distance when the server gives one, else the place.
     */
    public String getRecoLocation() {
        // A distance such as 1.2km shows as it is; with an empty distance, the title or address
        // shows.
        return TextUtils.isEmpty(mDistance) ? getLocation() : mDistance;
    }

    public boolean isHidden() {
        return mHidden;
    }
}
