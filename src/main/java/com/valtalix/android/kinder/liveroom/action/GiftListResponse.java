/*
 * Gson fills gifts from the "gifts" array; GiftManager's cache step ignores a null list when the
 * array is absent.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.google.gson.annotations.SerializedName;
import com.kwai.gzone.live.opensdk.model.Gift;

import java.util.List;

/**
 * The gifts that can be sent in a live room.
 */
public class GiftListResponse {

    @SerializedName("gifts")
    public List<Gift> gifts;
}
