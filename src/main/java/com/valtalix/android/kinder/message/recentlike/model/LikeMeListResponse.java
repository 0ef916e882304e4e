/*
 * Gson-mapped server reply for one page of liked-me entries, read from likedMeInfos. It also
 * carries a total count, a nextCursor string, leftHelpNum and super-like info, on top of
 * ActionResponse's fields.
 */
package com.valtalix.android.kinder.message.recentlike.model;

import com.google.gson.annotations.SerializedName;
import com.allarex.retrofit.model.ActionResponse;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;

import java.util.List;

public class LikeMeListResponse extends ActionResponse {

    @SerializedName("totalCnt")
    public int totalCnt;

    @SerializedName("nextCursor")
    public String nextCursor;

    @SerializedName("leftHelpNum")
    public int leftHelpNum;

    @SerializedName("superLikeInfo")
    public SuperLikeInfo superLikeInfo;

    @SerializedName("likedMeInfos")
    public List<LikeMeUser> list;
}
