/*
 * Presents a native-backed MediaRecorderImpl and an AndroidMediaRecorderImpl as one
 * RecorderControl. Start and stop calls go to activeRecorder, which the constructor sets to the
 * native-backed recorder. Preview capture always uses the native-backed one, and the stats
 * listener is handed to both recorders.
 */
package com.kwai.camerasdk.mediarecorder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.videoCapture.PreviewCaptureListener;

public class DelegatingRecorder implements RecorderControl {
    private RecorderControl activeRecorder;
    private MediaRecorderImpl mediaRecorderImpl;
    private AndroidMediaRecorderImpl androidRecorder;

    public DelegatingRecorder(long nativeRecorder, DaenerysConfig config) {
        this.mediaRecorderImpl = new MediaRecorderImpl(nativeRecorder);
        this.androidRecorder = new AndroidMediaRecorderImpl(config);
        // Nothing in this class changes activeRecorder after this point, so start and stop reach
        // MediaRecorderImpl.
        this.activeRecorder = this.mediaRecorderImpl;
    }

    @Override
    public boolean startRecording(String path, boolean recordAudio, float speed, int cameraOrientation,
                                  boolean shouldNegate180DegreesWhenRecord, @Nullable MediaRecorderListener mediaRecorderListener) {

        return activeRecorder.startRecording(path, recordAudio, speed, cameraOrientation, shouldNegate180DegreesWhenRecord, mediaRecorderListener);
    }

    @Override
    public boolean startRecordingWithConfig(RecordingOptions.RecordingConfig recordingConfig, @Nullable MediaRecorderListener mediaRecorderListener) {
        return activeRecorder.startRecordingWithConfig(recordingConfig, mediaRecorderListener);
    }

    @Override
    public void stopRecording(boolean cancel) {
        activeRecorder.stopRecording(cancel);
    }

    @Override
    public boolean capturePreview(@NonNull PreviewCaptureListener listener, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode) {
        // Uses the native-backed recorder directly, because AndroidMediaRecorderImpl only returns
        // false for preview capture.
        return mediaRecorderImpl.capturePreview(listener, width, height, displayLayout, captureImageMode);
    }

    /**
     * Lets the caller choose whether capture stats are reported, instead of deriving that from the
     * mode. This works because the six-argument capturePreview is protected and this class is in
     * the same package.
     */
    public boolean capturePreviewUpdatingStats(@NonNull PreviewCaptureListener listener, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode, boolean updateStats) {
        return mediaRecorderImpl.capturePreview(listener, width, height, displayLayout, captureImageMode, updateStats);
    }

    @Override
    public void setStatesListener(RecordingCameraController controller) {
        // Both recorders get the controller, so it receives their callbacks whichever one records.
        mediaRecorderImpl.setStatesListener(controller);
        androidRecorder.setStatesListener(controller);
    }
}
