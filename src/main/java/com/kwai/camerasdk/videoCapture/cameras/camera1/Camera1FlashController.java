/*
 * Tracks and sets the flash mode of a legacy Camera1Session, translating between FlashMode values
 * and Camera.Parameters flash strings. reset reads the device's supported modes and sets the
 * recorded mode to off; until it runs, getSupportedFlashModes returns an empty array. setFlashMode
 * writes parameters back only when the requested mode, or the off fallback, was applied.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.util.Iterator;
import java.util.List;

final class Camera1FlashController implements FlashController {
    private FlashController.FlashMode flashMode = FlashController.FlashMode.FLASH_MODE_OFF;
    private FlashController.FlashMode[] supportedModes = new FlashController.FlashMode[0];
    private final Camera1Session session;

    Camera1FlashController(@NonNull Camera1Session session) {
        this.session = session;
    }

    @Override
    @NonNull
    public FlashController.FlashMode[] getSupportedFlashModes() {
        return this.supportedModes;
    }

    @Override
    public void setFlashMode(@NonNull FlashController.FlashMode flashMode) {
        // A request equal to the recorded mode reads and writes nothing. The log shows the
        // recorded mode after applying, which may be off rather than the requested mode.
        if (this.flashMode != flashMode) {
            Camera.Parameters params = this.session.getCameraParameters();
            if (params != null && this.applyFlashMode(params, flashMode)) {
                Log.d("Camera1FlashController", "setFlashMode mode = " + this.flashMode);
                this.session.applyCameraParameters(params);
            }

        }
    }

    @Override
    @NonNull
    public FlashController.FlashMode getFlashMode() {
        return this.flashMode;
    }

    /**
     * Three outcomes. A supported mode is set and recorded. An unsupported mode, while the current
     * one is also unsupported or the list is null, forces off. An unsupported mode while the
     * current one is supported changes nothing and returns false.
     */
    private boolean applyFlashMode(@NonNull Camera.Parameters params, @NonNull FlashController.FlashMode flashMode) {
        boolean applied = false;
        if (params != null) {
            String newMode = toFlashModeString(flashMode);
            List supportedFlashModes = params.getSupportedFlashModes();
            if (supportedFlashModes != null && supportedFlashModes.contains(newMode)) {
                params.setFlashMode(newMode);
                this.flashMode = flashMode;
                applied = true;
            } else {
                String oldMode = toFlashModeString(this.flashMode);
                if (supportedFlashModes == null || !supportedFlashModes.contains(oldMode)) {
                    params.setFlashMode("off");
                    this.flashMode = FlashController.FlashMode.FLASH_MODE_OFF;
                    applied = true;
                }
            }
        } else {
            // With no parameters, the mode is recorded without touching the camera.
            this.flashMode = flashMode;
        }

        return applied;
    }

    @Override
    public void reset() {
        Camera.Parameters params = this.session.getCameraParameters();
        if (params != null) {
            // Only the recorded mode becomes off; no parameters are written back here.
            this.flashMode = FlashController.FlashMode.FLASH_MODE_OFF;

            try {
                List supportedFlashModes = params.getSupportedFlashModes();
                if (supportedFlashModes != null) {
                    FlashController.FlashMode[] modes = new FlashController.FlashMode[supportedFlashModes.size()];
                    int i = 0;

                    for (Iterator iterator = supportedFlashModes.iterator(); iterator.hasNext(); ++i) {
                        String mode = (String) iterator.next();
                        // Unknown strings map to off, so the array can hold off more than once. It
                        // keeps the device's order.
                        modes[i] = parseFlashMode(mode);
                    }

                    this.supportedModes = modes;
                }
            } catch (RuntimeException e) {
                // On failure, the previous supported list is kept.
                e.printStackTrace();
            }

        }
    }

    @NonNull
    private static FlashController.FlashMode parseFlashMode(@NonNull String mode) {
        FlashController.FlashMode flashMode;
        switch (mode) {
            case "on":
                flashMode = FlashController.FlashMode.FLASH_MODE_ON;
                break;
            case "torch":
                flashMode = FlashController.FlashMode.FLASH_MODE_TORCH;
                break;
            case "auto":
                flashMode = FlashController.FlashMode.FLASH_MODE_AUTO;
                break;
            case "red-eye":
                flashMode = FlashController.FlashMode.FLASH_MODE_RED_EYE;
                break;
            case "off":
            default:
                flashMode = FlashController.FlashMode.FLASH_MODE_OFF;
        }

        return flashMode;
    }

    @NonNull
    private static String toFlashModeString(@NonNull FlashController.FlashMode flashMode) {
        String mode;
        switch (flashMode) {
            case FLASH_MODE_ON:
                mode = "on";
                break;
            case FLASH_MODE_TORCH:
                mode = "torch";
                break;
            case FLASH_MODE_AUTO:
                mode = "auto";
                break;
            case FLASH_MODE_RED_EYE:
                mode = "red-eye";
                break;
            default:
                mode = "off";
        }

        return mode;
    }
}
