/*
 * Player core settings filled by Gson from the SerializedName keys; each field's initializer is
 * the value kept when the JSON omits that key, since the object starts from the no-arg
 * constructor.
 */
package com.valtalix.android.kinder.media.player;

import com.google.gson.annotations.SerializedName;

public class CoreConfig {

    @SerializedName(value = "cacheUpstreamType")
    private int cacheUpstreamType = 0;

    @SerializedName(value = "cacheIgnoreOnError")
    private boolean cacheIgnoreOnError = false;

    @SerializedName(value = "cacheBufferedType")
    private int cacheBufferedType = 0;

    @SerializedName(value = "cacheBufferedSizeKb")
    private int cacheBufferedSizeKb = 64;

    @SerializedName(value = "cacheBufferedSeekThresholdKb")
    private int cacheBufferedSeekThresholdKb = 1024;

    @SuppressWarnings("unused")
    @SerializedName(value = "abtestJson")
    private String abtestJson = "";

    @SerializedName(value = "hevcCodecName")
    private String hevcCodecName = "libqy265dec";

    public CoreConfig() {
    }

    public int getCacheUpstreamType() {
        return cacheUpstreamType;
    }

    /**
     * Fixed at 3000 ms and not read from JSON.
     */
    public long getTimeoutMs() {
        return 3000L;
    }

    public boolean isCacheIgnoreOnError() {
        return cacheIgnoreOnError;
    }

    public int getCacheBufferedType() {
        return cacheBufferedType;
    }

    public int getCacheBufferedSizeKb() {
        return cacheBufferedSizeKb;
    }

    public int getCacheBufferedSeekThresholdKb() {
        return cacheBufferedSeekThresholdKb;
    }

    public String getHevcCodecName() {
        return hevcCodecName;
    }
}
