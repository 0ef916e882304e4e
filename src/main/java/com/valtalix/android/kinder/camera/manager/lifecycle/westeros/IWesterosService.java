/*
 * Declares one facade over a camera and video-effects SDK. It hands out the SDK's controllers for
 * image capture, media recording, camera, audio, stats and face effects. It also loads sticker and
 * MV effects, tunes filter and makeup strength, and drives the lifecycle through resume, pause and
 * dispose. Recording and picture capture report back through the nested callback interfaces rather
 * than through return values. MV loading reports what the loaded effect contains by passing an
 * MVResult to LoadEffectCallback.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.westeros;

import android.content.Context;
import android.graphics.Bitmap;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.CaptureImageController;
import com.kwai.camerasdk.mediarecorder.RecorderControl;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.video.westeros.ResourceManager;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

public interface IWesterosService {

    ResourceManager getResourceManager();

    /**
     * 加载魔法
     */
    void loadMagicEffect(StickerEntity magicStickerModel, String basePath, String key);

    /**
     * 加载MV
     */
    void loadMVEffect(MVEntity entity, String basePath, String key, LoadEffectCallback loadEffectCallback);

    /**
     * 禁用MV
     */
    void disableMVEffects();

    interface LoadEffectCallback {
        void onLoadEffect(MVResult loadMVEffectResult);
    }

    /**
     * Immutable result of an MV load: whether the effect carries a lookup filter and makeup, plus
     * the lookup intensity it came with. All fields are final and are set once in the constructor.
     */
    class MVResult {
        public final boolean hasLookup;
        public final boolean hasMakeup;
        public final float mLookIntensity;

        public MVResult(boolean hasLookup, boolean hasMakeup, float lookIntensity) {
            this.hasLookup = hasLookup;
            this.hasMakeup = hasMakeup;
            this.mLookIntensity = lookIntensity;
        }
    }

    /**
     * 调整滤镜的强度
     */
    void adjustConfigLookupIntensity(float mCameraConfigLookupIntensity);

    /**
     * 调整美妆的强度
     */
    void adjustConfigMakeupIntensity(float mCameraConfigMakeupIntensity);

    CaptureImageController getCaptureImageService();

    RecorderControl getMediaRecordService();

    CameraController getCameraService();

    AudioController getAudioService();

    StatsHolder getStatsService();

    FaceMagicController getFaceMagicController();

    void setCameraStateCallback(CameraController.CameraStateListener listener);

    void setAudioStateCallback(AudioController.AudioStateListener listener);

    void setFlashMode(FlashController.FlashMode torch);

    void updateResolutionRatio(Context context, int resolution);

    void send1001CustomTypeCommand();

    void sendResetCommand();

    CameraController.CameraState getCameraState();

    void resume();

    void pause();

    void dispose();

    int[] getEncodeResolution();

    /**
     * Results arrive only through the callback: progress values, a success carrying the file path
     * and a duration in milliseconds, or a failure. stopRecordVideo is the separate call that ends
     * a recording.
     */
    void recordVideo(String mVideoPath, boolean wideStartInCenter, int screenRotation, OnRecordVideoCallback callback);

    void capturePicture(String mVideoPath, boolean wideStartInCenter, OnCaptureCallback callback);

    void stopRecordVideo();

    interface OnCaptureCallback {
        void onCaptureSuccess(Bitmap bitmap);

        void onCaptureError();

    }
    interface OnRecordVideoCallback {

        void onRecordVideoProgress(float currentProgress);

        void onRecordVideoSuccess(String path, long timeMs);

        void onRecordVideoFail();

    }
}
