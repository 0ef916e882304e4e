/*
 * Records frames into a VideoBuffer and audio into a MultiSegmentAudioBuilder, both created in the
 * constructor and fed through the FileBuilder callbacks. trimFrom cuts both streams back together.
 * finish closes the audio first, then moves the buffer's cache file to a timestamped .bfr path
 * under the SDK cache directory before closing the buffer. cancel instead releases both.
 */
package com.velbeno.gifshow.media.builder;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.buffer.VideoBuffer;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.gifshow.media.util.VPFileUtils;
import com.velbeno.utility.Log;

import java.io.File;
import java.io.IOException;

public class BufferBuilder implements FileBuilder {
    private MultiSegmentAudioBuilder mAudioBuilder;
    protected final VideoBuffer mVideoBuffer;
    protected int mWidth;
    protected int mHeight;

    protected int mDelay;
    private File mVideoBufferFile;

    public BufferBuilder(File outputAudioFile, final int format, int width, int height, int delay, int bufferIndex) throws IOException {
        mAudioBuilder = new MultiSegmentAudioBuilder(outputAudioFile);
        mVideoBuffer = VideoBufferUtils.create(format, width, height, bufferIndex);
        Log.v("Recorder2", String.format("%s %d %d", mVideoBuffer.getClass().getName(), width, height));
        mWidth = width;
        mHeight = height;
        mDelay = delay;
        // Only the target name is chosen here; the file itself appears when finish renames the
        // buffer's cache file onto it.
        mVideoBufferFile = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), System.currentTimeMillis() + "-video.bfr");
    }

    public File getVideoBuffer() {
        return mVideoBufferFile;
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

    @Override
    public boolean addVideo(byte[] data, int width, int height, int stride, int format, int orientation, boolean key, int count, Object obj) {
        long ms = System.currentTimeMillis();
        mVideoBuffer.addBuffer(data, width, height, stride, format, orientation, key, count, obj);
        Log.v("Recorder2", "addVideo cost " + (System.currentTimeMillis() - ms));
        return true;
    }

    @Override
    public boolean addAudio(byte[] data, int channel, int bits, int samplerate, int source) {
        return mAudioBuilder.addAudio(data, channel, bits, samplerate, source);
    }

    public void trimFrom(int frames, int audioFrames) throws IOException {
        // Video is trimmed before audio, so if the buffer trim throws, the audio is left
        // untouched.
        mVideoBuffer.trim(frames);
        mAudioBuilder.trimAudioFrom(audioFrames);
    }

    public int getAudioFrameCount() {
        return mAudioBuilder.getAudioFrameCount();
    }

    public VideoBuffer getBuffer() {
        return mVideoBuffer;
    }

    @Override
    public void finish() throws IOException {
        mAudioBuilder.finish();
        // Locking on the buffer keeps the rename and close apart from other code synchronized on
        // the same buffer, such as MP4Builder.compose, which flushes and reads it under that lock.
        synchronized (mVideoBuffer) {
            VPFileUtils.renameTo(mVideoBuffer.getCacheFile(), mVideoBufferFile);
            mVideoBuffer.close();
        }
    }

    @Override
    public void cancel() {
        mAudioBuilder.cancel();
        mVideoBuffer.release();
    }
}
