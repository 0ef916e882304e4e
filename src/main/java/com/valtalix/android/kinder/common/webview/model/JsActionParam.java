/*
 * Gson model holding only the callback name of an action request.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsActionParam implements Serializable {
    @SerializedName("callback")
    public String callback;
}
