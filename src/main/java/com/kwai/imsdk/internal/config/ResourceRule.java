/*
 * Gson-mapped template set for one resource type. getUrl chooses among its four templates by
 * format and by size.
 */
package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

/**
 * One download-url template for a resource type. {RESOURCE_ID} stands for the resource, and the
 * scale templates take {w} and {h} for a sized image.
 */
public class ResourceRule {
    @SerializedName("type")
    public int mType;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("scaleUrl")
    public String mScaleUrl;
    @SerializedName("webpUrl")
    public String mWebpUrl;
    @SerializedName("webpScaleUrl")
    public String mWebpScaleUrl;

    /**
     * A missing WebP or scale template falls back to the plain url.
     */
    public String getUrl(boolean useWebp, boolean bigImage) {
        // Example: with WebP and a big image, but only mScaleUrl and mUrl set, the result is
        // mScaleUrl. With WebP, no size and no mWebpUrl, it is mUrl.
        String url = null;
        if (useWebp) {
            url = bigImage ? mWebpScaleUrl : mWebpUrl;
        }
        if (url == null && bigImage) {
            url = mScaleUrl;
        }
        return url != null ? url : mUrl;
    }
}
