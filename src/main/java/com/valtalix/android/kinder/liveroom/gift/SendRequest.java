/*
 * Gson request body for sending gifts; the JSON field names come from the SerializedName
 * annotations.
 */
package com.valtalix.android.kinder.liveroom.gift;

import com.google.gson.annotations.SerializedName;

/**
 * Sends gifts to the anchor of a live: which gift, how many, and the combo round it belongs to.
 */
public class SendRequest {

    @SerializedName("authorId")
    public String authorId;

    @SerializedName("liveStreamId")
    public String liveStreamId;

    @SerializedName("giftId")
    public int giftId;

    @SerializedName("count")
    public int count;

    /**
     * A string on the wire, while buildGiftMessage takes its combo key as an int.
     */
    @SerializedName("comboKey")
    public String comboKey;

    @SerializedName("isCombo")
    public boolean isCombo;

    /**
     * 1 the gift panel, 2 the combo button.
     */
    @SerializedName("source")
    public int source;
}
