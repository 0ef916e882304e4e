// Stand-in for the live SDK model class CDNUrl: one address of a file on a CDN.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDNUrl implements Serializable {

    @SerializedName("cdn")
    public String mCdn;

    @SerializedName("url")
    public String mUrl;

    public CDNUrl() {
    }

    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
