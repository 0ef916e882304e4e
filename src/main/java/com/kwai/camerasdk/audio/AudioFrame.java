/*
 * Carries one block of captured audio bytes with its channel count, sample rate and timestamp; the
 * block is tagged as audio for sinks.
 */
package com.kwai.camerasdk.audio;

import android.support.annotation.Keep;

import com.kwai.camerasdk.media.MediaFrame;

@Keep
public class AudioFrame extends MediaFrame {
    /**
     * Stored by reference; AudioControllerImpl passes the same array for every frame, so a sink
     * that keeps the data must copy it.
     */
    public byte[] data;
    public int channels;
    public int sampleRate;
    public long pts;

    public AudioFrame(byte[] data, int channels, int sampleRate, long pts) {
        this.data = data;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.pts = pts;
    }

    @Override
    public int mediaType() {
        return MediaFrame.kMediaDataTypeAudio;
    }
}
