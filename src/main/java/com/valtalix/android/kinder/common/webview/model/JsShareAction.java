package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

/**
 * An unrecognized button value deserializes to null instead of failing.
 */
public class JsShareAction {
    @SerializedName("action")
    public String action;
    @SerializedName("button")
    public JsAction button;
}
