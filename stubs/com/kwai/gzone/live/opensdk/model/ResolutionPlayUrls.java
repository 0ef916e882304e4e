// Stand-in for the live SDK model class ResolutionPlayUrls: the play addresses of one resolution.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResolutionPlayUrls implements Serializable {

    @SerializedName("type")
    public String mType;

    @SerializedName("urls")
    public List<CDNUrl> mUrls;
}
