/*
 * Record of distance, city and prov strings, read from same-named JSON keys and carried by
 * Parceler or Serializable.
 */
package com.valtalix.android.kinder.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class PoiInfo implements Serializable {

    @SerializedName("distance")
    public String distance;

    @SerializedName("city")
    public String city;

    @SerializedName("prov")
    public String prov;

}
