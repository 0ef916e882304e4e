/*
 * Audit states of an uploaded music item; each constant's JSON name is its mValue as a string,
 * from "1" for PENDING to "4" for DENIED.
 */
package com.valtalix.android.kinder.model;

import com.google.gson.annotations.SerializedName;

public enum UploadedMusicAuditStatus {

    @SerializedName("1")
    PENDING(1),
    @SerializedName("2")
    AUDITING(2),
    @SerializedName("3")
    PASSED(3),
    @SerializedName("4")
    DENIED(4);

    public final int mValue;

    UploadedMusicAuditStatus(int value) {
        mValue = value;
    }
}
