/*
 * Callers hold this interface to drive the camera and get events through the nested listeners.
 * State changes and open failures come through CameraStateListener, and open and first-frame times
 * through CameraPrepareListener. The EXIF and metadata of each taken picture come through
 * CaptureCallback.
 */
package com.kwai.camerasdk.videoCapture;

import android.graphics.Rect;
import android.media.ExifInterface;

import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

/**
 * The camera as the app drives it: opens, previews and switches the camera, and reports its
 * state changes and first frames.
 */
public interface CameraController {

    /**
     * CameraControllerImpl moves through these states only via its state holder, e.g. idle, then
     * opening, then preview when a session starts.
     */
    enum CameraState {
        IdleState,
        OpeningState,
        PreviewState,
        RecordingState,
        CapturingState,
        ClosingState
    }

    /** Told of each state change, the new state first, and of a camera that fails to open. */
    interface CameraStateListener {
        void onStateChange(CameraState newState, CameraState oldState);

        void onOpenCameraFailed(ErrorCode errorCode, Exception e);
    }

    /** Told when a camera is asked to open and when its first frame arrives (uptime millis). */
    interface CameraPrepareListener {
        void onCameraPrepareOpen(long openTime);

        void onReceivedFirstFrame(long openTime, long receivedTime);
    }

    /** What a taken picture reports besides its pixels. */
    interface CaptureCallback {
        void onExifReady(ExifInterface exif);

        void onMetadataReady(CaptureMetadata metadata);
    }

    /**
     * Plain public fields with no checks; a receiver gets whatever values the session filled in.
     */
    class CaptureMetadata {
        public long captureDuration;
        public boolean zslEnabled;
        public boolean pictureTaken;
        public boolean fromPreview;
        public long pictureTimeMs;
    }

    CameraState getState();

    /**
     * CameraControllerImpl holds a single listener, so a new call replaces the previous one and
     * null stops the reports.
     */
    void setOnCameraInitTimeCallback(CameraPrepareListener listener);

    void stopPreview();

    void resumePreview();

    void switchCamera(boolean useFrontCamera);

    void updateDaenerysCaptureConfig(DaenerysCaptureConfig config);

    Size2 getPreviewSize();

    Size2 getCameraCaptureSize();

    int getCameraOrientation();

    boolean isZoomSupported();

    void setZoom(float zoom);

    void setFlashMode(FlashController.FlashMode flashMode);

    FlashController.FlashMode getFlashMode();

    AFAEController.AFAEMode getAFAEMode();

    void setAFAETapMode();

    void setAFAEMeteringRegions(Rect[] regions, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout);

    void setAECompensation(float compensation);

    void dispose();
}
