/*
 * Adds camera and microphone capture to the Westeros/Daenerys engine that WesterosService2 sets
 * up. Construction runs the base setup first, then starts a PreprocessPipeline over daenerys,
 * creates the camera and audio controllers from the capture config and attaches both to daenerys.
 * SDK callbacks for camera state, audio state and camera preparation are fanned out to listener
 * lists filled through the add and remove methods. Preview methods act only while cameraController
 * is non-null, which lasts until onDispose, and size and camera switches are written back into
 * config.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import android.content.Context;
import android.graphics.Rect;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.AudioControllerFactory;
import com.kwai.camerasdk.CameraControllerFactory;
import com.kwai.camerasdk.models.AspectRatio;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.video.westeros.models.FeatureType;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.editor.PreprocessPipeline;
import com.valtalix.android.kinder.camera.editor.ProcessorLifecycle;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;

import java.util.ArrayList;
import java.util.List;

public class WesterosCameraController extends WesterosService2 {

    private CameraController cameraController;
    private AudioController audioController;

    private List<CameraController.CameraStateListener> cameraStateListeners;
    private List<AudioController.AudioStateListener> audioListeners;
    private List<CameraController.CameraPrepareListener> cameraPrepareListeners;

    private ProcessorLifecycle editor;


    public WesterosCameraController(Context context,
                                    CameraRenderer previewView,
                                    WesterosConfig config,
                                    FaceMagicAdjustInfo adjustInfo,
                                    EglBase.Context eglContext) {

        super(context, previewView, config, adjustInfo, eglContext);

        // These lists are created after super returns. The callback fields they serve are
        // initialized just after the super call and before this body, so all of them are ready
        // when configureDaenerys hands the callbacks to the SDK.
        cameraStateListeners = new ArrayList<>();
        audioListeners = new ArrayList<>();
        cameraPrepareListeners = new ArrayList<>();

        // This is this class's own private configureDaenerys, separate from the private one the
        // base constructor already ran. It needs daenerys and westeros, which exist only after the
        // base constructor returns.
        configureDaenerys(context, config);
    }

    private void configureDaenerys(Context context, WesterosConfig config) {
        // The pipeline is started before the camera exists and is stopped again in onDispose.
        editor = new PreprocessPipeline(daenerys);
        editor.start();

        cameraController = CameraControllerFactory.createCameraController(context, config.getCaptureConfig(), cameraStateCallback);
        cameraController.setOnCameraInitTimeCallback(cameraInitCallback);
        // Both controllers are attached to daenerys: the camera through setCameraController and
        // the audio through addSink below.
        daenerys.setCameraController(cameraController);
        audioController = AudioControllerFactory.createAudioController(context, config.getCaptureConfig().getSampleRate(),
                config.getCaptureConfig().getChannelCount());
        audioController.setStateCallback(audioStateCallback);
        audioController.addSink(daenerys);
        // The threshold is set before detection is switched on; onDispose clears the low-light
        // listener again.
        westeros.updateLowlightThreshold(10);
        westeros.setFeatureEnabled(FeatureType.kLowLightDetection, true);

    }

    public void addCameraPrepareListener(CameraController.CameraPrepareListener listener) {
        this.cameraPrepareListeners.add(listener);
    }

    /**
     * Camera state events are handed to MainThreadUtils.postToMain, and the listener list is read
     * only when the posted task runs, so adds and removes made in between are already reflected.
     * An exception from one listener is swallowed so the others still get the event.
     */
    private CameraController.CameraStateListener cameraStateCallback = new CameraController.CameraStateListener() {
        @Override
        public void onStateChange(CameraController.CameraState oldState, CameraController.CameraState newState) {
            MainThreadUtils.postToMain(() -> {
                for (CameraController.CameraStateListener listener : cameraStateListeners) {
                    try {
                        listener.onStateChange(oldState, newState);
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        public void onOpenCameraFailed(ErrorCode errorCode, Exception e) {
            MainThreadUtils.postToMain(() -> {
                for (CameraController.CameraStateListener listener : cameraStateListeners) {
                    try {
                        listener.onOpenCameraFailed(errorCode, e);
                    } catch (Exception e1) {
                    }
                }

            });

        }
    };

    /**
     * Unlike camera state, audio events reach listeners directly on the thread the SDK calls back
     * on; a throwing listener is skipped in the same way.
     */
    private AudioController.AudioStateListener audioStateCallback = new AudioController.AudioStateListener() {
        @Override
        public void onStateChanged(AudioController.AudioState newState, AudioController.AudioState oldState) {
            for (AudioController.AudioStateListener listener : audioListeners) {
                try {
                    listener.onStateChanged(newState, oldState);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onError(ErrorCode errorCode) {
            for (AudioController.AudioStateListener listener : audioListeners) {
                try {
                    listener.onError(errorCode);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Forwards the camera open timestamp and the first-frame timestamps to each prepare listener,
     * directly on the calling thread, with exceptions swallowed per listener.
     */
    private CameraController.CameraPrepareListener cameraInitCallback = new CameraController.CameraPrepareListener() {
        @Override
        public void onCameraPrepareOpen(long openTs) {
            for (CameraController.CameraPrepareListener l : cameraPrepareListeners) {
                try {
                    l.onCameraPrepareOpen(openTs);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onReceivedFirstFrame(long openTs, long receiveTs) {
            for (CameraController.CameraPrepareListener l : cameraPrepareListeners) {
                try {
                    l.onReceivedFirstFrame(openTs, receiveTs);
                } catch (Exception e) {
                }
            }
        }
    };


    public void addAudioListener(AudioController.AudioStateListener listener) {
        audioListeners.add(listener);
    }

    public void removeAudioListener(AudioController.AudioStateListener listener) {
        audioListeners.remove(listener);
    }

    public void addCameraStateListener(CameraController.CameraStateListener listener) {
        cameraStateListeners.add(listener);
    }

    public void removeCameraStateListener(CameraController.CameraStateListener listener) {
        cameraStateListeners.remove(listener);
    }

    /**
     * 设置闪光灯模式
     */
    public void setFlashMode(FlashController.FlashMode flashMode) {
        if (cameraController != null) {
            cameraController.setFlashMode(flashMode);
        }
    }


    /**
     * 更新采集尺寸
     */
    public void updateCaptureSize(int width, int height, AspectRatio aspectRatio) {

        // Builds from the current capture config, so fields not set here, such as the front or
        // back camera choice, carry over. Fps is forced to 30, and the max preview size is the
        // larger side: 720 by 1280 gives 1280.
        DaenerysCaptureConfig daenerysCaptureConfig = config.getCaptureConfig()
                .toBuilder()
                .setTargetFps(30)
                .setAspectRatio(aspectRatio)
                .setResolutionWidth(width)
                .setResolutionHeight(height)
                .setResolutionMaxPreviewSize(Math.max(width, height))
                .build();
        if (previewView != null) {
            // FIX_WIDTH_HEIGHT is applied to the view whether or not a camera controller exists.
            previewView.setDisplayLayout(DisplayLayout.FIX_WIDTH_HEIGHT);
        }

        if (cameraController != null) {
            // The preview is stopped around the config update and resumed afterwards, so the new
            // size takes effect through a preview restart.
            cameraController.stopPreview();
            cameraController.updateDaenerysCaptureConfig(daenerysCaptureConfig);
            cameraController.resumePreview();
        }

        // Stored even when cameraController is null, so getConfig and a later switchCamera see the
        // new size.
        this.config = config.toBuilder().setCaptureConfig(daenerysCaptureConfig).build();

    }


    /**
     * 是否支持 Zoom
     */
    public boolean isZoomSupported() {
        return cameraController != null && cameraController.isZoomSupported();
    }

    /**
     * 设置 Zoom
     */
    public void setZoom(float zoom) {
        if (cameraController != null) {
            cameraController.setZoom(zoom);
        }
    }

    /**
     * Only checks that the controller exists, which holds from construction until onDispose; it
     * says nothing about whether the camera has opened.
     */
    public boolean isCameraReady() {
        return cameraController != null;
    }

    /**
     * 设置触屏聚焦模式
     */
    public void setTapFocusMode() {
        if (cameraController != null) {
            cameraController.setAFAETapMode();
        }
    }

    /**
     * 设置聚焦区域
     */
    public void setMeteringRegions(Rect[] meteringRect, int[] meteringWeight, int previewWidth, int previewHeight, DisplayLayout layout) {
        if (cameraController != null) {
            cameraController.setAFAEMeteringRegions(meteringRect, meteringWeight, previewWidth, previewHeight, layout);
        }
    }

    /**
     * 重启预览
     */
    public void restartPreview() {
        if (cameraController != null) {
            cameraController.stopPreview();
            cameraController.resumePreview();
        }
    }

    /**
     * 设置 AE
     */
    public void setExposureCompensation(float progress) {
        if (cameraController != null) {
            cameraController.setAECompensation(progress);
        }
    }


    /**
     * 切换相机
     */
    public boolean switchCamera(boolean front) {
        boolean result = false;
        if (cameraController != null) {
            // Only the front flag changes; the rest of the capture config, including a size set by
            // updateCaptureSize, is kept.
            DaenerysCaptureConfig daenerysCaptureConfig = config.getCaptureConfig().toBuilder().setUseFrontCamera(front).build();
            cameraController.switchCamera(front);
            this.config = this.config.toBuilder().setCaptureConfig(daenerysCaptureConfig).build();
            result = true;
        }
        // False only when cameraController is null, as after onDispose, and config is then left
        // unchanged.
        return result;
    }

    @Override
    public void onResume() {
        // The base call resumes stats and reapplies the switch control from config before the
        // preview resumes.
        super.onResume();

        if (cameraController != null) {
            cameraController.resumePreview();
        }
    }

    @Override
    public void onPause() {
        // The base class pauses stats first, then the preview stops.
        super.onPause();
        if (cameraController != null) {
            cameraController.stopPreview();
        }
    }

    @Override
    public void onDispose() {
        // Cleared before super.onDispose, which disposes westeros and sets it to null.
        westeros.setOnLowLightDetectionListener(null);

        super.onDispose();

        // The base resources are released first, then the pipeline, the camera and the audio. Each
        // controller is nulled so that the guarded camera methods become no-ops and isCameraReady
        // returns false.
        if (editor != null) {
            editor.stop();
        }

        if (cameraController != null) {
            cameraController.dispose();
            cameraStateListeners.clear();
            cameraController = null;
        }

        if (audioController != null) {
            audioController.dispose();
            audioListeners.clear();
            audioController = null;
        }
    }

    /** Starts the camera's frames again after stopCapture. */
    public void startCapture() {
        // Makes the same call as onResume, without resuming stats or reapplying the switch
        // control.
        if (cameraController != null) {
            cameraController.resumePreview();
        }
    }

    /** Stops the camera's frames; the engine and its effects stay set up. */
    public void stopCapture() {
        // Makes the same call as onPause, without pausing the Daenerys stats.
        if (cameraController != null) {
            cameraController.stopPreview();
        }
    }

    /** Pauses the engine's work on frames, while the camera keeps running. */
    public void suspendRendering() {
        // Runs only the base onPause, which pauses the Daenerys stats holder. It skips this
        // class's stopPreview, so the camera preview keeps running.
        super.onPause();
    }

    public AudioController getAudioController() {
        return audioController;
    }

    public CameraController getCameraController() {
        return cameraController;
    }
}
