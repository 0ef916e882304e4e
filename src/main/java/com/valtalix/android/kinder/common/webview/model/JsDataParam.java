/*
 * Gson model for a data lookup; the JSON "name" field lands in key, next to the callback name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsDataParam implements Serializable {

    @SerializedName("name")
    public String key;
    @SerializedName("callback")
    public String callback;

}
