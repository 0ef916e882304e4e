// Stand-in for the live SDK model class Gift: a gift that can be sent in a live room.
package com.kwai.gzone.live.opensdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {

    @SerializedName("id")
    public int mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("canCombo")
    public boolean mCanCombo;

    @SerializedName("maxBatchCount")
    public int mMaxBatchCount;

    @SerializedName("picUrl")
    public List<CDNUrl> mImageUrl;
}
