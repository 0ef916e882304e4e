package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed-in user handed to a page: id, name and avatar.
 */
public class JsUserResult implements Serializable {
    @SerializedName("result")
    public int result = 1;

    @SerializedName("uid")
    public String uid;

    @SerializedName("name")
    public String name;

    @SerializedName("headUrl")
    public String headUrl;
}
