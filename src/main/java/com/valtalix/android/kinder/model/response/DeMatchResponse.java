/*
 * Two string lists read from the keys "dematched" and "expired"; either stays null when absent.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeMatchResponse implements Serializable {
    @SerializedName("dematched")
    public List<String> dematched;

    @SerializedName("expired")
    public List<String> expired;
}
