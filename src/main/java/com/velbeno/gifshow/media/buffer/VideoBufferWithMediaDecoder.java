/*
 * A read-only VideoBuffer that decodes frames on demand from a video file through MediaDecoder. It
 * is sized by the larger of the encode config's width and height and uses the config's delay. The
 * frame count comes from duration divided by delay. getBitmap reads in order and seeks only when
 * the requested index does not follow the last one, wrapping to the start at the end of the video.
 * Adding, trimming and flushing do nothing. After close, the getters return 0 and getCacheFile
 * returns null.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;

import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.File;
import java.io.IOException;

public class VideoBufferWithMediaDecoder implements VideoBuffer {
    MediaDecoder mDecoder;
    private File mFile;

    private int mLastIndex = -1;

    private int mCount = 0;

    public VideoBufferWithMediaDecoder(File file) throws IOException {
        if(mDecoder != null) {
            mDecoder.close();
        }
        EncodeConfig config = VideoProcessorSDK.getContext().getEncodeConfig();
        // Without an encode config no decoder is made, so every getter returns 0 and every read
        // fails.
        if(config != null) {
            mDecoder = new MediaDecoder(file, Math.max(config.getWidth(), config.getHeight()), config.getDelay());
        }

        mFile = file;
    }

    public long getDuration() {
        return mDecoder != null ? mDecoder.getVideoDuration() : 0;
    }

    public int getDelay() {
        return mDecoder != null ? mDecoder.getDelay() : 0;
    }

    @Override
    public int getPixelFormat() {
        return mDecoder != null ? mDecoder.getPixelFormat() : 0;
    }

    @Override
    public int getWidth() {
        return mDecoder != null ? mDecoder.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return mDecoder != null ? mDecoder.getHeight() : 0;
    }

    @Override
    public int getId() {
        return mDecoder != null ? mDecoder.getId() : 0;
    }

    @Override
    public VideoBuffer flush(FlushProgressListener listener) {
        return null;
    }

    @Override
    public int getCount() {
        // A positive count is kept after the first computation; a result of 0 is computed again on
        // the next call.
        if(mCount > 0) {
            return mCount;
        }

        if (mDecoder != null && mDecoder.getDelay() != 0) {
            // Rounds up, so a duration of 1000 with a delay of 300 gives ceil(3.33) = 4 frames.
            mCount = (int) Math.ceil((double) mDecoder.getVideoDuration() / mDecoder.getDelay());

            if (mCount < 0) {
                VideoProcessorSDK.getContext().onEvent("ks://error", "BufferCountError", "name", "VideoBufferWithMediaDecoder", "VideoDuration", mDecoder.getVideoDuration(), "Delay", mDecoder.getDelay());
                mCount = 0;
            }

            return mCount;
        }

        return 0;
    }

    @Override
    public void newSegment() throws IOException {

    }

    @Override
    public boolean trim(int count) {
        return false;
    }

    @Override
    public boolean addBuffer(byte[] buffer, int bufferOffset, @MediaUtility.FfmpegPixelFormat int pixelFormat, int width, int height, int stride, boolean repeat, int count, Object segmentFlag) {
        return false;
    }

    @Override
    public boolean addBitmap(Bitmap bitmap, int bufferOffset, boolean repeat) {
        return false;
    }

    @Override
    public boolean getBitmap(int index, Bitmap bitmap) {
        if (mDecoder != null) {
            boolean suc = false;

            // A consecutive index continues decoding from where it is. Any other index seeks to
            // duration * index / count: with duration 1000 and count 4, index 2 seeks to 500.
            if (mLastIndex + 1 != index && getCount() != 0) {
                mDecoder.seekByTime(getDuration() * index / getCount());
            }

            suc = mDecoder.nextBitmap(bitmap);

            if (!suc) {
                // Past the end: wrap around to the first frame
                mDecoder.seekByTime(0);
                suc = mDecoder.nextBitmap(bitmap);
                // Recording index 0 lets a following request for index 1 read on without a seek.
                if (suc)
                    mLastIndex = 0;
            } else
                mLastIndex = index;

            return suc;
        }

        return false;
    }

    @Override
    public File getCacheFile() {
        // Returns the source video file while the decoder is open.
        return mDecoder != null ? mFile : null;
    }

    @Override
    public void release() {
        close();
    }

    @Override
    public Object getSegmentFlag() {
        return null;
    }

    @Override
    public void close() {
        if (mDecoder != null) {
            mDecoder.close();
            mDecoder = null;
        }
    }
}
