/*
 * Reply carrying a data string; result is a final constant, so every instance reports 1.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsDataResult implements Serializable {

    @SerializedName("result")
    public final int mResult = 1;

    @SerializedName("data")
    public String data;

}
