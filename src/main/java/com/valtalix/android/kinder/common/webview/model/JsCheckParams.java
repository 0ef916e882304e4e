/*
 * Gson model of the page's request; the callback string is its only field.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A page asking whether something is available; only the callback is read.
 */
public class JsCheckParams implements Serializable {
    @SerializedName("callback")
    public String callback;
}
