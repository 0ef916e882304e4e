/*
 * Gson reads the "living" flag; an absent flag leaves living false, which reads as not live.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a stream is still live.
 */
public class LiveStatusResponse {

    @SerializedName("living")
    public boolean living;
}
