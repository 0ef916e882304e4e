/*
 * Payload of a super-like message, carrying only the text read from superLikeText.
 */
package com.valtalix.android.kinder.message.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LikeMsgInfo implements Serializable {

    @SerializedName("superLikeText")
    public String superLikeText;

}
