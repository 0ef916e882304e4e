package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request a page asks the app to make for it: the URL, GET or POST, and the parameters (a JSON object).
 */
public class JsNetworkParam implements Serializable {
    @SerializedName("urlString")
    public String urlString;

    @SerializedName("method")
    public String method;

    @SerializedName("parameters")
    public JsonObject parameters;

    @SerializedName("callback")
    public String callback;
}
