/*
 * Common contract for recorders: start from loose arguments or a RecordingConfig, stop with or
 * without cancel, capture one preview bitmap and attach a stats controller. MediaRecorderImpl,
 * AndroidMediaRecorderImpl and DelegatingRecorder implement it.
 */
package com.kwai.camerasdk.mediarecorder;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.videoCapture.PreviewCaptureListener;

public interface RecorderControl {
    boolean startRecording(String path, boolean recordAudio, float speed, @IntRange(from = -360, to = 360) int cameraOrientation, boolean shouldNegate180DegreesWhenRecord, @Nullable MediaRecorderListener mediaRecorderListener);
    boolean startRecordingWithConfig(RecordingOptions.RecordingConfig recordingConfig, @Nullable MediaRecorderListener mediaRecorderListener);
    void stopRecording(boolean cancel);
    boolean capturePreview(@NonNull final PreviewCaptureListener listener, int width, int height, DisplayLayout displayLayout, CaptureImageMode mode);
    void setStatesListener(RecordingCameraController controller);
}
