/*
 * Gson fills each field from the JSON key in its annotation, and the class is also Java
 * Serializable.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 拓展信息model
 */
public class ExtraInfo implements Serializable {
    @SerializedName("denied")
    public boolean denied;

    @SerializedName("socialBan")
    public boolean socialBan;

    @SerializedName("superLike")
    public boolean superLike;

    /**
     * Starts as true, so it stays true when the JSON has no canShare key, unlike the other
     * booleans, which default to false.
     */
    @SerializedName("canShare")
    public boolean canShare = true;

    @SerializedName("lastLoginTs")
    public long lastLoginTs;

    /**
     * Two field names differ from their JSON keys: matchExpireTime fills imLeftTime, and
     * matchState below fills imState.
     */
    @SerializedName("matchExpireTime")
    public int imLeftTime;

    @SerializedName("favoredCount")
    public int favoredCount;

    @SerializedName("onlineStatus")
    public boolean onlineStatus;

    @SerializedName("momentCount")
    public int momentCount;

    @SerializedName("flowerCount")
    public int flowerCount;

    @SerializedName("momentInfos")
    public List<Moment> momentInfos;

    @SerializedName("kwaiCnt")
    public int kwaiCnt;

    @SerializedName("kwaiList")
    public List<Moment> kwaiList;

    @SerializedName("matchState")
    public int imState;
}
