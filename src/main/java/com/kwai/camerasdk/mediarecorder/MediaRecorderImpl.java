/*
 * Drives a native recorder identified by a handle. It starts video or audio recording, stops it,
 * changes speed and captures single preview frames as bitmaps. Native progress and finish events
 * arrive through one internal listener, which forwards them to the most recently supplied
 * MediaRecorderListener and tracks isRecording. A weakly held camera controller can veto a start
 * and is told about start, stop and capture, and it receives capture stats. Each use re-reads that
 * weak reference and skips the controller once it has been cleared.
 */
package com.kwai.camerasdk.mediarecorder;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.kwai.camerasdk.DaenerysUtils;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.CaptureImageStats;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.utils.TimeUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.PreviewCaptureListener;

import java.lang.ref.WeakReference;

@Keep
public class MediaRecorderImpl implements RecorderControl {
    private static final String TAG = "MediaRecorderImpl";

    /**
     * Native handle passed to every native call. This class never frees it.
     */
    private long nativeRecorder;
    private MediaRecorderListener mediaRecorderListener;
    /**
     * Held weakly so this recorder does not keep the controller alive. Each use calls get() and
     * treats a cleared reference as no controller.
     */
    private WeakReference<RecordingCameraController> statsListener;
    /**
     * Written only by internalListener: true on the first progress event, false on finish.
     */
    private boolean isRecording = false;

    public MediaRecorderImpl(long nativeRecorder) {
        this.nativeRecorder = nativeRecorder;
    }

    @Override
    public void setStatesListener(RecordingCameraController cameraController) {
         statsListener = new WeakReference<>(cameraController);
    }

    @Override
    public boolean startRecording(String path, boolean recordAudio, float speed, int cameraOrientation,
                                  boolean shouldNegate180DegreesWhenRecord, MediaRecorderListener mediaRecorderListener) {

        // Packs the loose arguments into a config. The time offset and mode keep their defaults,
        // and shouldNegate180DegreesWhenRecord becomes the mirrored flag.
        RecordingOptions.RecordingConfig recordingConfig = new RecordingOptions.RecordingConfig(path, recordAudio);
        recordingConfig.setSpeed(speed);
        recordingConfig.setRotation(cameraOrientation);
        recordingConfig.setMirrored(shouldNegate180DegreesWhenRecord);
        return startRecordingWithConfig(recordingConfig, mediaRecorderListener);
    }

    @Override
    public boolean startRecordingWithConfig(RecordingOptions.RecordingConfig recordingConfig, MediaRecorderListener mediaRecorderListener) {
        // Stored before the native call, so callbacks raised during the start already reach this
        // listener. It replaces any earlier listener, including when the start is vetoed.
        this.mediaRecorderListener = mediaRecorderListener;
        Log.i("MediaRecorderImpl", "startRecording: " + recordingConfig.getPath());
        RecordingCameraController cameraController = null;
        if (statsListener != null)
        {
            cameraController = statsListener.get();
        }


        // A live controller that returns false from onStartRecordingVideo cancels the start before
        // native code is called.
        if (cameraController != null && !cameraController.onStartRecordingVideo()) {
            return false;
        }
        // Native code returns 0 on success. The start time is the config offset plus
        // TimeUtils.now(): an offset of 200 at time 10000 gives 10200.
        boolean success = nativeStartRecording(nativeRecorder, recordingConfig.getPath(), recordingConfig.getAudioEnabled(),
                recordingConfig.getTimeOffset() + TimeUtils.now(),
                recordingConfig.getSpeed(), recordingConfig.getRotation(), recordingConfig.getMirrored(), recordingConfig.getMode().getNumber(),
                internalListener)
                == 0;

        return success;
    }

    /**
     * Applies the same controller veto as video, through onStartRecordingVideo, and passes
     * TimeUtils.now() with no offset as the start time. The result is true only when the native
     * call returns 0.
     */
    public boolean startRecordingAudio(String path, float speed, @Nullable MediaRecorderListener mediaRecorderListener) {
        this.mediaRecorderListener = mediaRecorderListener;
        Log.i("MediaRecorderImpl", "startRecordingAudio: " + path);

        RecordingCameraController cameraController = null;
        if (statsListener != null)
        {
            cameraController = statsListener.get();
        }

        boolean result;
        if (cameraController != null)
        {
            if (!cameraController.onStartRecordingVideo()) {
                result = false;
            } else {
                result = nativeStartRecordingAudio(nativeRecorder, path, TimeUtils.now(), speed, internalListener) == 0;
            }
        }
        else
        {
            result = nativeStartRecordingAudio(nativeRecorder, path, TimeUtils.now(), speed, internalListener) == 0;
        }
        return result;
    }

    public void updateSpeed(float speed) {
        nativeUpdateSpeed(nativeRecorder, speed);
    }

    public boolean getIsRecording() { return isRecording; }

    @Override
    public void stopRecording(boolean cancel) {
        Log.i("MediaRecorderImpl", "stopRecording");
        // A cancel sends 0 as the stop time; otherwise the current time is sent.
        nativeStopRecording(nativeRecorder, cancel? 0 : TimeUtils.now());
        RecordingCameraController cameraController = null;
        if (statsListener != null)
        {
            cameraController = statsListener.get();
        }
        // The controller is notified right after the native call, whatever the native outcome.
        if (cameraController != null) {
            cameraController.onStopRecordingVideo();
        }
    }

    @Override
    public boolean capturePreview(@NonNull PreviewCaptureListener listener, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode) {
        // Stats are updated for every mode except kCaptureSpecificFrame.
        return capturePreview(listener, width, height, displayLayout, captureImageMode, captureImageMode != CaptureImageMode.kCaptureSpecificFrame);
    }

    protected boolean capturePreview(@NonNull final PreviewCaptureListener listener, int width, int height, DisplayLayout displayLayout, CaptureImageMode captureImageMode, final boolean updateStats) {
        Log.i("MediaRecorderImpl", "capturePreview width = " + width +
                " height = " + height +
                " displayLayout = " + displayLayout.getNumber() +
                " captureImageMode = " + captureImageMode.getNumber());

        // Base for the total time reported in the capture stats.
        final long startTime = SystemClock.uptimeMillis();
        RecordingCameraController cameraController = null;
        if (statsListener != null)
        {
            cameraController = statsListener.get();
        }

        if (cameraController != null) {
            cameraController.onStartCapturePreview();
        }

        // If either side is negative, both are set to 0: width -1 and height 720 become 0 by 0.
        if (width < 0 || height < 0) {
            width = 0;
            height = 0;
        }
        // Returns the native call's boolean. The frame arrives later through this callback.
        return nativeCaptureOneVideoFrame(this.nativeRecorder, new CaptureOneVideoFrameListener() {
            @Override
            public void onCaptureOneVideoFrame(@Nullable final VideoFrame picture) {
                // The controller is fetched again because it may have been cleared between the
                // request and the callback.
                RecordingCameraController cameraController = statsListener != null ? statsListener.get() : null;
                if (cameraController != null) {
                    cameraController.onStopCapturePreview();
                }

                Bitmap bitmap;
                if (picture != null) {
                    bitmap = DaenerysUtils.toBitmap(picture);
                    // A bitmap with a zero or negative side is treated as a failed capture, so the
                    // listener gets null in that case.
                    if (bitmap != null && (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                if (updateStats) {
                    // Elapsed time runs from the request to the frame's arrival: a request at 1000
                    // ms and a frame at 1150 ms give 150.
                    MediaRecorderImpl.this.updateCaptureImageStats(bitmap, SystemClock.uptimeMillis() - startTime);
                }
                // The listener is called whether or not conversion succeeded, after stats are
                // updated.
                listener.onPreviewCaptured(bitmap);

            }
        }, width, height, displayLayout.getNumber(), captureImageMode.getNumber());
    }

    /**
     * Only the error code, size and total time depend on the capture. Flash and HDR are always
     * false and the process time is always 0.
     */
    private void updateCaptureImageStats(@Nullable Bitmap bitmap, long elapsedTime) {
        RecordingCameraController cameraController = statsListener != null ? statsListener.get() : null;
        if (cameraController != null) {
            CaptureImageStats stats = CaptureImageStats.newBuilder()
                    .setErrorCode(bitmap == null ? ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED :  ErrorCode.OK)
                    .setWidth(bitmap == null ? 0 : bitmap.getWidth())
                    .setHeight(bitmap == null ? 0 : bitmap.getHeight())
                    .setFlashUsed(false)
                    .setHdrUsed(false)
                    .setProcessTimeMs(0L)
                    .setTotalTimeMs(elapsedTime)
                    .build();
            cameraController.updateCaptureImageStats(stats);
        }
    }

    public void prepareIfNeeded() {
        nativePrepareIfNeeded(nativeRecorder);
    }

    public void destroyEncoderIfPrepared() {
        nativeDestroyEncoderIfPrepared(nativeRecorder);
    }


    @Keep
    private interface InternalListener {
        void onProgress(long durationMs, long fileSizeBytes, boolean saveCenterFrame, @Nullable VideoFrame centerFrame);
        void onAudioProgress(long durationMs);
        void onFinished(int errorCode, byte[] stats);
        boolean shouldStartRecord(int width, int height);
    }

    /**
     * A single instance is passed to every native start. Events go to whatever
     * mediaRecorderListener is current, so a newer start redirects later events from an earlier
     * recording.
     */
    private InternalListener internalListener = new InternalListener() {

        @Override
        public void onProgress(long durationMs, long fileSizeBytes, boolean saveCenterFrame, @Nullable VideoFrame centerFrame) {
            isRecording = true;
            if (mediaRecorderListener != null) {
                mediaRecorderListener.onProgress(durationMs, fileSizeBytes, saveCenterFrame, centerFrame);
            }
        }

        @Override
        public void onAudioProgress(long durationMs) {
            if (mediaRecorderListener != null) {
                mediaRecorderListener.onAudioProgress(durationMs);
            }
        }

        @Override
        public void onFinished(int errorCode, byte[] stats) {
            isRecording = false;
            // Only a non-zero code notifies the controller here. A normal stop has already
            // notified it in stopRecording.
            if (errorCode != 0) {
                RecordingCameraController cameraController = null;
                if (statsListener != null)
                {
                    cameraController = statsListener.get();
                }
                if (cameraController != null) {
                    cameraController.onStopRecordingVideo();
                }
            }
            if (mediaRecorderListener != null) {
                RecordingStats recordedStats;
                try {
                    // If the stats bytes fail to parse, the listener gets null stats with the
                    // error code unchanged.
                    recordedStats = RecordingStats.parseFrom(stats);
                } catch (InvalidProtocolBufferException e) {
                    recordedStats = null;
                    e.printStackTrace();
                }

                // Success gets an empty message; any other code is turned into text by
                // DaenerysUtils.
                String errorMessage = (errorCode != 0) ? DaenerysUtils.getErrorMessage(errorCode) : "";
                mediaRecorderListener.onFinished(errorCode, errorMessage, recordedStats);
            }
        }

        @Override
        public boolean shouldStartRecord(final int width, final int height) {
            // With no listener the start is allowed.
            boolean result = true;
            if (mediaRecorderListener != null) {
                result = mediaRecorderListener.shouldStartRecord(width, height);
            }
            return result;
        }
    };

    private native boolean nativeCaptureOneVideoFrame(long resPtr, CaptureOneVideoFrameListener listener,
                                                      int width, int height, int displayLayout, int captureImageMode);
    private native int nativeStartRecording(long resPtr, String path, boolean recordAudio, long timeMillis,
                                            float speed, int cameraOrientation, boolean negate180DegreesWhenRecord,
                                            int recordMode, InternalListener listener);
    private native int nativeStartRecordingAudio(long resPtr, String path, long timeMillis, float speed, InternalListener listener);
    private native void nativeUpdateSpeed(long resPtr, float speed);
    private native void nativeStopRecording(long resPtr, long timeMillis);
    private native void nativePrepareIfNeeded(long resPtr);
    private native void nativeDestroyEncoderIfPrepared(long resPtr);
}
