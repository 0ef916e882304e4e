/*
 * A URL tied to a span of text, with start and end positions read from JSON alongside it.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LinkInfo implements Serializable {
    @SerializedName("url")
    public String url;

    @SerializedName("start")
    public int start;

    @SerializedName("end")
    public int end;
}
