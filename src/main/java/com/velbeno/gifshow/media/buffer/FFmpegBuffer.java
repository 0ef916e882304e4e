package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;
import android.util.Log;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.builder.MP4Builder;
import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records video as a list of per-segment encoders, and each newSegment adds a RecorderEncoder with
 * the buffer's fixed size and delay. A frame goes to the encoder passed as its token, which
 * callers get from getSegmentFlag, or else to the newest one. flush and close finish every
 * encoder, and getCacheFile finishes them and then joins their files into one MP4 in the cache
 * directory. trim and release drop encoders through cancel, so segments removed that way never
 * reach the merged file.
 */
class FFmpegBuffer implements VideoBuffer {
    private List<RecorderEncoder> mEncoders = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    private int mDelay;

    public FFmpegBuffer(int width, int height, int delay) throws IOException {
        mWidth = width;
        mHeight = height;
        mDelay = delay;
    }

    @Override
    public int getPixelFormat() {
        return 26;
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
    public int getId() {
        return 0;
    }

    @Override
    public void newSegment() throws IOException {
        RecorderEncoder encoder = new RecorderEncoder(mWidth, mHeight, mDelay);
        mEncoders.add(encoder);
    }

    @Override
    public VideoBuffer flush(FlushProgressListener listener) {
        for (RecorderEncoder encoder : mEncoders) {
            try {
                encoder.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    @Override
    public int getCount() {
        int frameCount = 0;
        for (RecorderEncoder encoder : mEncoders) {
            frameCount += encoder.getCount();
        }

        return frameCount;
    }

    @Override
    public boolean trim(int frameCount) {
        if (frameCount > 0) {
            if (!mEncoders.isEmpty()) {
                RecorderEncoder encoder = mEncoders.remove(mEncoders.size() - 1);
                encoder.cancel();
            }
        } else {
            release();
        }

        return true;
    }

    @Override
    public boolean addBuffer(byte[] data, int offset, int length, int width, int height, int format, boolean intraFrame, int rotation, Object token) {
        RecorderEncoder encoder;
        if (token != null) {
            encoder = (RecorderEncoder) token;
        } else {
            // Without a token the newest segment gets the frame, so newSegment must have been
            // called first or get throws on the empty list.
            encoder = mEncoders.get(mEncoders.size() - 1);
        }

        encoder.addBuffer(data, offset, length, width, height, format, intraFrame, rotation);
        return false;
    }

    @Override
    public boolean addBitmap(Bitmap bitmap, int key, boolean force) {
        return false;
    }

    @Override
    public boolean getBitmap(int key, Bitmap bitmap) {
        return false;
    }

    @Override
    public File getCacheFile() {
        flush(null);
        File dest = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), "merge-" + System.currentTimeMillis() + ".mp4");
        String[] srcFiles = new String[mEncoders.size()];
        for (int i = 0; i < mEncoders.size(); i++) {
            RecorderEncoder encoder = mEncoders.get(i);
            srcFiles[i] = encoder.getCacheFile().getAbsolutePath();
        }
        // A nonzero result from mergeVideos starts a fallback that appends each source file, video
        // only, through MP4Builder. Files that are missing or report no positive duration are
        // skipped.
        if (MediaUtility.mergeVideos(srcFiles, dest.getAbsolutePath()) != 0) {
            try {
                MP4Builder builder = new MP4Builder(dest, "", mWidth, mHeight, mDelay);
                for (String srcFile : srcFiles) {
                    File f = new File(srcFile);
                    if (f.exists()) {
                        int dura = MediaUtility.getVideoDuration(srcFile);
                        Log.v("Recorder", srcFile + " " + dura);
                        if (dura > 0) {
                            builder.addFile(new File(srcFile), true, false, true, 0, 0);
                        }
                    }
                }
                builder.finish();
            } catch (IOException e) {
                e.printStackTrace();
                dest.delete();
                dest = null;
            }
        }
        return dest;
    }

    @Override
    public void release() {
        for (RecorderEncoder encoder : mEncoders) {
            encoder.cancel();
        }
        mEncoders.clear();
    }

    @Override
    public Object getSegmentFlag() {
        // Throws on an empty list, so this is only valid after newSegment.
        return mEncoders.get(mEncoders.size() - 1);
    }

    @Override
    public void close() {
        for (RecorderEncoder encoder : mEncoders) {
            try {
                encoder.finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
