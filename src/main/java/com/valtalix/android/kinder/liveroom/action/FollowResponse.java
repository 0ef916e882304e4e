/*
 * Gson reads the isFollow flag; when the JSON lacks it, the field stays false.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the current user follows an anchor.
 */
public class FollowResponse {

    @SerializedName("isFollow")
    public boolean isFollow;
}
