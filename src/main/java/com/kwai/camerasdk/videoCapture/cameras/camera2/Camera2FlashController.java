/*
 * Keeps the chosen flash mode for a Camera2Session and turns it into AE mode and FLASH_MODE
 * settings. setFlashMode writes these into the session's preview builder, restarting capture once
 * a capture session exists. The other public helpers write into a builder the caller passes in,
 * apparently for still capture: one for the AE mode before capture, one to restore AE mode ON, and
 * one for the flash mode with a precapture flag. reset() decides which modes are offered, based on
 * whether the device reports a flash unit.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class Camera2FlashController implements FlashController {

    /**
     * Changed only through setFlashMode; the helpers for caller-supplied builders read it but
     * never change it.
     */
    private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;

    private FlashMode[] supportedFlashModes = new FlashMode[0];
    private final Camera2Session controller;

    Camera2FlashController(@NonNull Camera2Session controller) {
        this.controller = controller;
    }

    @NonNull
    @Override
    public FlashMode[] getSupportedFlashModes() {
        return supportedFlashModes;
    }

    @Override
    public void setFlashMode(@NonNull FlashMode mode) {
        // Settings are applied only on a change. If the builder was still null at that time, the
        // mode is recorded but setting the same mode again will not write it.
        if (flashMode != mode) {
            flashMode = mode;
            applyFlashMode();
        }
    }

    @NonNull
    @Override
    public FlashMode getFlashMode() {
        return flashMode;
    }

    @Override
    public void reset() {
        // With a flash unit, every FlashMode value is offered; without one, the list is empty.
        if (controller.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
            supportedFlashModes = FlashMode.values();
        } else {
            supportedFlashModes = new FlashMode[0];
        }
    }

    private void applyFlashMode() {
        if (controller.captureRequestBuilder != null) {
            // For preview, TORCH keeps AE ON and lights the torch, and ON combines auto-flash AE
            // with a single flash. OFF, AUTO, RED_EYE and any other mode use AE ON with the flash
            // off.
            switch (flashMode) {
                case FLASH_MODE_TORCH: {
                    controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON );
                    controller.captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_TORCH);
                    break;
                }
                case FLASH_MODE_ON: {
                    controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    controller.captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_SINGLE);
                    break;
                }
                default: {
                    controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON);
                    controller.captureRequestBuilder.set(CaptureRequest.FLASH_MODE,
                            CaptureRequest.FLASH_MODE_OFF);
                    break;
                }
            }
            // Without a capture session, the settings stay in the builder until capture starts
            // later.
            if (controller.captureSession != null) {
                controller.startCapture();
            }
        }
    }

    /**
     * Sets the AE mode on a caller-supplied builder: ON gives always-flash, AUTO gives auto-flash
     * and RED_EYE gives auto-flash with red-eye reduction. Any other mode leaves the builder's AE
     * mode as it was.
     */
    public void applyAeModeForFlash(CaptureRequest.Builder captureRequestBuilder) {
        if (captureRequestBuilder != null) {
            switch (flashMode) {
                case FLASH_MODE_ON:
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                    break;
                case FLASH_MODE_AUTO:
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    break;
                case FLASH_MODE_RED_EYE:
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                    break;
            }
        }
    }

    /**
     * Returns the caller's builder to plain AE mode ON, undoing applyAeModeForFlash.
     */
    public void resetAeMode(CaptureRequest.Builder captureRequestBuilder) {
        if (captureRequestBuilder != null) {
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        }
    }

    /**
     * ON always fires a single flash. AUTO and RED_EYE fire only when needPrecapture is true and
     * otherwise turn the flash off. Any other mode, TORCH included, writes FLASH_MODE_OFF.
     */
    public void applyFlashToBuilder(CaptureRequest.Builder captureRequestBuilder, boolean needPrecapture) {
        if (captureRequestBuilder != null) {
            int flashParam;
            switch (flashMode) {
                case FLASH_MODE_ON:
                    flashParam = CaptureRequest.FLASH_MODE_SINGLE;
                    break;
                case FLASH_MODE_AUTO:
                    flashParam = needPrecapture ? CaptureRequest.FLASH_MODE_SINGLE : CaptureRequest.FLASH_MODE_OFF;
                    break;
                case FLASH_MODE_RED_EYE:
                    flashParam = needPrecapture ? CaptureRequest.FLASH_MODE_SINGLE : CaptureRequest.FLASH_MODE_OFF;
                    break;
                default:
                    flashParam = CaptureRequest.FLASH_MODE_OFF;
                    break;
            }
            captureRequestBuilder.set(CaptureRequest.FLASH_MODE, flashParam);
        }
    }
}
