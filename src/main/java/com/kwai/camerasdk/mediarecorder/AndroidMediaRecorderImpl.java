/*
 * Records video with the platform MediaRecorder on a legacy Camera supplied by a CameraHolder.
 * Starting builds a recorder, unlocks the camera and hands it over, then prepares and starts. On
 * failure the recorder is released and the camera relocked. Stopping stops and releases the
 * recorder, relocks the camera and then informs the stats controller and the one-shot listener.
 * Only the output path is taken from the start arguments; the encoder, bit rate and size are fixed
 * or read from the camera controller.
 */
package com.kwai.camerasdk.mediarecorder;

import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.videoCapture.PreviewCaptureListener;

public class AndroidMediaRecorderImpl implements RecorderControl {
    private RecordingCameraController statsListener;
    private MediaRecorder recorder;
    private boolean recording = false;
    private CameraHolder cameraHolder;
    private MediaRecorderListener mediaRecorderListener;
    private DaenerysConfig config;

    private String outputPath;

    public AndroidMediaRecorderImpl(DaenerysConfig config) {
        this.config = config;
    }

    /**
     * Of the arguments, only path and the listener are used. Audio, speed, orientation and
     * mirroring are ignored.
     */
    @Override
    public boolean startRecording(String path, boolean recordAudio, float speed, int cameraOrientation, boolean shouldNegate180DegreesWhenRecord,
                                  @Nullable MediaRecorderListener mediaRecorderListener) {
        Log.i("AndroidMediaRecorderImpl", "startRecording");
        // Without a holder there is no camera to record from, so it returns false before the
        // listener is stored.
        if (cameraHolder == null) {
            Log.e("AndroidMediaRecorderImpl", "startRecording error: do not set camera for AndroidMediaRecorder");
            return false;
        }
        this.mediaRecorderListener = mediaRecorderListener;
        final boolean started = prepareAndStart(path);
        if (started) {
            cameraHolder.onRecordingStarted();
            if (statsListener != null) {
                statsListener.onStartRecordingVideo();
            }
        }
        return started;
    }

    /**
     * There is no early holder check here, but setupRecorder returns false for a missing holder,
     * so started stays false and onRecordingStarted is not reached.
     */
    @Override
    public boolean startRecordingWithConfig(RecordingOptions.RecordingConfig recordingConfig, @Nullable MediaRecorderListener mediaRecorderListener) {
        this.mediaRecorderListener = mediaRecorderListener;
        final boolean started = prepareAndStart(recordingConfig.getPath());
        if (started) {
            cameraHolder.onRecordingStarted();
            if (statsListener != null) {
                statsListener.onStartRecordingVideo();
            }
        }
        return started;
    }

    /**
     * The cancel flag is ignored. The recorder is stopped and released before any callback, so
     * listeners see the camera already relocked.
     */
    @Override
    public void stopRecording(boolean cancel) {
        Log.i("AndroidMediaRecorderImpl", "stopRecording");
        releaseRecorder();
        if (statsListener != null) {
            statsListener.onStopRecordingVideo();
        }
        if (mediaRecorderListener != null) {
            RecordingStats.RecordingStatsBuilder statsBuilder = RecordingStats.newBuilder();
            statsBuilder.setPath(outputPath);
            // The listener is cleared before it is called, so a second stop, or one made from
            // inside onFinished, does not report again. It always reports code 0 with an empty
            // message and stats that carry only the path.
            MediaRecorderListener listener = mediaRecorderListener;
            mediaRecorderListener = null;
            recording = false;
            listener.onFinished(0, "", statsBuilder.build());
        }
    }

    @Override
    public boolean capturePreview(@NonNull final PreviewCaptureListener listener,
                                      int width, int height, DisplayLayout displayLayout, CaptureImageMode mode) {
        Log.e("AndroidMediaRecorderImpl", "Do not support capturePreview");
        return false;
    }

    @Override
    public void setStatesListener(RecordingCameraController controller) {
        Log.i("AndroidMediaRecorderImpl", "setStatesListener");
        statsListener = controller;
    }

    /**
     * Returns false without touching the camera when there is no holder or no camera.
     */
    private boolean setupRecorder(String path) {
        if (cameraHolder == null || cameraHolder.getCamera() == null) {
            return false;
        }
        recorder = new MediaRecorder();
        // MediaRecorder can only use a legacy Camera after it has been unlocked. The camera is
        // relocked in prepareAndStart on failure and in releaseRecorder.
        cameraHolder.getCamera().unlock();

        recorder.setCamera(cameraHolder.getCamera());
        recorder.setOrientationHint(cameraHolder.getCameraController().getCameraOrientation());
        // Set video source
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Set output format, encoder and bit rate
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 3 * 1024 * 1024 is 3145728 bits per second.
        recorder.setVideoEncodingBitRate(3 * 1024 * 1024);

        // Set video size and output file
        recorder.setVideoSize(cameraHolder.getCameraController().getCameraCaptureSize().getWidth(),
                cameraHolder.getCameraController().getCameraCaptureSize().getHeight());

        recorder.setOutputFile(path);
        // Kept so that stopRecording can report the path.
        this.outputPath = path;
        return true;
    }

    private boolean prepareAndStart(String path) {
        if (setupRecorder(path)) {
            // Prepare and start the configured MediaRecorder
            if (recorder != null) {
                try {
                    // prepare must come before start. An exception from either is handled below.
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    Log.e("AndroidMediaRecorderImpl", e.getMessage());
                    // The failed recorder is discarded and the camera relocked, so the next
                    // attempt starts from a fresh MediaRecorder and a locked camera.
                    recorder.release();
                    recorder = null;
                    if (cameraHolder.getCamera() != null) {
                        cameraHolder.getCamera().lock();
                    }
                    return false;
                }
            }
            // Reached only when setup succeeded and prepare and start did not throw.
            recording = true;
        } else {
            return false;
        }
        return true;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // stop can throw a RuntimeException, for example when it is called right after
                // start with no data recorded. The exception is caught so that release and relock
                // still run.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("AndroidMediaRecorderImpl", e.getMessage());
            }
            recorder.release();
            recorder = null;
        }
        // The camera is relocked even when no recorder existed.
        if (cameraHolder != null && cameraHolder.getCamera() != null) {
            cameraHolder.getCamera().lock();
        }
    }
}
