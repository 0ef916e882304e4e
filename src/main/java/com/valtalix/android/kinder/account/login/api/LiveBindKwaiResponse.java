/*
 * Result of binding a live account; the bound name is package-private and seen only through
 * toString, which gives e.g. "42,name", or "null" for an absent field.
 */
package com.valtalix.android.kinder.account.login.api;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveBindKwaiResponse implements Serializable {
    @SerializedName("userId") public String userId;
    @SerializedName("currentBindKsName") String kwaiName;

    @NonNull
    @Override
    public String toString() {
        return userId + "," + kwaiName;
    }
}
