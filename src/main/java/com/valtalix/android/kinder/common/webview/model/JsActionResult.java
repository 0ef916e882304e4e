/*
 * Reply to a page naming an action; result is a final constant, so every instance serializes
 * result 1.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

public class JsActionResult {

    public JsActionResult() {

    }

    public JsActionResult(String action) {
        this.action = action;
    }

    @SerializedName("action")
    public String action;

    @SerializedName("result")
    public final int result = 1;

}
