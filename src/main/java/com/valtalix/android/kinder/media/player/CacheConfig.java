/*
 * Holds player cache and decoder settings that Gson fills from JSON and exposes through read-only
 * getters. Each field keeps its initializer value when its key is missing from the JSON.
 */
package com.valtalix.android.kinder.media.player;

import com.google.gson.annotations.SerializedName;

public class CacheConfig {

    @SerializedName("cacheUpstreamType")
    private int cacheUpstreamType = 0;
    @SerializedName("cacheIgnoreOnError")
    private boolean cacheIgnoreOnError = false;
    @SerializedName("cacheBufferedType")
    private int cacheBufferedType = 0;
    @SerializedName("cacheBufferedSizeKb")
    private int cacheBufferedSizeKb = 64;
    @SerializedName("cacheBufferedSeekThresholdKb")
    private int cacheBufferedSeekThresholdKb = 1024;
    @SerializedName("abtestJson")
    private String abtestJson = "";
    @SerializedName("hevcCodecName")
    private String hevcCodecName = "libqy265dec";

    public int getCacheUpstreamType() {
        return this.cacheUpstreamType;
    }

    /**
     * Returns a fixed 3000 ms that no serialized field feeds, so the JSON cannot change this
     * value.
     */
    public long getTimeoutMs() {
        return 3000L;
    }

    public boolean isCacheIgnoreOnError() {
        return this.cacheIgnoreOnError;
    }

    public int getCacheBufferedType() {
        return this.cacheBufferedType;
    }

    public int getCacheBufferedSizeKb() {
        return this.cacheBufferedSizeKb;
    }

    public int getCacheBufferedSeekThresholdKb() {
        return this.cacheBufferedSeekThresholdKb;
    }

    public String getHevcCodecName() {
        return this.hevcCodecName;
    }
}
