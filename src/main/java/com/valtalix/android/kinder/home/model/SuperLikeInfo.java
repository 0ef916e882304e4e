/*
 * Tracks the remaining super-like count and whether the feature and its guide are shown, adjusting
 * them after each use through reduceCnt.
 */
package com.valtalix.android.kinder.home.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.retrofit.RequestHelper;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class SuperLikeInfo implements Serializable {
    @SerializedName("leftNum")
    public int leftNum;

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("guideNum")
    public int guideNum;
    @SerializedName("showGuide")
    public boolean showGuide;


    public void reduceCnt() {
        // The count has no floor, so it can drop below zero. When the early return is taken,
        // enable keeps its previous value.
        leftNum -= 1;

        // Profile less than 70% complete and not VIP: show the guide
        if (KwaiApp.ME.completeness < 70 && !KwaiApp.ME.isVip()) {
            showGuide = true;
            return;
        }

        // 其他情况，只看剩余次数
        showGuide = false;
        enable = leftNum > 0;

        if (RequestHelper.getAbTestResponse().vipOpen && !KwaiApp.ME.isVip()) {
            enable = true;
        }
    }
}
