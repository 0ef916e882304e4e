package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A permission a page asks about: "locate" or "notify".
 */
public class JsPermissionParam implements Serializable {
    @SerializedName("type")
    public String type;

    @SerializedName("callback")
    public String callback;
}
