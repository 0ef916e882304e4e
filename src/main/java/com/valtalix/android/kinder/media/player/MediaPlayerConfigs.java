/*
 * Static access point for media player settings: most getters forward to a CoreConfig or a
 * FeatureConfig, and the rest return fixed values. Both instances start with their field defaults;
 * the references are volatile, so any reassignment is seen by every thread reading through these
 * getters.
 */
package com.valtalix.android.kinder.media.player;

import com.google.gson.annotations.SerializedName;

public class MediaPlayerConfigs {

    private static volatile CoreConfig coreConfig = new CoreConfig();
    private static volatile FeatureConfig featureConfig = new FeatureConfig();

	/**
	 * Always reports the player as enabled.
	 */
	public static boolean isEnabled() {
        return true;
    }

    /**
     * Forwards to CoreConfig, which returns a fixed 3000 ms.
     */
    public static long getTimeoutMs() {
        return coreConfig.getTimeoutMs();
    }

    public static int getCacheUpstreamType() {
        return coreConfig.getCacheUpstreamType();
    }

    public static int getCacheBufferedType() {
        return coreConfig.getCacheBufferedType();
    }

    public static int getCacheBufferedSizeKb() {
        return coreConfig.getCacheBufferedSizeKb();
    }

    public static int getCacheBufferedSeekThresholdKb() {
        return coreConfig.getCacheBufferedSeekThresholdKb();
    }

    public static boolean isCacheIgnoreOnError() {
        return coreConfig.isCacheIgnoreOnError();
    }

    public static int getCacheCurlSizeKb() {
        return featureConfig.getCacheCurlSizeKb();
    }

    public static boolean isPreDemuxReconnect() {
        return  featureConfig.isPreDemuxReconnect();
    }

    public static boolean isPlayerCacheEnabled() {
        return featureConfig.isEnableCache();
    }

    public  static String getHevcCodecName() {
        return coreConfig.getHevcCodecName();
    }

    /**
     * Preloading uses the first type and buffers this many milliseconds ahead; the cache writes no
     * debug files.
     */
    public static boolean useSecondPreLoadType() {
        return false;
    }

    public static long getPreLoadDurationMs() {
        return 3000L;
    }

    public static boolean isMediaPlayerCacheDebugEnabled() {
        return false;
    }

    /**
     * Feature switches read by Gson; without JSON the curl cache size is 800, pre-demux reconnect
     * is off and the player cache is on.
     */
    public static class FeatureConfig {
        @SerializedName(value = "cacheCurlSizeKb")
        private int cacheCurlSizeKb = 800;

        @SerializedName(value = "preDemuxReconnect")
        private boolean preDemuxReconnect = false;

        @SerializedName(value = "enableCache")
        private boolean enableCache = true;

        public int getCacheCurlSizeKb() {
            return cacheCurlSizeKb;
        }

        public boolean isPreDemuxReconnect() {
            return preDemuxReconnect;
        }

        public boolean isEnableCache() {
            return enableCache;
        }
    }

}
