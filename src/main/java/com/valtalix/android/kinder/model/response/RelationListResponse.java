/*
 * One page of feed items with a string cursor and a total count.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.FeedItem;

import java.io.Serializable;
import java.util.List;

/**
 * Grid List Response
 */
public class RelationListResponse implements Serializable {
    public List<FeedItem> feedInfos;
    public String nextCursor;
    public int totalCnt;
}
