/*
 * Gson-mapped hit details. hitType is read from the key "from" and compared with the TYPE_
 * constants. heartCnt keeps 30000 when absent.
 */
package com.valtalix.android.kinder.model.response;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Message Hit Desc Response
 */
public class HitResponse implements Serializable {
    public static final int TYPE_NOT = 0;
    public static final int TYPE_NEW = 1;
    public static final int TYPE_OLD = 2;

    public int source;
    @SerializedName("from")
    public int hitType;
    public int heartCnt = 3 * 10000;

    @Override
    @NonNull
    public String toString() {
        // Example: hitType 1, source 2 and heartCnt 30000 give "1, source->2,30000".
        return hitType + ", source->" + source +
                "," + heartCnt;
    }
}
