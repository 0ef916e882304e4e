/*
 * Captures microphone PCM on its own thread and passes each chunk it reads to whichever
 * FileBuilder is currently set. The thread starts from the constructor only when the microphone
 * opened. run then polls the shared builder field: it starts the AudioRecord when a builder
 * appears and stops it once stopRecording clears the field. startRecording and close interrupt the
 * thread to cut its 100 ms idle sleep short, and the AudioRecord is released only when run exits
 * after close.
 */
package com.velbeno.gifshow.media.audio;

import android.media.AudioRecord;

import com.velbeno.gifshow.media.builder.FileBuilder;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.util.VPLog;

import java.io.IOException;

public class SoundRecorderFfmpegImpl extends Thread implements SoundRecorder {
    private static final String TAG = "SoundRecorder";
    private AudioRecord mAudio;
    private boolean mClosed;
    private FileBuilder mBuilder;

    public SoundRecorderFfmpegImpl() {
        super("sound-recorder");

        mAudio = AudioUtils.openAudio();
        if (mAudio != null) {
            start();
        }
    }

    @Override
    public void stopRecording() {
        mBuilder = null;
    }

    @Override
    public void startRecording(FileBuilder builder) {
        mBuilder = builder;
        interrupt();
    }

    @Override
    public boolean isRecording() {
        return (mBuilder != null);
    }

    @Override
    public void run() {
        if (mClosed || mAudio == null) {
            return;
        }

        try {
            int sampleRate = mAudio.getSampleRate();
            int channelLayout = mAudio.getChannelConfiguration();
            int sampleFormat = mAudio.getAudioFormat();
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelLayout, sampleFormat) * 4;
            byte[] buffer = new byte[bufferSize];
            channelLayout = MediaUtility.channelLayoutToFfmpeg(channelLayout);
            sampleFormat = MediaUtility.sampleFormatToFfmpeg(sampleFormat);
            // Each pass of the outer loop either idles while no builder is set or runs one
            // recording session. That session lasts until the builder is cleared, a read returns
            // an error code, or close is called.
            while(!mClosed) {
                if (mBuilder == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }
                mAudio.startRecording();
                while (!mClosed) {
                    // The field is copied to a local once per chunk, so a concurrent stopRecording
                    // cannot null it between the check and addAudio; the chunk then goes to the
                    // builder captured before the read.
                    FileBuilder builder = mBuilder;
                    if (builder == null) {
                        break;
                    }

                    int n = mAudio.read(buffer, 0, buffer.length);
                    if (n == AudioRecord.ERROR_INVALID_OPERATION || n == AudioRecord.ERROR_BAD_VALUE) {
                        VPLog.w(TAG, "recording stopped: " + n);
                        break;
                    }

                    if (n > 0) {
                        builder.addAudio(buffer, n, sampleFormat, channelLayout, sampleRate);
                    }
                }
                try {
                    mAudio.stop();
                } catch (Exception e) {
                    VPLog.w(TAG, "fail to stop audio record", e);
                }
            }

            AudioUtils.closeAudio(mAudio);
        } catch (Throwable e) {
            VPLog.e(TAG, "fail to open sound recorder", e);
        }
    }

    /**
     * Waits up to 2 seconds for run to leave its loops; the IOException means the thread was still
     * alive after that wait.
     */
    @Override
    public void close() throws IOException {
        if (!mClosed) {
            mClosed = true;
            interrupt();
        }

        try {
            join(2000);
        } catch (InterruptedException e) {
        }

        if (isAlive()) {
            throw new IOException("Sound recorder is not closed properly");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

}
