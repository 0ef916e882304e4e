/*
 * Every call that changes the camera is posted to one HandlerThread, so opens, closes, switches
 * and config updates run one at a time in call order. The session field is volatile, so getters on
 * other threads read it without posting. Sessions report back through sessionListener, which
 * stores the started session, reapplies the remembered flash mode and moves the state holder.
 * Setters posted while no session is open are dropped, except the flash mode, which is remembered.
 */
package com.kwai.camerasdk.videoCapture;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.mediarecorder.RecordingCameraController;
import com.kwai.camerasdk.models.CaptureImageStats;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

/**
 * Runs one camera session at a time on its own camera thread, opening it from the capture config,
 * and keeps the state that listeners are told of. Calls that change the camera are queued on the
 * camera thread in the order they are made.
 */
public class CameraControllerImpl implements CameraController, RecordingCameraController {

    private static final String TAG = "CameraControllerImpl";

    private final Context context;
    private final HandlerThread cameraThread;
    private final Handler cameraHandler;
    /**
     * Holds the CameraState and is built around the app's listener; every state move in this class
     * goes through it.
     */
    private final CameraStateHolder stateHolder;
    private DaenerysCaptureConfig config;
    private CameraOptions cameraOptions;
    private ResolutionRequest resolutionRequest;
    /**
     * Volatile, because getters read it off the camera thread. It is null whenever no camera is
     * open, including after a failure.
     */
    private volatile CameraSession session;
    private volatile CameraPrepareListener prepareListener;
    /**
     * Remembered so that a session started later gets a mode set while the camera was closed; it
     * starts at off.
     */
    private volatile FlashController.FlashMode flashMode = FlashController.FlashMode.FLASH_MODE_OFF;

    private final CameraSession.CameraSessionListener sessionListener = new CameraSession.CameraSessionListener() {
        @Override
        public void onOpenCameraRequested(long requestTime) {
            CameraPrepareListener listener = prepareListener;
            if (listener != null) {
                listener.onCameraPrepareOpen(requestTime);
            }
        }

        @Override
        public void onStarted(CameraSession started) {
            session = started;
            // The remembered flash mode is applied to each newly started session before the state
            // holder moves to preview.
            started.getFlashController().setFlashMode(flashMode);
            stateHolder.startPreview();
        }

        @Override
        public void onFirstFrameReceived(long requestTime, long receivedTime) {
            CameraPrepareListener listener = prepareListener;
            if (listener != null) {
                listener.onReceivedFirstFrame(requestTime, receivedTime);
            }
        }

        @Override
        public void onPreviewRestarted() {
            Log.i(TAG, "preview restarted");
        }

        @Override
        public void onFailure(CameraSession.FailureType failureType, ErrorCode errorCode, Exception e) {
            Log.e(TAG, "camera failure " + failureType + " " + errorCode);
            // Clearing the session lets resumePreview open again once the state holder is back to
            // idle.
            session = null;
            stateHolder.onFailure(failureType, errorCode, e);
        }
    };

    /** Frames go to the engine's renderer, which this build does not carry. */
    private final CameraSession.CameraSessionOptions frameListener = new CameraSession.CameraSessionOptions() {
        @Override
        public void onVideoFrame(CameraSession frameSession, VideoFrame frame) {
        }
    };

    public CameraControllerImpl(Context context, DaenerysCaptureConfig config, CameraStateListener stateListener) {
        this.context = context;
        this.stateHolder = new CameraStateHolder(stateListener);
        this.cameraThread = new HandlerThread("CameraThread");
        // The thread must be running before getLooper is called. resumePreview only posts the
        // open, so the constructor returns before the camera opens.
        this.cameraThread.start();
        this.cameraHandler = new Handler(cameraThread.getLooper());
        applyConfig(config);
        resumePreview();
    }

    /** New options and request objects make the next session reopen the camera with them. */
    private void applyConfig(DaenerysCaptureConfig captureConfig) {
        // Only stores the options for later opens; a running session keeps its old options until
        // it is replaced.
        config = captureConfig;
        boolean front = captureConfig.getUseFrontCamera();
        CameraOptions options = new CameraOptions();
        options.useFrontCamera = front;
        options.minFps = captureConfig.getTargetMinFps();
        options.maxFps = captureConfig.getTargetFps();
        options.enableRecordingHint = front ? captureConfig.getEnableRecordingHintForFrontCamera()
                : captureConfig.getEnableRecordingHintForBackCamera();
        options.recordingHint = options.enableRecordingHint;
        options.enableZsl = captureConfig.getEnableCaptureImageUseZeroShutterLagIfSupport();
        options.enableTimestampSmoothing = captureConfig.getEnableTimeStampCorrect();
        options.hdrEnabled = captureConfig.getEnableHdr();
        options.stabilizationMode = front ? captureConfig.getCaptureStabilizationModeForFrontCamera()
                : captureConfig.getCaptureStabilizationModeForBackCamera();
        // Any stabilization mode other than off turns video stabilization on.
        options.enableVideoStabilization = options.stabilizationMode != DaenerysCaptureStabilizationMode.kStabilizationModeOff;
        options.streamType = front ? captureConfig.getCameraStreamTypeForFrontCamera()
                : captureConfig.getCameraStreamTypeForBackCamera();
        cameraOptions = options;
        // previewSize of this request is what the size getters return while no session is open.
        resolutionRequest = new ResolutionRequest(
                new Size2(captureConfig.getResolutionWidth(), captureConfig.getResolutionHeight()),
                captureConfig.getResolutionMaxPreviewSize(), true);
    }

    private void openSession(CameraSession previous) {
        // The state moves to opening before create runs, since a failure may already be reported
        // from inside it.
        stateHolder.open();
        // previous is null for a fresh open and is the old session on a switch, so the new session
        // can take over its camera.
        CameraSession created = CameraSessionFactory.create(config.getCameraApiVersion(), previous, context,
                sessionListener, frameListener, resolutionRequest, cameraOptions);
        // A session that failed while opening has put the state back to idle.
        if (!stateHolder.isIdle()) {
            session = created;
        }
    }

    private void closeSession() {
        CameraSession current = session;
        if (current != null) {
            // The state passes through closing to idle around stop(), and only when a session
            // exists, so a second stopPreview does nothing.
            stateHolder.close();
            current.stop();
            session = null;
            stateHolder.toIdle();
        }
    }

    @Override
    public CameraState getState() {
        return stateHolder.getState();
    }

    @Override
    public void setOnCameraInitTimeCallback(CameraPrepareListener listener) {
        prepareListener = listener;
    }

    @Override
    public void stopPreview() {
        cameraHandler.post(this::closeSession);
    }

    @Override
    public void resumePreview() {
        cameraHandler.post(() -> {
            // Opens only when nothing is open or opening, so a repeated resume does nothing.
            if (session == null && stateHolder.isIdle()) {
                openSession(null);
            }
        });
    }

    @Override
    public void switchCamera(boolean useFrontCamera) {
        cameraHandler.post(() -> {
            // Runs on the camera thread, so cameraOptions already reflects any switch queued
            // earlier; asking for the same facing returns at once.
            if (useFrontCamera == cameraOptions.useFrontCamera) {
                return;
            }
            // The facing is saved into the stored config; a later updateDaenerysCaptureConfig
            // replaces the whole config, facing included.
            applyConfig(config.toBuilder().setUseFrontCamera(useFrontCamera).build());
            CameraSession previous = session;
            // With no session open only the options change, and the next resumePreview opens the
            // new facing.
            if (previous != null) {
                // The new session stops the old one once it has taken the facing over.
                stateHolder.close();
                session = null;
                // Idle is reached without calling stop() on the old session; openSession then
                // moves on to opening.
                stateHolder.toIdle();
                openSession(previous);
            }
        });
    }

    @Override
    public void updateDaenerysCaptureConfig(DaenerysCaptureConfig captureConfig) {
        // Posted, so it runs after any queued switch or open; only opens that come later use the
        // new options.
        cameraHandler.post(() -> applyConfig(captureConfig));
    }

    @Override
    public Size2 getPreviewSize() {
        CameraSession current = session;
        // Without a session this is the requested preview size, not a size the camera chose;
        // getCameraCaptureSize falls back the same way.
        return current != null ? current.getPreviewSize() : resolutionRequest.previewSize;
    }

    @Override
    public Size2 getCameraCaptureSize() {
        CameraSession current = session;
        return current != null ? current.getPreviewCropSize() : resolutionRequest.previewSize;
    }

    @Override
    public int getCameraOrientation() {
        CameraSession current = session;
        return current != null ? current.getCameraOrientation() : 0;
    }

    @Override
    public boolean isZoomSupported() {
        CameraSession current = session;
        return current != null && current.getZoomController().isZoomSupported();
    }

    @Override
    public void setZoom(float zoom) {
        // Zoom, AF/AE and exposure calls are dropped if no session exists when they run.
        cameraHandler.post(() -> {
            if (session != null) {
                session.getZoomController().setZoom(zoom);
            }
        });
    }

    @Override
    public void setFlashMode(FlashController.FlashMode mode) {
        // Stored at once on the caller's thread, so getFlashMode reports it even before the posted
        // call runs.
        flashMode = mode;
        cameraHandler.post(() -> {
            if (session != null) {
                session.getFlashController().setFlashMode(mode);
            }
        });
    }

    @Override
    public FlashController.FlashMode getFlashMode() {
        CameraSession current = session;
        return current != null ? current.getFlashController().getFlashMode() : flashMode;
    }

    @Override
    public AFAEController.AFAEMode getAFAEMode() {
        CameraSession current = session;
        return current != null ? current.getAFAEController().getAFAEMode() : AFAEController.AFAEMode.Auto;
    }

    @Override
    public void setAFAETapMode() {
        cameraHandler.post(() -> {
            if (session != null) {
                session.getAFAEController().setAFAETapMode();
            }
        });
    }

    @Override
    public void setAFAEMeteringRegions(Rect[] regions, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout) {
        cameraHandler.post(() -> {
            if (session != null) {
                session.getAFAEController().setAFAEMeteringRegions(regions, weights, viewWidth, viewHeight, displayLayout);
            }
        });
    }

    @Override
    public void setAECompensation(float compensation) {
        cameraHandler.post(() -> {
            if (session != null) {
                session.getAFAEController().setAECompensation(compensation);
            }
        });
    }

    @Override
    public void dispose() {
        // quitSafely lets the close already queued run first; anything posted after this never
        // runs.
        cameraHandler.post(this::closeSession);
        cameraThread.quitSafely();
    }

    /** True once the open camera has a picture size to take pictures at. */
    public boolean supportTakePicture() {
        CameraSession current = session;
        // The session is read once, so it cannot turn null between the two checks.
        return current != null && current.isPictureSizeValid();
    }

    public void takePicture(CaptureCallback callback, boolean zslPause) {
        cameraHandler.post(() -> {
            if (session != null) {
                // If the session has closed by the time this runs, the callback is never called.
                session.takePicture(callback, zslPause);
            }
        });
    }

    /** Flags the preview frame that arrives {@code delayMs} from now as the captured one. */
    public void markNextFrameToCapture(long delayMs) {
        cameraHandler.post(() -> {
            if (session != null) {
                session.requestCaptureFrame(delayMs);
            }
        });
    }

    @Override
    public void updateCaptureImageStats(CaptureImageStats stats) {
        Log.i(TAG, "capture image stats: " + stats);
    }

    @Override
    public boolean onStartRecordingVideo() {
        // Recording may start only from preview; in any other state the recorder's start is
        // refused.
        if (!stateHolder.isPreview()) {
            return false;
        }
        stateHolder.startRecording();
        return true;
    }

    @Override
    public void onStopRecordingVideo() {
        // A stop when not recording, e.g. a second stop, is ignored.
        if (stateHolder.isRecording()) {
            stateHolder.stopRecording();
        }
    }

    @Override
    public boolean onStartCapturePreview() {
        // Allowed whenever the state holder reports the camera active; no state change is made
        // here.
        return stateHolder.isActive();
    }

    @Override
    public void onStopCapturePreview() {
    }
}
