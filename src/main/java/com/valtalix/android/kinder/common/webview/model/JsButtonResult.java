/*
 * Gson model sent back to a page: result starts at 1, and value carries the pressed button's value
 * given to the constructor.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The value of the dialog button the user pressed.
 */
public class JsButtonResult implements Serializable {
    @SerializedName("result")
    public int result = 1;

    @SerializedName("value")
    public String value;

    public JsButtonResult(String value) {
        this.value = value;
    }
}
