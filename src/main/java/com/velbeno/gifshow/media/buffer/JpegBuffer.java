/*
 * Stores video frames as JPEG files named 0.jpg, 1.jpg and so on inside one directory, and count
 * is the number of files. Frames are appended at index count, trimmed from the end, and decoded
 * and scaled on read. A buffer can be reopened from its directory path. release deletes the files
 * and then the directory.
 */
package com.velbeno.gifshow.media.buffer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.util.MediaUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Frame store that keeps each frame as a numbered JPEG file in one directory, the buffer's cache
 * file. Used for frames too large for a native buffer.
 */
public class JpegBuffer implements VideoBuffer {
    /**
     * JPEG quality passed to Bitmap.compress for every stored frame.
     */
    private static final int QUALITY = 90;

    private final File dir;
    private final int width;
    private final int height;
    private int count;
    /**
     * Set by addBuffer to the flag of the last frame it added. newSegment replaces it with a fresh
     * object, so it no longer equals any earlier flag.
     */
    private Object segmentFlag;

    public JpegBuffer(int width, int height) throws IOException {
        // The random long in the name makes a clash unlikely. If the directory already exists, or
        // cannot be made, mkdirs returns false and construction fails.
        this.dir = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(),
                "jpeg-" + new Random().nextLong() + ".bfr");
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Opens a buffer written before; its size is that of its first frame.
     */
    public JpegBuffer(String path) throws IOException {
        this.dir = new File(path);
        if (!dir.isDirectory()) {
            throw new IOException("not a frame buffer: " + path);
        }
        // Counts consecutive files from 0.jpg. The first missing index ends the count, so frames
        // after a gap are ignored.
        while (frame(count).exists()) {
            count++;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Decodes only the bounds of frame 0. For an empty or unreadable buffer the bounds come
        // back negative, and Math.max turns them into a size of 0 by 0.
        BitmapFactory.decodeFile(frame(0).getPath(), bounds);
        this.width = Math.max(0, bounds.outWidth);
        this.height = Math.max(0, bounds.outHeight);
    }

    private File frame(int index) {
        return new File(dir, index + ".jpg");
    }

    @Override
    public int getPixelFormat() {
        return MediaUtility.PIX_FMT_RGBA;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getId() {
        // Derived from the directory path, so two instances opened on the same directory report
        // the same id.
        return dir.getAbsolutePath().hashCode();
    }

    @Override
    public synchronized int getCount() {
        return count;
    }

    @Override
    public VideoBuffer flush(VideoBuffer.FlushProgressListener listener) {
        if (listener != null) {
            listener.onFlushProgressUpdate(this, count, count);
        }
        return this;
    }

    @Override
    public synchronized void newSegment() {
        segmentFlag = new Object();
    }

    @Override
    public synchronized boolean trim(int newCount) {
        // newCount must lie between 0 and count. For example, with count 5, trim(3) deletes 3.jpg
        // and 4.jpg and leaves count at 3.
        if (newCount < 0 || newCount > count) {
            return false;
        }
        for (int i = newCount; i < count; i++) {
            frame(i).delete();
        }
        count = newCount;
        return true;
    }

    /**
     * Takes RGBA rows of the given stride; the frame is stored count times.
     */
    @Override
    public boolean addBuffer(byte[] buffer, int bufferOffset, int pixelFormat, int width, int height, int stride,
                             boolean repeat, int count, Object segmentFlag) {
        if (pixelFormat != MediaUtility.PIX_FMT_RGBA || buffer == null) {
            return false;
        }
        // Copies width*4 bytes from each row and skips the rest of the stride. For example, width
        // 2 with stride 12 copies 8 bytes per row and drops 4 bytes of padding.
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        for (int row = 0; row < height; row++) {
            pixels.put(buffer, bufferOffset + row * stride, width * 4);
        }
        pixels.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        try {
            // Stores the frame at least once, even when count is 0 or negative.
            for (int i = 0; i < Math.max(1, count); i++) {
                if (!addBitmap(bitmap, 0, repeat)) {
                    return false;
                }
            }
            this.segmentFlag = segmentFlag;
            return true;
        } finally {
            // The temporary bitmap is recycled on every path, including the early return on a
            // failed write.
            bitmap.recycle();
        }
    }

    @Override
    public synchronized boolean addBitmap(Bitmap bitmap, int bufferOffset, boolean repeat) {
        // Writes to the file at the current count. count only advances after a successful
        // compress, so after a failed write the next frame overwrites the same file.
        try (OutputStream out = new FileOutputStream(frame(count))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        count++;
        return true;
    }

    /**
     * Draws the frame, scaled, into the bitmap.
     */
    @Override
    public boolean getBitmap(int index, Bitmap bitmap) {
        if (index < 0 || index >= getCount()) {
            return false;
        }
        Bitmap frame = BitmapFactory.decodeFile(frame(index).getPath());
        if (frame == null) {
            return false;
        }
        // A null source rectangle draws the whole frame, stretched to fill the target bitmap
        // whatever its size.
        new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        frame.recycle();
        return true;
    }

    @Override
    public File getCacheFile() {
        return dir;
    }

    /**
     * Deletes the frames and their directory.
     */
    @Override
    public synchronized void release() {
        // Deletes every frame first, because File.delete only removes a directory that is empty.
        trim(0);
        dir.delete();
    }

    @Override
    public synchronized Object getSegmentFlag() {
        return segmentFlag;
    }

    /**
     * Does nothing. The frame files stay on disk until release is called.
     */
    @Override
    public void close() {
    }
}
