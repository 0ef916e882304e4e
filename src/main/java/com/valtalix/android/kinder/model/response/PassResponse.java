package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * web address for web page
 */
public class PassResponse implements Serializable {
    /**
     * Single uri string; it is null when the response lacks one.
     */
    @SerializedName("uri")
    public String uri;
}
