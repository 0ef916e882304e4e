/*
 * Receives raw video frames and audio samples, then writes them out as a file on finish, or
 * discards them on cancel. It also reports the output size and the delay.
 */
package com.velbeno.gifshow.media.builder;

import java.io.IOException;

/**
 * Something that takes video frames and audio samples and makes a file of them when finished.
 */
public interface FileBuilder {
    boolean addVideo(byte[] data, int width, int height, int stride, int format, int orientation, boolean key,
                     int count, Object extra);

    boolean addAudio(byte[] data, int channel, int bits, int sampleRate, int source);

    void finish() throws IOException;

    void cancel();

    int getWidth();

    int getHeight();

    int getDelay();
}
