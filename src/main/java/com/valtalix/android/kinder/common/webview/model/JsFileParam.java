/*
 * Gson model for a file request; the JSON "name" field lands in file, next to the callback name.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsFileParam implements Serializable {

    @SerializedName("name")
    public String file;
    
    @SerializedName("callback")
    public String callback;
    
}
