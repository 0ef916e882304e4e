package com.kwai.video.editorsdk2;

/**
 * Reads the audio samples of a track file at a given sample rate.
 */
public interface AudioDataRetriever {
}
