/*
 * Starts and stops video recording through the Daenerys recorder and can capture audio alongside.
 * The audio and camera controllers are fetched only when the host is a WesterosCameraController;
 * for any other host, audio stays off. startRecording sets path, hardware encoding, speed,
 * rotation and mirroring, and reports progress, success and failure to an EditorCallback. Audio
 * capture is stopped when the recording finishes.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import android.Manifest;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.mediarecorder.MediaRecorderListener;
import com.kwai.camerasdk.mediarecorder.RecordingOptions;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.camera.editor.EditorCallback;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.helper.permission.PermissionHelper;
import com.velbeno.utility.AppConfig;

/**
 * 视频录制控制
 */
public class RecordFeature extends BaseFeature {
    private CameraController cameraController;
    private AudioController audioController;

    public RecordFeature(WesterosService2 hostControl) {
        super(hostControl);
        if (hostControl instanceof WesterosCameraController) {
            this.audioController = ((WesterosCameraController) hostControl).getAudioController();
            this.cameraController = ((WesterosCameraController) hostControl).getCameraController();
        }
    }

    public void startRecording(String path, float speed, int rotationMode, EditorCallback proxy) {
        // Hardware encoding comes from the record config, not from a parameter.
        boolean useHardwareEncode = config.getRecordConfig().getUseHardware();
        Log.d("RecordFeature", "recordVideo() videoPath: " + path + " useHardwareEncode: " +
                useHardwareEncode + "speed: " + speed + "rotateDegree: " + rotationMode);
        // Audio is on only when a controller exists and RECORD_AUDIO is granted. The same flag
        // starts capture and sets the config's audio switch, so the two always agree.
        boolean audioCaptured = audioController != null && PermissionHelper.INSTANCE.isPermissionGranted(AppConfig.appContext, Manifest.permission.RECORD_AUDIO);
        if (audioCaptured) {
            audioController.startCapture();
        } else {
            Log.i("RecordFeature", "audio controller not start capture reason has not permission");
        }
        RecordingOptions.RecordingConfig recordingConfig = new RecordingOptions.RecordingConfig(path, useHardwareEncode);
        recordingConfig.setSpeed(speed);
        recordingConfig.setAudioEnabled(audioCaptured);
        recordingConfig.setRotation(rotationMode);
        recordingConfig.setPath(path);
        // Mirroring is always on, and rotationMode is passed through unchanged.
        recordingConfig.setMirrored(true);
        this.daenerys.getRecorderControl().startRecordingWithConfig(
                recordingConfig, new MediaRecorderListener() {
                    @Override
                    public void onProgress(long durationMs, long fileSizeBytes, boolean saveCenterFrame, @Nullable VideoFrame videoFrame) {
                        proxy.onProgress(durationMs);
                    }

                    @Override
                    public void onFinished(int reason, String errorMessage, RecordingStats recordingStats) {
                        // Reason 0 is treated as success and reports the output path and duration.
                        // Any other reason calls onRecordFailed.
                        if (reason == 0) {
                            Log.d("RecordFeature", "record video success");
                            proxy.onEvent(recordingStats.getPath(), recordingStats.getDurationMs());
                        } else {
                            Log.d("RecordFeature", "record video fail");
                            proxy.onRecordFailed();
                        }
                        // Runs after either outcome whenever a controller exists, even when
                        // capture was not started for lack of permission.
                        if (audioController != null) {
                            audioController.stopCapture();
                        }
                    }
                }
        );
        Log.d("AudioChangeFeature", "startVoiceChangeWriting " + path + "    " + hashCode());
    }

    public void stopRecording() {
        this.daenerys.getRecorderControl().stopRecording(true);
    }
}
