/*
 * Gson model that reads the JSON "location" object into an empty LikePosition, plus a callback
 * name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowLikeParam implements Serializable {
    @SerializedName("location")
    public LikePosition likePosition;

    @SerializedName("callback")
    public String callback;
}
