/*
 * Gson model for a toast: text, a callback name and an isClose flag that is false when omitted.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsToastParams implements Serializable {

    @SerializedName("callback")
    public String callback;

    @SerializedName("text")
    public String text;

    @SerializedName("isClose")
    public boolean isClose;
}
