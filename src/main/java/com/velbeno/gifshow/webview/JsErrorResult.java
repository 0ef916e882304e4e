/*
 * Serializable error reply whose Gson field names are result and error_msg, both fixed at
 * construction.
 */
package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsErrorResult implements Serializable {

    @SerializedName("result")
    public final int mResult;

    @SerializedName("error_msg")
    public final String mErrorMsg;

    public JsErrorResult(int result, String errorMsg) {
        mResult = result;
        mErrorMsg = errorMsg;
    }
}
