/*
 * Gson model for a generic request: a callback name and its parameters, kept as a raw JsonObject
 * with no fixed schema.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class JsRequestParam implements Serializable {
    @SerializedName("callback")
    public String callback;

    @SerializedName("params")
    public JsonObject params;
}
