package com.kwai.video.stannis.audio;

/**
 * Hears the audio the engine records.
 */
public interface AudioRecordListener {
}
