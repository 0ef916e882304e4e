package com.valtalix.android.kinder.common.webview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A page asking to show a user's profile.
 */
public class ShowUserParam implements Serializable {
    @SerializedName("uid")
    public String uid;
}
