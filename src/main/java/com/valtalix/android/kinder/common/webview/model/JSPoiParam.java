/*
 * Gson model for a script call that carries a point of interest and the callback name used to
 * answer it.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.PoiInfo;

import java.io.Serializable;

public class JSPoiParam implements Serializable {
    @SerializedName("callback")
    public String callback;

    @SerializedName("POIInfo")
    public PoiInfo POIInfo;
}
