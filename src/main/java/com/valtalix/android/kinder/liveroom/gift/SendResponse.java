/*
 * Gson response of a gift send; absent values default to 0, and GiftManager hands the whole object
 * to the send callback.
 */
package com.valtalix.android.kinder.liveroom.gift;

import com.google.gson.annotations.SerializedName;

/**
 * How the sent gift is to be shown: its star levels and display style.
 */
public class SendResponse {

    @SerializedName("starLevel")
    public int mStarLevel;

    @SerializedName("subStarLevel")
    public int mSubStarLevel;

    @SerializedName("styleType")
    public int mStyleType;
}
