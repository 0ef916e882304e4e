package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request a page asks the app to make for it: the URL, GET or POST, and the parameters as JSON.
 */
public class JsNetworkParam implements Serializable {
    @SerializedName("urlString")
    public String urlString;

    @SerializedName("method")
    public String method;

    @SerializedName("parameters")
    public String parameters;

    @SerializedName("callback")
    public String callback;
}
