/*
 * A session opens a camera and reports progress through CameraSessionListener and each preview
 * frame through CameraSessionOptions. Its zoom, flash and AF/AE controllers are marked NonNull.
 * The size, orientation and lens getters describe the opened camera. Picture taking, frame
 * requests, pausing and preview-size changes act on that camera, and stop ends the session.
 */
package com.kwai.camerasdk.videoCapture;

import android.support.annotation.NonNull;

import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * One opened camera under one camera API: its preview frames, sizes, picture taking and
 * controllers. A new session may take over the camera of the one it replaces.
 */
public interface CameraSession {

    /**
     * The two ways a session can fail; onFailure also gets an error code and an exception.
     */
    enum FailureType {
        ERROR,
        DISCONNECTED
    }

    /** Told how opening and previewing go. Times are uptime millis. */
    interface CameraSessionListener {
        void onOpenCameraRequested(long requestTime);

        /**
         * CameraControllerImpl stores the session passed here and applies its remembered flash
         * mode to it.
         */
        void onStarted(CameraSession session);

        void onFirstFrameReceived(long requestTime, long receivedTime);

        void onPreviewRestarted();

        /**
         * On failure CameraControllerImpl drops its session reference and passes the failure to
         * its state holder.
         */
        void onFailure(FailureType failureType, ErrorCode errorCode, Exception e);
    }

    /** Receives every preview frame of the session. */
    interface CameraSessionOptions {
        void onVideoFrame(CameraSession session, VideoFrame frame);
    }

    @NonNull
    ZoomController getZoomController();

    @NonNull
    FlashController getFlashController();

    @NonNull
    AFAEController getAFAEController();

    /**
     * In CameraControllerImpl's close path this is called after the state moves to closing, and
     * the reference is cleared afterwards.
     */
    void stop();

    boolean setFpsRange(int minFps, int maxFps);

    boolean adaptFpsRange(int minFps, int maxFps);

    Size2[] getPreviewSizes();

    Size2[] getPictureSizes();

    Size2[] getRecordingSizes();

    boolean isHdrSceneModeSupported();

    boolean isHdrModeSupported();

    int getMaxPreviewFps();

    void setVideoStabilization(boolean enabled);

    void setZslEnabled(boolean zslEnabled);

    DaenerysCaptureStabilizationType getStabilizationType();

    int getCameraOrientation();

    Size2 getPreviewSize();

    Size2 getPreviewCropSize();

    Size2 getPictureCropSize();

    float getFocalLength();

    float getHorizontalViewAngle();

    void takePicture(CameraController.CaptureCallback captureCallback, boolean zslPause);

    void requestCaptureFrame(long delayMs);

    void setPreviewPaused(boolean paused);

    void requestChangePreviewSize(Size2 previewSize);

    void resetRequestPreviewSize(int requestWidth, int requestHeight, int maxPreviewSize);

    /**
     * CameraControllerImpl needs this to be true before reporting that pictures can be taken.
     */
    boolean isPictureSizeValid();

    boolean isFrontFacing();
}
