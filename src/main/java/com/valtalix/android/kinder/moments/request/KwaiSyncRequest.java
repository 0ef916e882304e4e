/*
 * Serializable request body whose single ksSync integer Gson writes under the key "ksSync".
 */
package com.valtalix.android.kinder.moments.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @description: 用于ks绑定的请求协议
 */

public class KwaiSyncRequest implements Serializable {
    @SerializedName(value = "ksSync")
    public int ksSync;
}
