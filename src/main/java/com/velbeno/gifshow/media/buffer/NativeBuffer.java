/*
 * A VideoBuffer whose frames live in native memory behind an integer handle, with a backing file
 * in the SDK cache directory. Each Java method checks that the handle mId is nonzero and then
 * passes it to a matching static native method. close sets the handle back to zero, so later calls
 * return false or 0. Adding frames marks the buffer as waiting for a flush, and getCacheFile
 * flushes first. trim records the highest frame count seen; when the current count is below it,
 * getCacheFile saves the frames to a separate trim file, which close then puts in place of the
 * cache file.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.util.VPUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class NativeBuffer implements VideoBuffer {
    static {
        // The native library must be loaded before any of the native methods below can run, so it
        // is loaded when the class initialises.
        VPUtils.loadLibrary("videoprocessor");
    }

    protected File mCacheFile;
    protected int mId;
    protected int mPixelFormat;
    protected int mWidth;
    protected int mHeight;

    private boolean mWaitFlush;
    private File mTrimFile;
    private int mRecordMaxCnt;

    public NativeBuffer(@MediaUtility.FfmpegPixelFormat int pixelFormat, int width, int height, int itemSize)
            throws IOException {
        File buildDir = VideoProcessorSDK.getContext().getCacheStorageDirectory();

        // The cache directory may not exist yet, and createNewFile would fail without it.
        buildDir.mkdirs();

        // The file name takes a random number from an unseeded generator, so each buffer gets
        // its own file in the cache directory.
        mCacheFile = new File(buildDir, "native-" + new Random().nextLong() + ".bfr");

        // Deleting and then recreating leaves an existing, empty file for the native create call
        // to use.
        mCacheFile.delete();
        mCacheFile.createNewFile();

        // The native side gets the absolute path only when the file exists, and null otherwise.
        mId = create(pixelFormat, width, height, itemSize, mCacheFile != null && mCacheFile.exists() ? mCacheFile.getAbsolutePath() : null);
        mPixelFormat = pixelFormat;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Opens a buffer saved earlier; when open returns a zero handle, the format, width and height
     * all stay 0.
     */
    public NativeBuffer(String filename) throws IOException {
        mId = open(filename);
        mCacheFile = new File(filename);
        mPixelFormat = (mId == 0 ? 0 : getPixelFormat(mId));
        mWidth = (mId == 0 ? 0 : getWidth(mId));
        mHeight = (mId == 0 ? 0 : getHeight(mId));
    }

    public int getId() {
        return mId;
    }

    @MediaUtility.FfmpegPixelFormat
    public int getPixelFormat() {
        return mPixelFormat;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * An IOException from the native flush is printed and not thrown, and this buffer is returned
     * either way. The listener is called once, with position and total both equal to the frame
     * count, and only after a flush that succeeded.
     */
    public VideoBuffer flush(final FlushProgressListener listener) {
        boolean suc = false;
        synchronized (this) {
            if (mId != 0) {
                try {
                    flush(mId);
                    suc = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (listener != null && suc)
            listener.onFlushProgressUpdate(this, getCount(), getCount());
        return this;
    }

    /**
     * Returns 0 once the buffer is closed. A negative count from the native side is reported as an
     * error event and clamped to 0.
     */
    @Override
    public synchronized int getCount() {
        int count = 0;
        if (mId != 0) {
            count = getCount(mId);
            if (count < 0) {
                VideoProcessorSDK.getContext().onEvent("ks://error", "BufferCountError", "name", "NativeBuffer");
                count = 0;
            }
        }
        return count;
    }

    @Override
    public void newSegment() throws IOException {

    }

    public synchronized boolean trim(int count) {
        // Keeps the largest count seen before any trim. If the buffer held 30 frames and holds 20
        // afterwards, mRecordMaxCnt stays 30, and getCacheFile and close use that gap to tell that
        // frames were removed.
        mRecordMaxCnt = Math.max(getCount(), mRecordMaxCnt);
        return mId != 0 ? trim(mId, count) : false;
    }

    /**
     * segmentFlag is accepted only to match the interface and is not used.
     */
    public synchronized boolean addBuffer(byte[] buffer, int bufferOffset, @MediaUtility.FfmpegPixelFormat int pixelFormat, int width, int height,
                                          int stride, boolean toFront, int count, Object segmentFlag) {
        boolean isOk = false;

        if (mId != 0) {
            // The flag is set before the native call, so a failed add still makes the next
            // getCacheFile flush.
            mWaitFlush = true;
            isOk = addBuffer(mId, buffer, bufferOffset, pixelFormat, width, height, stride, toFront, count);
        }

        return isOk;
    }

    public synchronized boolean addBitmap(Bitmap bitmap, int bufferOffset, boolean toFront) {
        boolean isOk = false;

        if (mId != 0) {
            mWaitFlush = true;
            isOk = addBitmap(mId, bitmap, bufferOffset, toFront);
        }

        return isOk;
    }

    public synchronized boolean getBuffer(int index, byte[] buffer, int bufferOffset, int width, int height, int stride) {
        return mId != 0 ? getBuffer(mId, index, buffer, bufferOffset, width, height, stride) : false;
    }

    public synchronized boolean getBitmap(int index, Bitmap bitmap) {
        return mId != 0 ? getBitmap(mId, index, bitmap) : false;
    }

    public File getCacheFile() {
        // Pending writes are flushed so the file on disk holds every frame added so far.
        if (mWaitFlush) {
            flush(null);
            mWaitFlush = false;
        }

        if (mId != 0 && mRecordMaxCnt > getCount()) {
            // A single trim file is kept and reused; an older copy is deleted before the frames
            // are saved again.
            if (mTrimFile == null)
                mTrimFile = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), "native-" + new Random().nextLong() + ".bfr");
            else
                mTrimFile.delete();

            try {
                save(mId, mTrimFile.getAbsolutePath());
                return mTrimFile;
            } catch (IOException e) {
                e.printStackTrace();
                if (mTrimFile != null) {
                    mTrimFile.delete();
                    mTrimFile = null;
                }
            }
        }

        return mCacheFile;
    }

    @Override
    public synchronized void release() {
        close();

        mCacheFile.delete();
        if (mTrimFile != null) {
            mTrimFile.delete();
        }
    }

    @Override
    public Object getSegmentFlag() {
        return null;
    }

    @Override
    public synchronized void close() {
        if (mId != 0) {
            // Once a trim file holds the current frames, the cache file is deleted and the trim
            // file takes its place, so getCacheFile after close returns it.
            if (mRecordMaxCnt > getCount() && mTrimFile != null && mTrimFile.exists()) {
                mCacheFile.delete();
                mCacheFile = mTrimFile;
            }

            try {
                release(mId);
            } finally {
                mId = 0;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    /**
     * Each native method takes the handle that create or open returned.
     */
    private static native void flush(int id) throws IOException;

    private static native void save(int id, String filename) throws IOException;

    private static native int open(String filename) throws IOException;

    private static native int create(int pixelFormat, int width, int height, int itemSize, String filename);

    private static native int getPixelFormat(int id);

    private static native int getWidth(int id);

    private static native int getHeight(int id);

    private static native int getItemSize(int id);

    private static native int getCount(int id);

    private static native boolean trim(int id, int count);

    private static native boolean addBuffer(int id, byte[] buffer, int bufferOffset, int pixelFormat, int width, int height, int stride, boolean toFront, int count);

    private static native boolean addBitmap(int id, Bitmap bitmap, int bufferOffset, boolean toFront);

    private static native boolean getBuffer(int id, int index, byte[] buffer, int bufferOffset, int width, int height, int stride);

    private static native boolean getBitmap(int id, int index, Bitmap bitmap);

    private static native void release(int id);
}
