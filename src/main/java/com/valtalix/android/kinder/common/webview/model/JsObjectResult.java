/*
 * Reply with result fixed at 1 and an arbitrary data object of any type.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

public class JsObjectResult {

    @SerializedName("result")
    public final int result = 1;

    @SerializedName("data")
    public Object data;
}
