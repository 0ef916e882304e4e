/*
 * Abstract base that stores the native engine handle and the device type given by the subclass.
 * Subclasses implement the recording and playout halves independently.
 */
package com.kwai.video.stannis.audio;

/**
 * One way of recording and playing audio for the engine. Recording must be initialised before it
 * starts, and so must playout.
 */
public abstract class AudioDevice {

    /**
     * Protected so subclasses can reach the native handle; it is stored as given.
     */
    protected final long nativeStannis;
    private final int deviceType;

    protected AudioDevice(long nativeStannis, int deviceType) {
        this.nativeStannis = nativeStannis;
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /** Returns 0 on success and a negative value on error. */
    public abstract int initRecording(int sampleRate, int channels, int recordingPreset);

    public abstract boolean startRecording();

    public abstract boolean stopRecording();

    public abstract boolean isRecording();

    /**
     * Unlike initRecording, playout reports only success or failure, as a boolean.
     */
    public abstract boolean initPlayout(int sampleRate, int channels, int streamType);

    public abstract boolean startPlayout();

    public abstract boolean stopPlayout();

    public abstract boolean isPlaying();
}
