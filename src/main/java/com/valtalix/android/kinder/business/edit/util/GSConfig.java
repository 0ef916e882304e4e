/*
 * A single instance holds the encode config, while the clip limit and import sizes are static
 * values.
 */
package com.valtalix.android.kinder.business.edit.util;

import com.velbeno.gifshow.media.model.EncodeConfig;

/**
 * Settings of the clip editor: the longest clip and the size a clipped video is encoded at.
 * No encode config is stored yet, so exports use the default size.
 */
public final class GSConfig {
    /**
     * Milliseconds: 15000 is 15 seconds.
     */
    private static final int MAX_CLIP_DURATION_MS = 15000;
    private static final GSConfig INSTANCE = new GSConfig();

    private final EncodeConfig.ImportEncodeConfig mImportEncodeConfig = null;

    private GSConfig() {
    }

    /**
     * The same instance every time, created when the class loads.
     */
    public static GSConfig get() {
        return INSTANCE;
    }

    public static int getMaxClipDuration() {
        return MAX_CLIP_DURATION_MS;
    }

    /**
     * 720 wide in high quality, else 540.
     */
    public static int getImportWidth(boolean highQuality) {
        // Together with getImportHeight this gives 720 by 1280 in high quality and 540 by 960
        // otherwise, the same 9:16 shape.
        return highQuality ? 720 : 540;
    }

    /**
     * 1280 high in high quality, else 960.
     */
    public static int getImportHeight(boolean highQuality) {
        return highQuality ? 1280 : 960;
    }

    public EncodeConfig.ImportEncodeConfig getImportEncodeConfig() {
        return mImportEncodeConfig;
    }
}
