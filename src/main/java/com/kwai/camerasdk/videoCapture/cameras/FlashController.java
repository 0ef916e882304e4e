package com.kwai.camerasdk.videoCapture.cameras;

import android.support.annotation.NonNull;

/**
 * The flash of the open camera: its modes and the one in use.
 */
public interface FlashController {

    enum FlashMode {
        FLASH_MODE_OFF,
        FLASH_MODE_ON,
        FLASH_MODE_AUTO,
        FLASH_MODE_RED_EYE,
        FLASH_MODE_TORCH
    }

    FlashMode[] getSupportedFlashModes();

    void setFlashMode(@NonNull FlashMode flashMode);

    FlashMode getFlashMode();

    /** Turns the flash off again. */
    void reset();
}
