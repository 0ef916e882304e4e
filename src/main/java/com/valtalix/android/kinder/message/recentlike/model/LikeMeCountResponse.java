/*
 * Gson-mapped server reply that adds a recent like count, a total like count and the most recent
 * liker to ActionResponse's fields.
 */
package com.valtalix.android.kinder.message.recentlike.model;

import com.google.gson.annotations.SerializedName;
import com.allarex.retrofit.model.ActionResponse;
import com.valtalix.android.kinder.model.MomentLike;

public class LikeMeCountResponse extends ActionResponse{
    @SerializedName("recentLikedMeCount")
    public int recentLikedMeCount;

    @SerializedName("lastLikedMeUser")
    public MomentLike lastLikedMeUser;

    @SerializedName("allLikedMeCount")
    public int allLikedMeCount;
}
