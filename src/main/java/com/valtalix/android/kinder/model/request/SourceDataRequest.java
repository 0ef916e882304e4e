/*
 * Gson request body pairing an integer source with a data string.
 */
package com.valtalix.android.kinder.model.request;

import com.google.gson.annotations.SerializedName;

public class SourceDataRequest {
    @SerializedName("source")
    public int source;
    @SerializedName("data")
    public String data;
}
