package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What a page asks to share: the platform (1 and 2 WeChat, 3 and 4 the other app), the link, its title, text and image (blurred when needBlur), and where it came from.
 */
public class JsShareParams implements Serializable {
    @SerializedName("platform")
    public int platform;

    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("needBlur")
    public boolean needBlur;

    @SerializedName("source")
    public String source;

    @SerializedName("callback")
    public String callback;
}
