/*
 * Gson model for opening a URL: the url, a callback name, a showNav flag that is false when
 * omitted, and an optional image URL.
 */
package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenUrlParam implements Serializable {
    @SerializedName("url")
    public String url;

    @SerializedName("callback")
    public String callback;

    @SerializedName("showNav")
    public boolean showNav;

    @SerializedName("imageUrl")
    public String imageUrl;
}
