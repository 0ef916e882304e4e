/*
 * Payload of a GIF chat message: the image URL and its pixel size, read from the url, width and
 * height JSON keys.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GifMsgInfo implements Serializable {

    @SerializedName("url")
    public String url;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    /**
     * Gson uses this no-argument constructor when it creates instances during deserialization.
     */
    public GifMsgInfo() {
    }

    public GifMsgInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

}
