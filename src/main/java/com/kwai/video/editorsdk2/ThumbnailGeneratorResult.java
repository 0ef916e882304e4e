/*
 * ThumbnailGenerator pairs a bitmap with a null reason, or a null bitmap with the reason it
 * failed.
 */
package com.kwai.video.editorsdk2;

import android.graphics.Bitmap;

/**
 * A thumbnail, or why there is none.
 */
public class ThumbnailGeneratorResult {

    private final Bitmap thumbnailBitmap;
    private final String errorReason;

    ThumbnailGeneratorResult(Bitmap thumbnailBitmap, String errorReason) {
        this.thumbnailBitmap = thumbnailBitmap;
        this.errorReason = errorReason;
    }

    public boolean hasError() {
        // Decided by the bitmap alone: a result with no bitmap is an error even when the reason is
        // null.
        return thumbnailBitmap == null;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
