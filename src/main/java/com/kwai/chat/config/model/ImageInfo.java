/*
 * Fields are read once from the JSON and never change. optString gives an empty string and optInt
 * gives 0 for a missing key, while null data leaves the urls null and the sizes 0.
 */
package com.kwai.chat.config.model;

import org.json.JSONObject;

/**
 * One image of a search result: its gif and webp addresses and its size. Null data leaves every
 * field empty.
 */
public class ImageInfo {
    private String gifUrl;
    private String webpUrl;
    private int width;
    private int height;

    public ImageInfo(JSONObject data) {
        if (data != null) {
            gifUrl = data.optString("gif");
            webpUrl = data.optString("webp");
            width = data.optInt("width");
            height = data.optInt("height");
        }
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getWebpUrl() {
        return webpUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
