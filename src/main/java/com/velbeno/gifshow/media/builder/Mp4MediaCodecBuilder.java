/*
 * Wraps a MediaCodecEncoder behind the FileBuilder interface so bitmaps can be fed one at a time
 * into the file given at construction. Raw-buffer video input returns false and audio input
 * throws.
 */
package com.velbeno.gifshow.media.builder;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class Mp4MediaCodecBuilder implements FileBuilder {
    private MediaCodecEncoder mEncoder;
    private File mFile;
    private int mWidth;
    private int mHeight;
    private int mDelay;

    /**
     * durl is passed to the encoder, while vt is accepted but not kept.
     */
    public Mp4MediaCodecBuilder(File file, String durl, String vt, int w, int h, int delay) throws IOException {
        mEncoder = new MediaCodecEncoder(file.getAbsolutePath(), durl, w, h, delay);
        mFile = file;
        mWidth = w;
        mHeight = h;
        mDelay = delay;
    }

    /**
     * Each call appends one frame; timing comes from the delay given at construction.
     */
    public void addVideo(Bitmap bitmap) throws IOException {
        mEncoder.addFrame(bitmap);
    }

    @Override
    public boolean addVideo(byte[] input, int width, int height, int pixelSize, int bytesSize, int angle, boolean videoReverse, int cropWidth, Object userParams) {
        return false;
    }

    @Override
    public boolean addAudio(byte[] input, int offSet, int length, int channels, int audioFormat) {
        throw new UnsupportedOperationException("addAudio");
    }

    @Override
    public void finish() throws IOException {
        mEncoder.finish();
    }

    @Override
    public void cancel() {
        mEncoder.cancel();
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getDelay() {
        return mDelay;
    }

    public File getOutput() {
        return mFile;
    }

    /**
     * When this object is garbage collected the encoder is cancelled and the output file deleted,
     * even after finish.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            cancel();
            mFile.delete();
        } finally {
            super.finalize();
        }
    }
}
