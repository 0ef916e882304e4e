/*
 * Home feed page read from JSON: the feed items, paging and recommendation id, an optional block
 * guide, the boost expiry and super-like info.
 */
package com.valtalix.android.kinder.home.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;
import com.valtalix.android.kinder.model.FeedItem;

import java.io.Serializable;
import java.util.List;

public class HomeResponse implements Serializable {

    @SerializedName("feedInfos")
    public List<FeedItem> feedInfos;

    @SerializedName("alreadyMaxmium")
    public boolean alreadyMaxmium;

    @SerializedName("llsid")
    public String llsid;

    @SerializedName("blockGuide")
    public BlockGuideInfo blockGuide;

    /**
     * Filled from the JSON key "exposeExpireTime".
     */
    @SerializedName("exposeExpireTime")
    public long boostExpire;

    @SerializedName("superLike")
    public SuperLikeInfo superLikeInfo;

    public int totalCnt;

    public int leftFreeUndoCnt;
}
