/*
 * Holds the picture size settings for the CameraKit session and starts still captures through its
 * mode object. configure sets the size and the enabled flag, which takePicture checks first. The
 * caller's callback is kept in a public field for whatever receives the capture result.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.os.SystemClock;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.CameraController;

public class CameraKitPictureController {

    private Size2 size;
    private Size2 displaySize;
    private float scale;
    private long lastCaptureTime = 0;
    /**
     * Starts true, and only configure changes it: false for a null or zero-width size, true otherwise.
     */
    private boolean enabled = true;
    public CameraController.CaptureCallback callback;
    private final CameraKitSession session;

    CameraKitPictureController(CameraKitSession cameraSession) {
        this.session = cameraSession;
    }

    /**
     * size, displaySize and scale are stored as given, even when the size disables capture.
     */
    public void configure(Size2 size, Size2 displaySize, float scale) {
        this.size = size;
        this.displaySize = displaySize;
        this.scale = scale;
        // A null size or zero width turns capture off until a valid size is configured.
        if (size == null || size.getWidth() == 0) {
            enabled = false;
        } else {
            enabled = true;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Size2 getSize() {
        return size;
    }

    public Size2 getDisplaySize() {
        return displaySize;
    }

    public float getScale() {
        return scale;
    }


    public void reset() {
    }

    /**
     * Returns true once the mode accepts the request without throwing; that does not mean a
     * picture has been finished. The time and callback are recorded before the call, so they are
     * kept even when it fails.
     */
    public boolean takePicture(CameraController.CaptureCallback callback) {
        if (!enabled) {
            return false;
        }
        if (!session.mode.getModeCharacteristics().isCaptureSupported()) {
            Log.d("CameraKitPictureController", "current mode not support capture image!");
            return false;
        }

        lastCaptureTime = SystemClock.uptimeMillis();
        this.callback = callback;
        boolean success = false;
        try {
            session.mode.takePicture();
            success = true;
        } catch (Exception e) {
            Log.d("CameraKitPictureController", "Take picture failed: " + e);
        }
        return success;
    }
}
