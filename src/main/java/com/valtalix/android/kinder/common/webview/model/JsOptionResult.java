/*
 * Reply carrying an int under "value", with a result code that is a final constant of 1.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsOptionResult implements Serializable {

    @SerializedName("result")
    public final int mResult = 1;

    @SerializedName("value")
    public int value;


    public JsOptionResult(int value) {
        this.value = value;
    }
}
