/*
 * Unread counters for the live tab and for the friend feed.
 */
package com.valtalix.android.kinder.home.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SquareNewResponse implements Serializable {

    @SerializedName("liveTabNewCnt")
    public int liveNewCnt;

    /**
     * The JSON key "friendFeedsUnreadCnt" fills squareNewCnt.
     */
    @SerializedName("friendFeedsUnreadCnt")
    public int squareNewCnt;
}
