/*
 * Gson model of a page's event subscription, bound to the JSON names type, validTimes and
 * callback; validTimes is 0 when absent.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An event a page subscribes to ("native_back"), and for how many times (1: once).
 */
public class JsEventParam implements Serializable {
    @SerializedName("type")
    public String type;

    @SerializedName("validTimes")
    public int validTimes;

    @SerializedName("callback")
    public String callback;
}
