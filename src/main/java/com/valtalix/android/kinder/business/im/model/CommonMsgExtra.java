/*
 * Extra metadata carried with a custom message, serialized by Gson as the "cpId" string and a
 * "topic" flag.
 */
package com.valtalix.android.kinder.business.im.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonMsgExtra implements Serializable {

    @SerializedName("cpId")
    public String cpId;
    @SerializedName("topic")
    public boolean topic;



    public CommonMsgExtra(String cpId, boolean topic) {
        this.cpId = cpId;
        this.topic = topic;
    }
}
