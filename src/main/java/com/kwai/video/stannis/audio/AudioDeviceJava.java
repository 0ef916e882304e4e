/*
 * Each direction follows init, start, stop. Init creates a fresh AudioRecord or AudioTrack, and
 * start begins it and reports whether it is really running. Stop halts it, releases it and drops
 * the reference, so starting again needs another init. Every method is synchronized on the
 * instance, so recording and playout calls from different threads take turns.
 */
package com.kwai.video.stannis.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

/**
 * The audio device on the platform's AudioRecord and AudioTrack.
 */
class AudioDeviceJava extends AudioDevice {

    private AudioRecord audioRecord;
    private AudioTrack audioTrack;

    /**
     * Device type 0 when none is given.
     */
    AudioDeviceJava(long nativeStannis) {
        this(nativeStannis, 0);
    }

    AudioDeviceJava(long nativeStannis, int deviceType) {
        super(nativeStannis, deviceType);
    }

    @Override
    public synchronized int initRecording(int sampleRate, int channels, int recordingPreset) {
        // Any channel count other than 2 falls back to mono.
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize reports an unsupported rate or format as a negative value; that becomes
        // -1.
        if (bufferSize <= 0) {
            return -1;
        }
        try {
            // Twice the minimum buffer, so 3840 bytes becomes 7680; recordingPreset is passed as
            // the audio source.
            audioRecord = new AudioRecord(recordingPreset, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize * 2);
        } catch (IllegalArgumentException | SecurityException e) {
            // -2 when the AudioRecord constructor throws.
            return -2;
        }
        // -3 when the recorder was built but did not initialise.
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED ? 0 : -3;
    }

    @Override
    public synchronized boolean startRecording() {
        if (audioRecord == null) {
            return false;
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            return false;
        }
        // Reads the state back, since startRecording can return without the recorder actually
        // recording.
        return isRecording();
    }

    @Override
    public synchronized boolean stopRecording() {
        if (audioRecord == null) {
            return false;
        }
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            return false;
        } finally {
            // Released even when stop threw, so a failed stop still returns false with the
            // recorder gone.
            audioRecord.release();
            audioRecord = null;
        }
        return true;
    }

    @Override
    public synchronized boolean isRecording() {
        return audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    @Override
    public synchronized boolean initPlayout(int sampleRate, int channels, int streamType) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        try {
            // Same doubling as for recording; streamType is the platform stream type, and data is
            // streamed.
            audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize * 2, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // All playout failures collapse into false, with no code telling them apart.
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    @Override
    public synchronized boolean startPlayout() {
        if (audioTrack == null) {
            return false;
        }
        try {
            audioTrack.play();
        } catch (IllegalStateException e) {
            return false;
        }
        return isPlaying();
    }

    @Override
    public synchronized boolean stopPlayout() {
        if (audioTrack == null) {
            return false;
        }
        try {
            audioTrack.stop();
        } catch (IllegalStateException e) {
            return false;
        } finally {
            audioTrack.release();
            audioTrack = null;
        }
        return true;
    }

    @Override
    public synchronized boolean isPlaying() {
        return audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }
}
