/*
 * Static facade that forwards each getter to one of two shared settings objects, a CacheConfig and
 * the nested PlayerSettings, both created with their defaults. Callers read values without holding
 * an instance. Because both references are volatile, each call reads whichever object is current
 * at that moment.
 */
package com.valtalix.android.kinder.media.player;

import com.google.gson.annotations.SerializedName;

public class PlayerConfig {

    private static volatile CacheConfig cacheConfig = new CacheConfig();
    private static volatile PlayerSettings playerSettings = new PlayerSettings();

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Delegates to CacheConfig, which returns a fixed 3000 ms.
     */
    public static long getTimeoutMs() {
        return cacheConfig.getTimeoutMs();
    }

    public static int getCacheUpstreamType() {
        return cacheConfig.getCacheUpstreamType();
    }

    public static int getCacheBufferedType() {
        return cacheConfig.getCacheBufferedType();
    }

    public static int getCacheBufferedSizeKb() {
        return cacheConfig.getCacheBufferedSizeKb();
    }

    public static int getCacheBufferedSeekThresholdKb() {
        return cacheConfig.getCacheBufferedSeekThresholdKb();
    }

    public static boolean isCacheIgnoreOnError() {
        return cacheConfig.isCacheIgnoreOnError();
    }

    public static int getCacheCurlSizeKb() {
        return playerSettings.getCacheCurlSizeKb();
    }

    public static boolean isPreDemuxReconnect() {
        return playerSettings.isPreDemuxReconnect();
    }

    public static String getHevcCodecName() {
        return cacheConfig.getHevcCodecName();
    }

    /**
     * Gson-mapped settings whose initializer values stand when a JSON key is absent.
     * cacheCurlSizeKb is in kilobytes, 800 by default.
     */
    public static class PlayerSettings {
        @SerializedName("cacheCurlSizeKb")
        private int cacheCurlSizeKb = 800;
        @SerializedName("preDemuxReconnect")
        private boolean preDemuxReconnect = false;
        @SerializedName("enableCache")
        private boolean enableCache = true;

        public int getCacheCurlSizeKb() {
            return this.cacheCurlSizeKb;
        }

        public boolean isPreDemuxReconnect() {
            return this.preDemuxReconnect;
        }
    }
}
