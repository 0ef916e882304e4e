/*
 * Holds the track file path and sample rate given at construction. Both fields are final, so each
 * retriever stays bound to one file and one rate.
 */
package com.kwai.video.editorsdk2;

/**
 * The audio data retriever EditorSdk2Utils hands out for one track file.
 */
class AudioDataRetrieverImpl implements AudioDataRetriever {

    private final String trackFilePath;
    private final double samplesPerSecond;

    AudioDataRetrieverImpl(String trackFilePath, double samplesPerSecond) {
        this.trackFilePath = trackFilePath;
        this.samplesPerSecond = samplesPerSecond;
    }
}
