/*
 * Payload of a say-hi message, holding one URL under the url key.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SayHiInfo implements Serializable {

    @SerializedName("url")
    public String url;

}
