/*
 * Plain holder for one scene's audio settings, filled in all at once by the constructor and read
 * through getters. deviceType is the only field that can change afterwards, through setDeviceType.
 */
package com.kwai.video.stannis.audio;

/**
 * How the audio devices are set up for one scene. The engine fills it in; the device type can be
 * overridden afterwards.
 */
public class AudioDeviceConfig {

    private int scene;
    private int deviceType;
    private int audioMode;
    private int audioManagerMode;
    private int streamType;
    private int recordingPreset;
    private int captureSampleRate;
    private int captureChannelNum;
    private int playbackSampleRate;
    private int playbackChannelNum;
    private int roundTripLatency;
    /**
     * Carried for the reader; nothing in this class acts on it.
     */
    private boolean needRestart;

    /**
     * Eleven int parameters in a row, so swapping two of them still compiles; callers must keep
     * this exact order.
     */
    public AudioDeviceConfig(int scene, int deviceType, int audioMode, int audioManagerMode, int streamType,
                             int recordingPreset, int captureSampleRate, int captureChannelNum,
                             int playbackSampleRate, int playbackChannelNum, int roundTripLatency,
                             boolean needRestart) {
        this.scene = scene;
        this.deviceType = deviceType;
        this.audioMode = audioMode;
        this.audioManagerMode = audioManagerMode;
        this.streamType = streamType;
        this.recordingPreset = recordingPreset;
        this.captureSampleRate = captureSampleRate;
        this.captureChannelNum = captureChannelNum;
        this.playbackSampleRate = playbackSampleRate;
        this.playbackChannelNum = playbackChannelNum;
        this.roundTripLatency = roundTripLatency;
        this.needRestart = needRestart;
    }

    public int getScene() {
        return scene;
    }

    public int getDeviceType() {
        return deviceType;
    }

    /**
     * Overrides the type the engine chose, with no check that the value names a real device.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getAudioMode() {
        return audioMode;
    }

    public int getAudioManagerMode() {
        return audioManagerMode;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getRecordingPreset() {
        return recordingPreset;
    }

    public int getCaptureSampleRate() {
        return captureSampleRate;
    }

    public int getCaptureChannelNum() {
        return captureChannelNum;
    }

    public int getPlaybackSampleRate() {
        return playbackSampleRate;
    }

    public int getPlaybackChannelNum() {
        return playbackChannelNum;
    }

    public int getRoundTripLatency() {
        return roundTripLatency;
    }

    public boolean isNeedRestart() {
        return needRestart;
    }

    @Override
    public String toString() {
        // Covers only scene, device type, audio mode and the two rate-by-channels pairs, for
        // example capture=48000x2. Audio manager mode, stream type, preset, latency and the
        // restart flag are left out.
        return "AudioDeviceConfig{scene=" + scene + ", deviceType=" + deviceType + ", audioMode=" + audioMode
                + ", capture=" + captureSampleRate + "x" + captureChannelNum + ", playback=" + playbackSampleRate
                + "x" + playbackChannelNum + "}";
    }
}
