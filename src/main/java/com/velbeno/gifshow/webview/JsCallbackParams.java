/*
 * Gson-mapped parameters whose JSON field callback is read into mCallback.
 */
package com.velbeno.gifshow.webview;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsCallbackParams implements Serializable {
    @SerializedName("callback")
    public String mCallback;
}
