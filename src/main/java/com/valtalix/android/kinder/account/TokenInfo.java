package com.valtalix.android.kinder.account;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Session credentials mapped from JSON by Gson, which CurrentUser stores as JSON; toString masks
 * the token value.
 */
public class TokenInfo implements Serializable {

    @SerializedName("passToken")
    public String passToken;

    @SerializedName("ssecurity")
    public String ssecurity;

    /**
     * The session token arrives under the key "kinder.api_st" and is exposed through
     * CurrentUser.getToken.
     */
    @SerializedName("kinder.api_st")
    public String token;

    @SerializedName("userId")
    public String userId;


    @NonNull
    @Override
    public String toString() {
        // 不输出 token 原文，避免写入日志
        return "token->" + (token == null ? null : "***");
    }
}
