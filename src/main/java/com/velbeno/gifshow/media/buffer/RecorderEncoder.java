/*
 * Encodes raw frames into an MP4 file in the SDK cache directory, named by the current time in
 * milliseconds, through MP4Builder. addBuffer adds frames to a running count until finish or
 * cancel is called. Only the first of those two calls reaches the builder, and after it addBuffer
 * returns false.
 */
package com.velbeno.gifshow.media.buffer;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.builder.MP4Builder;
import com.velbeno.gifshow.media.model.EncodeConfig;

import java.io.File;
import java.io.IOException;

class RecorderEncoder {
    private MP4Builder mBuilder;
    private File mFile;

    private int mCnt;

    protected int mWidth;
    protected int mHeight;
    private boolean mWriteAble = true;

    public RecorderEncoder(int width, int height, int fps) throws IOException {
        mWidth = width;
        mHeight = height;


        mFile = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), "record-" + System.currentTimeMillis() + ".mp4");

        mBuilder = new MP4Builder(mFile, null, mWidth, mHeight, fps, getEncodeConfig());
    }

    public void finish() throws IOException {
        if (mWriteAble) {
            mWriteAble = false;
            mBuilder.finish();
        }
    }

    void cancel() {
        if (mWriteAble) {
            mWriteAble = false;
            mBuilder.cancel();
        }
    }

    public int getCount() {
        return mCnt;
    }

    public boolean addBuffer(byte[] buffer, int bufferOffset, int pixelFormat, int width, int height, int stride, boolean repeat, int count) {
        if (!mWriteAble)
            return false;

        // A frame added with count 3 raises the count by 3, so getCount reflects repeated frames.
        mCnt += count;

        mBuilder.addVideo(buffer, bufferOffset, pixelFormat, width, height, stride, repeat, count, null);

        return true;
    }

    public File getCacheFile() {
        return mFile;
    }

    private EncodeConfig getEncodeConfig() {
        // Takes the context's encode config and sets a fixed minimum quantiser, bitrate, x264
        // options, GOP size and motion-search range on it.
        EncodeConfig config = VideoProcessorSDK.getContext().getEncodeConfig();

        config.setVideoQmin(0);
        config.setVideoBitrate(2400000);
        config.setX264Params("deblock=0,0:cabac=0:mixed-refs=0:rc-lookahead=0:trellis=0:qpmin=0:qpmax=51:keyint=0:bitrate=30000:vbv_maxrate=30000:vbv_bufsize=30000:threads=6");
        config.setGopSize(0);
        config.setMeRange(4);

        return config;
    }
}
