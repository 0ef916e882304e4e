package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.model.FeedItem;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a match list: the feed items, a cursor for the next page, a re-match flag and a
 * total count.
 */
public class MatchListResponse implements Serializable {

    /**
     * Without SerializedName, Gson matches the JSON key nextCursor by field name; totalCnt is read
     * the same way.
     */
    public String nextCursor;

    @SerializedName("feedInfos")
    public List<FeedItem> feedItems;

    @SerializedName("canReMatch")
    public boolean canReMatch;

    public int totalCnt;

}
