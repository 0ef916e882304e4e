/*
 * The common interface for frame stores that the SDK can fill, read by index, count, trim and
 * persist to a cache file. Implementations that cannot write return false from the add and trim
 * methods.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;

import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public interface VideoBuffer extends Closeable {
    /**
     * Receives a position and a total. NativeBuffer reports both as the frame count once a flush
     * succeeds.
     */
    interface FlushProgressListener {
        boolean onFlushProgressUpdate(VideoBuffer buffer, long pos, long total);
    }

    @MediaUtility.FfmpegPixelFormat
    int getPixelFormat();

    int getWidth();

    int getHeight();

    int getId();

    int getCount();

    VideoBuffer flush(VideoBuffer.FlushProgressListener listener);

    void newSegment() throws IOException;

    boolean trim(int count);

    boolean addBuffer(byte[] buffer, int bufferOffset, @MediaUtility.FfmpegPixelFormat int pixelFormat, int width, int height, int stride, boolean repeat, int count, Object segmentFlag);

    boolean addBitmap(Bitmap bitmap, int bufferOffset, boolean repeat);

    boolean getBitmap(int index, Bitmap bitmap);

    File getCacheFile();

    void release();

    Object getSegmentFlag();

    @Override
    void close();
}
