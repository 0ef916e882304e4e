package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value handed back to a page: a stored string, or the JSON a request answered with.
 */
public class JsValueResult implements Serializable {
    @SerializedName("result")
    public int result = 1;

    @SerializedName("value")
    public Object value;
}
