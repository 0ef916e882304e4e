/*
 * Describes a captured picture: a state code from the STATE_ constants, the bitmap, a quality
 * flag, orientation, resolution ratio and save path. Every field except mSavePath is final, so
 * only the path can change after construction.
 */
package com.valtalix.android.kinder.camera.event;

import android.graphics.Bitmap;

public class CapturePictureEvent {
    public static final int STATE_CAPTURE_SUCCESS = 0;
    public static final int STATE_SAVE = 1;
    public static final int STATE_NOT_SAVE = 2;

    public static final int QUALITY_NORMAL = 0;
    public static final int QUALITY_HIGH = 1;


    public final int state;
    public final boolean highQuality;
    public final int orientationType;
    public final Bitmap bitmap;
    public final int mResolutionRatio;
    public String mSavePath;

    /**
     * The argument order differs from the field order: the bitmap comes second and the highQuality
     * flag third.
     */
    public CapturePictureEvent(int state, Bitmap bitmap, boolean highQuality, int orientationType,
                               int mResolutionRatio, String mSavePath) {
        this.state = state;
        this.bitmap = bitmap;
        this.highQuality = highQuality;
        this.orientationType = orientationType;
        this.mResolutionRatio = mResolutionRatio;
        this.mSavePath = mSavePath;

    }
}
