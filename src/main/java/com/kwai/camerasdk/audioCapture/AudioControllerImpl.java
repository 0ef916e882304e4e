/*
 * Records 16-bit PCM from the device microphone with AudioRecord and publishes each full buffer as
 * an AudioFrame to the registered sinks. startCapture, stopCapture and dispose are posted to a
 * private HandlerThread, so setup and teardown run one at a time on that thread. A separate
 * CaptureThread reads fixed-size buffers in a loop and timestamps them from a running sample
 * count. State changes to Capturing when the read thread starts and back to Idle when it exits.
 * dispose quits the looper, after which further posts to the handler do not run.
 */
package com.kwai.camerasdk.audioCapture;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.audio.AudioFrame;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.PermissionUtils;
import com.kwai.camerasdk.utils.ThreadUtils;
import com.kwai.camerasdk.utils.TimeUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@Keep
public class AudioControllerImpl extends AudioController {

    private static final boolean DEBUG = false;
    private static final String TAG = "AudioControllerImpl";
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 1000 / 10 = 100 buffers per second, so each buffer holds sampleRate / 100 frames.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;
    private static final int BITS_PER_SAMPLE = 16;
    /**
     * AudioRecord's internal buffer is made twice the platform minimum, or the read-buffer size if
     * that is larger.
     */
    private static final int BUFFER_SIZE_FACTOR = 2;
    private final Handler handler;
    private WeakReference<Context> contextWeakReference;
    private AudioRecord audioRecord = null;
    private CaptureThread audioThread = null;
    private int sampleRate = 48000;
    private int channels = 1;
    /**
     * byteBuffer is the direct buffer AudioRecord fills; byteArray is one reusable copy target of
     * the same capacity, handed to every published frame.
     */
    private byte[] byteArray;
    private ByteBuffer byteBuffer;
    private AudioState state;
    private AudioStateListener stateCallback = null;
    private FileOutputStream stream;
    /**
     * Never reset on stop, so timestamps must keep rising across capture sessions; any frame whose
     * timestamp is not above it is dropped.
     */
    private long lastPts = 0;

    /**
     * Starts its own HandlerThread immediately; that thread lives until dispose quits its looper.
     */
    public AudioControllerImpl(@NonNull Context context, int sampleRate, int channels) {
        HandlerThread audioControllerThread = new HandlerThread("AudioThread");
        audioControllerThread.start();
        handler = new Handler(audioControllerThread.getLooper());
        this.contextWeakReference = new WeakReference<>(context);
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.state = AudioState.IdleState;
    }

    @Override
    public void setStateCallback(@NonNull AudioStateListener stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public void startCapture() {
        Log.i(TAG, "startCapture");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only an Idle controller opens the microphone; both failure steps report the same
                // AUDIO_MICROPHONE_OPEN_FAILED.
                if (state == AudioState.IdleState) {
                    if (initRecording(sampleRate, channels) < 0) {
                        if (stateCallback != null) {
                            stateCallback.onError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                        }
                    } else if (!startRecording()) {
                        if (stateCallback != null) {
                            stateCallback.onError(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void stopCapture() {
        Log.i(TAG, "stopCapture");
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });
    }

    @Override
    public void dispose() {
        Log.i(TAG, "dispose");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops and releases the recorder before quitting the looper, so teardown still
                // runs on this thread.
                stopRecording();
                handler.getLooper().quit();
            }
        });
    }

    /**
     * Called only from the capture thread; the listener is notified only when the state actually
     * changes, and the field is updated either way.
     */
    private void changeState(AudioState state) {
        if (stateCallback != null && this.state != state) {
            stateCallback.onStateChanged(state, this.state);
        }
        this.state = state;
    }

    /**
     * Returns frames per buffer, or -1 on any failure. Example: 48000 Hz stereo gives 2 * 2 = 4
     * bytes per frame and 48000 / 100 = 480 frames, so a 1920-byte buffer.
     */
    private int initRecording(int sampleRate, int channels) {
        Log.d(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channels);
        this.sampleRate = sampleRate;

        Context context = null;
        if (contextWeakReference != null) {
            context = contextWeakReference.get();
        }
        if (context == null) {
            Log.e(TAG, "Context is null");
            return -1;
        }
        if (!PermissionUtils.hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
            Log.e(TAG, "RECORD_AUDIO permission is missing");
            return -1;
        }
        // A live AudioRecord means stopRecording has not run since the last init; opening a second
        // one is refused.
        if (audioRecord != null) {
            Log.e(TAG, "InitRecording() called twice without StopRecording()");
            return -1;
        }

        final int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);
        final int framesPerBuffer = sampleRate / BUFFERS_PER_SECOND;
        byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);
        byteArray = new byte[byteBuffer.capacity()];
        Log.d(TAG, "byteBuffer.capacity: " + byteBuffer.capacity());
        // Any channel count other than 2 opens the microphone as mono.
        final int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int minBufferSize = AudioRecord.getMinBufferSize(
                sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports failure with these negative codes instead of a size.
        if (minBufferSize == AudioRecord.ERROR ||
                minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            Log.e(TAG, "AudioRecord.getMinBufferSize failed: " + minBufferSize);
            return -1;
        }
        Log.d(TAG, "AudioRecord.getMinBufferSize: " + minBufferSize);
        // Use a larger buffer size than the minimum required when creating the
        // AudioRecord instance.
        int bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, byteBuffer.capacity());
        Log.d(TAG, "bufferSizeInBytes: " + bufferSizeInBytes);
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, //audioSource
                    sampleRate,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes);
            Log.d(TAG, "AudioRecord.getAudioSource: " + audioRecord.getAudioSource());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
            return -1;
        }
        // A recorder that failed to initialize is released and nulled so a later init can try
        // again.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Failed to create a new AudioRecord instance");
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return -1;
        }
        Log.d(TAG, "AudioRecord audio format: " + audioRecord.getAudioFormat() + ", channels: " +
                audioRecord.getChannelCount() + ", sample rate: " + audioRecord.getSampleRate());
        return framesPerBuffer;
    }

    /**
     * Returns false when init left no recorder; when the start itself fails, the recorder is
     * released so the next start re-initializes.
     */
    private boolean startRecording() {
        Log.d(TAG, "startRecording");
        if (audioRecord != null) {
            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.startRecording failed: " + e.getMessage());
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "AudioRecord.startRecording failed");
                audioRecord.release();
                audioRecord = null;
                return false;
            }
            // The read thread starts only after the recorder is confirmed to be recording.
            audioThread = new CaptureThread("AudioRecordJavaThread");
            audioThread.start();
            return true;
        }
        return false;
    }

    /**
     * The read thread is stopped and joined before the recorder is released, because its loop
     * reads from audioRecord and calls stop on it as it exits.
     */
    private boolean stopRecording() {
        Log.d(TAG, "stopRecording");
        if (audioThread != null) {
            audioThread.requestStop();
            audioThread = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        return true;
    }

    /**
     * True when audio is being recorded.
     */
    private boolean isRecording() {
        return audioThread != null ? audioThread.running : false;
    }

    /**
     * Reads audio data in the Java layer.
     */
    private class CaptureThread extends Thread {
        /**
         * Volatile so a requestStop from the handler thread is seen by the read loop.
         */
        private volatile boolean running = true;
        /**
         * Zero means no data has been read yet; it is set from the clock at the first successful
         * read and anchors all later timestamps.
         */
        private long startTimeMs = 0;
        private long samplesRead = 0;

        public CaptureThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            changeState(AudioState.CapturingState);
            Log.d(TAG, "AudioRecordThread" + ThreadUtils.getCurrentThreadInfo());
            // Only logged; the loop still starts.
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                Log.e(TAG, "Wrong recording state.");
            }
            TimeUtils.now();
            while (running) {
                // Returns the number of bytes read, or a negative AudioRecord error code.
                int bytesRead = audioRecord.read(byteBuffer, byteBuffer.capacity());
                if (bytesRead > 0) {
                    if (startTimeMs == 0) {
                        startTimeMs = TimeUtils.now();
                    }
                    // Two bytes per 16-bit sample, counted per channel.
                    samplesRead += bytesRead / (2 * channels);
                }
                // Only completely filled buffers become frames. Example: at 48000 Hz mono the
                // buffer is 960 bytes, so the first full read adds 480 samples and gives ts =
                // start + 480 * 1000 / 48000 = start + 10, and the second gives start + 20.
                // Shorter positive reads still add to samplesRead but fall through to the failure
                // log.
                if (bytesRead == byteBuffer.capacity()) {
                    long ts = startTimeMs + samplesRead * 1000 / sampleRate;
                    // get advances the buffer position by its full capacity, so the position is
                    // reset to 0; otherwise the next copy would underflow.
                    byteBuffer.get(byteArray);
                    byteBuffer.position(0);
                    if (lastPts >= ts) {
                        Log.e(TAG, "AudioControllerImpl error lastPts(" + lastPts + ") >= ts(" + ts + ")");
                        continue;
                    }
                    lastPts = ts;
                    AudioFrame audioFrame = new AudioFrame(byteArray, channels, sampleRate, ts);
                    // Sinks run synchronously on this capture thread, and the next full read
                    // overwrites byteArray.
                    publishMediaFrame(audioFrame);
                    continue;
                }
                Log.e(TAG, "AudioRecord.read failed: " + bytesRead);
                // Only ERROR_INVALID_OPERATION ends the loop, after reporting
                // AUDIO_DEVICE_READ_ERROR; other errors and short reads are retried.
                if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                    if (stateCallback != null) {
                        stateCallback.onError(ErrorCode.AUDIO_DEVICE_READ_ERROR);
                    }
                    running = false;
                }
            }

            // Idle is reported before the recorder is stopped; release happens later in
            // stopRecording, after the join.
            changeState(AudioState.IdleState);

            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "AudioRecord.stop failed: " + e.getMessage());
            }
        }

        // Stops the inner thread loop, which then calls AudioRecord.stop(),
        // and waits for the thread to end.
        public void requestStop() {
            // An interrupted join is retried, so this returns only after the thread has ended.
            running = false;
            while (this.isAlive()) {
                try {
                    this.join();
                } catch (InterruptedException e) {
                    // Do nothing.
                }
            }
        }
    }

}
