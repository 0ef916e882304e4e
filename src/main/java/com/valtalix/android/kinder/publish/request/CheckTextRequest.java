/*
 * Gson request body sending a piece of text under "content" with an integer "scene".
 */
package com.valtalix.android.kinder.publish.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckTextRequest implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("scene")
    public int scene;
}
