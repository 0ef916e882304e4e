/*
 * Keeps the current flash mode and the supported modes in SDK terms, and converts them to and from
 * the integer codes used by the session's mode object. The supported list starts empty and is
 * filled only by reset, from the mode characteristics. reset must therefore run before
 * getSupportedFlashModes returns anything.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;

/**
 * 闪光灯的控制
 */

@TargetApi(Build.VERSION_CODES.P)
public class CameraKitFlashController implements FlashController {

    /**
     * Starts at OFF, so a first setFlashMode(OFF) sends nothing to the camera.
     */
    private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;

    private FlashMode[] supportedFlashModes = new FlashMode[0];

    private final CameraKitSession session;

    CameraKitFlashController(CameraKitSession cameraSession) {
        session = cameraSession;
    }

    @Override
    @NonNull
    public FlashMode[] getSupportedFlashModes() {
        return supportedFlashModes;
    }

    @Override
    public void setFlashMode(@NonNull FlashMode mode) {
        // A repeated mode returns early without a camera call.
        if (flashMode == mode) {
            return;
        }

        flashMode = mode;
        session.mode.setFlashMode(toNativeMode(flashMode));
    }

    @Override
    @NonNull
    public FlashMode getFlashMode() {
        return flashMode;
    }

    @Override
    public void reset() {
        // A null or empty list gives an empty array; reset leaves the current flash mode as it is.
        int[] modes = session.modeCharacteristics.getSupportedFlashMode();
        if (modes != null && modes.length > 0) {
            supportedFlashModes = new FlashMode[modes.length];
            for (int i = 0; i < modes.length; ++i) {
                supportedFlashModes[i] = toFlashMode(modes[i]);
            }
        } else {
            supportedFlashModes = new FlashMode[0];
        }
    }

    /**
     * Codes outside 0 to 3 are read as OFF.
     */
    private FlashMode toFlashMode(int value) {
        final FlashMode flashMode;
        switch (value) {
            case 0:
                flashMode = FlashMode.FLASH_MODE_AUTO;
                break;
            case 1:
                flashMode = FlashMode.FLASH_MODE_OFF;
                break;
            case 2:
                flashMode = FlashMode.FLASH_MODE_ON;
                break;
            case 3:
                flashMode = FlashMode.FLASH_MODE_TORCH;
                break;
            default:
                flashMode = FlashMode.FLASH_MODE_OFF;
                break;
        }
        return flashMode;
    }

    /**
     * Inverse of toFlashMode: OFF and any unmatched value map to 1, and a code of 3 read from the
     * camera comes back out as 3.
     */
    private int toNativeMode(FlashMode flashMode) {
        int value;
        switch (flashMode) {
            case FLASH_MODE_AUTO:
                value = 0;
                break;
            case FLASH_MODE_ON:
                value = 2;
                break;
            case FLASH_MODE_TORCH:
                value = 3;
                break;
            default:
                value = 1;
                break;
        }
        return value;
    }
}
