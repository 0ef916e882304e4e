/*
 * Serializable success reply whose Gson field result is always 1, set by its only constructor.
 */
package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsSuccessResult implements Serializable {

    @SerializedName("result")
    public final int mResult;

    public JsSuccessResult() {
        mResult = 1;
    }
}
