/*
 * Gson model for a logging call: action, type and page strings, a data payload and a callback
 * name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class JsLogParam implements Serializable {
    @SerializedName("action")
    public String action;
    @SerializedName("type")
    public String type;
    @SerializedName("page")
    public String page;
    /**
     * Kept as a raw JsonObject, so any nested structure passes through without a fixed schema.
     */
    @SerializedName("data")
    public JsonObject data;
    @SerializedName("callback")
    public String callback;
}
