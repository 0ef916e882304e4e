/*
 * Gson model for an account request; because the default constructor runs, type stays "NORMAL"
 * when the JSON omits it.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsAccountParam implements Serializable {
    @SerializedName("type")
    public String type = "NORMAL";

    @SerializedName("callback")
    public String callback;
}
