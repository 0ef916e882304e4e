/*
 * Carries one picked photo or video from the picker into editing; needsCrop decides whether the
 * item must be cropped before it can serve as a 9:16 cover.
 */
package com.valtalix.android.kinder.message.model;

/**
 * A photo (type 0) or video (type 1) picked for editing: where it is (a file path or URL) and its
 * size in pixels (0 when unknown).
 */
public class MediaItem {
    public String path;
    public int type;
    public int width;
    public int height;

    public MediaItem(String path, int type, int width, int height) {
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    /**
     * Whether the photo has to be cropped before it can be a 9:16 cover: with forCover, any known
     * size off 9:16; without, never.
     */
    public boolean needsCrop(boolean forCover) {
        // Compares cross products instead of dividing. 1080×1920 gives 17280 on both sides, so no
        // crop; 1080×1080 gives 17280 against 9720, so crop; a zero size never crops.
        return forCover && width > 0 && height > 0 && width * 16 != height * 9;
    }

    @Override
    public String toString() {
        return "MediaItem{" + path + ", type=" + type + ", " + width + "x" + height + "}";
    }
}
