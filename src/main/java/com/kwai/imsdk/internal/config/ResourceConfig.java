/*
 * Gson target for the stored or received config. mData holds a second JSON document, which is
 * parsed as RulesData.
 */
package com.kwai.imsdk.internal.config;

import com.google.gson.annotations.SerializedName;

/**
 * The resource config as stored and as the server sends it: a version and the rules as a JSON
 * string.
 */
public class ResourceConfig {
    @SerializedName("version")
    public int version;
    @SerializedName("data")
    public String mData;
}
