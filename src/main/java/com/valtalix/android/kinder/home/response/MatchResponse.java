/*
 * Answer to a match action: the target uid, whether a match occurred and any super-like info.
 */
package com.valtalix.android.kinder.home.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;

import java.io.Serializable;

public class MatchResponse implements Serializable {

    @SerializedName("uid")
    public String uid;

    @SerializedName("match")
    public boolean match;

    @SerializedName("superLikeInfo")
    public SuperLikeInfo superLikeInfo;
}
