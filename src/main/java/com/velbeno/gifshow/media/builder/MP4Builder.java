/*
 * Drives a native MP4 encoder through an integer handle returned by create, and every add,
 * compose, mix and finish call forwards that handle to a static native method. Each call takes
 * mLock, then the process-wide MediaUtility.sNativeLock, and checks that the handle is nonzero, so
 * once finish or cancel sets it to zero, later adds return false. Raw frames, bitmaps, audio,
 * whole files and recorded VideoBuffers can be fed in. An optional OnBuildListener gets progress
 * through ActionCallbackWrap, and in the Java compose loop it can stop the work by returning true.
 * finalize calls cancel, so an unfinished output is discarded.
 */
package com.velbeno.gifshow.media.builder;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.buffer.NativeBuffer;
import com.velbeno.gifshow.media.buffer.VideoBuffer;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.util.VPUtils;

import java.io.File;
import java.io.IOException;

public class MP4Builder implements FileBuilder {

    /**
     * Passed to native calls as the progress callback object and used by pushProgress; null means
     * no progress is reported.
     */
    private ActionCallbackWrap mCallback;
    /**
     * Guards mId and is taken before MediaUtility.sNativeLock in every method, keeping one lock
     * order.
     */
    private final Object mLock = new Object();
    /**
     * Native handle, where zero means it was never created or is already finished or cancelled;
     * the public methods check it before calling native code.
     */
    private int mId;
    private int mPixelFormat;

    private File mFile;
    private int mWidth;
    private int mHeight;

    private int mDelay;

    public MP4Builder(File output, String videoCodec, int width, int height, int delay) throws IOException {
        this(output, videoCodec, width, height, delay, VideoProcessorSDK.getContext().getEncodeConfig());
    }

    public MP4Builder(File output, String videoCodec, int width, int height, int delay, @NonNull EncodeConfig config) throws IOException {
        this(output, videoCodec, width, height, delay, config, true);
    }

    public MP4Builder(File output, String videoCodec, int width, int height, int delay, @NonNull EncodeConfig config, boolean video) throws IOException {
        // Rounds the dimensions down to even, so 721x405 becomes 720x404.
        width -= width % 2;
        height -= height % 2;

        synchronized (mLock) {
            synchronized (MediaUtility.sNativeLock) {
                try {
                    // hasVideo() is passed as the native bvideo flag, and the video parameter is
                    // passed as bmp4.
                    mId = create(output.getAbsolutePath(), videoCodec, width, height, delay, hasVideo(), video, config);
                } catch (IOException e) {
                    // If creation fails, it retries once with sizes rounded down to multiples of 8
                    // (720x404 becomes 720x400), unless they already are multiples of 8, in which
                    // case the original error is rethrown.
                    if (width % 8 == 0 && height % 8 == 0) {
                        throw e;
                    }

                    width -= width % 8;
                    height -= height % 8;

                    mId = create(output.getAbsolutePath(), videoCodec, width, height, delay, hasVideo(), video, config);
                }
            }

            mPixelFormat = getPixelFormat(mId);
        }

        // The stored size is the one that succeeded, which may be smaller than the one requested.
        mFile = output;
        mWidth = width;
        mHeight = height;
        mDelay = delay;
    }

    public void setOnActionCallback(OnBuildListener callback) {
        // pushProgress and the native calls receive this wrapper, not the listener itself.
        mCallback = callback == null ? null : new ActionCallbackWrap(callback);
    }

    public int getPixelFormat() {
        return mPixelFormat;
    }

    @Override
    public boolean addVideo(byte[] data, int width, int height, int stride, int format, int orientation, boolean key, int count, Object extra) {
        synchronized (mLock) {
            if (mId != 0) {
                synchronized (MediaUtility.sNativeLock) {
                    return addVideo(mId, data, width, height, stride, format, orientation, key, count);
                }
            } else {
                return false;
            }
        }
    }

    public boolean addBitmap(android.graphics.Bitmap bitmap, int orientation, boolean key) {
        synchronized (mLock) {
            if (mId != 0) {
                synchronized (MediaUtility.sNativeLock) {
                    return addBitmap(mId, bitmap, orientation, key);
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean addAudio(byte[] data, int channel, int bits, int samplerate, int source) {
        synchronized (mLock) {
            if (mId != 0) {
                synchronized (MediaUtility.sNativeLock) {
                    return addAudio(mId, data, channel, bits, samplerate, source);
                }
            } else {
                return false;
            }
        }
    }

    public boolean addFile(File source, boolean hasVideo, boolean hasAudio, boolean strict, long start, long end) throws IOException {
        return addFile(source, hasVideo, hasAudio, strict, start, end, 1f);
    }

    /**
     * start, end and speed go straight to native code, and the shorter overload uses speed 1.
     */
    public boolean addFile(File source, boolean hasVideo, boolean hasAudio, boolean strict, long start, long end, float speed) throws IOException {
        synchronized (mLock) {
            if (mId != 0) {
                synchronized (MediaUtility.sNativeLock) {
                    return addFile(mId, mCallback, source.getAbsolutePath(), hasVideo, hasAudio, strict, start, end, speed);
                }
            } else {
                return false;
            }
        }
    }

    public boolean compose(File input, File audio) throws IOException {
        // The buffer opened here is closed once composed; release would delete the input file.
        VideoBuffer buffer = VideoBufferUtils.openBuffer(input.getAbsolutePath());
        try {
            return compose(buffer, audio);
        } finally {
            buffer.close();
        }
    }

    public boolean compose(VideoBuffer input, File audio) throws IOException {
        synchronized (mLock) {
            if (mId == 0)
                return false;

            synchronized (input) {
                // Pending frames are flushed before the count or frames are read, and holding the
                // buffer's lock keeps BufferBuilder.finish from renaming and closing it meanwhile.
                input.flush(null);

                // Native buffers are composed entirely in native code by their id, while other
                // buffers are read frame by frame in Java below.
                if (input instanceof NativeBuffer) {
                    synchronized (MediaUtility.sNativeLock) {
                        return composeBuffer(mId, mCallback, input.getId(), audio == null ? null : audio.getAbsolutePath());
                    }
                }

                boolean result = true;

                if (audio != null) {
                    // Audio is added from 0 up to delay times frame count, so 30 frames at a delay
                    // of 40 give an end of 1200 in the delay's units.
                    result = addFile(audio, false, true, false, 0, getDelay() * input.getCount());
                }

                // One bitmap the size of the output is reused for every frame.
                Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                int total = input.getCount();
                for (int i = 0; i < total; ++i) {
                    // When the listener returns true, the loop stops early, and the returned
                    // result reflects only the audio step.
                    if (pushProgress(i, total)) {
                        break;
                    }

                    input.getBitmap(i, bitmap);
                    synchronized (MediaUtility.sNativeLock) {
                        // Frames are added with orientation 0 and are never marked as key frames.
                        addBitmap(mId, bitmap, 0, false);
                    }
                }
                return result;
            }
        }
    }

    private boolean pushProgress(int now, int total) {
        if (mCallback == null)
            return false;
        return mCallback.onActionCallback(mId, now, total);
    }

    public boolean mix(File input, File audio, float vpVolume, float audioVolume, int second) throws IOException {
        synchronized (mLock) {
            if (mId != 0) {
                synchronized (MediaUtility.sNativeLock) {
                    return addAudioMix(mId, mCallback, input.getAbsolutePath(), audio.getAbsolutePath(), vpVolume, audioVolume, second);
                }
            } else {
                return false;
            }
        }
    }

    @Override
    public void finish() throws IOException {
        synchronized (mLock) {
            if (mId != 0) {
                try {
                    synchronized (MediaUtility.sNativeLock) {
                        finish(mId, false);
                    }
                } finally {
                    // mId is cleared in finally, so a failed native finish is not retried and
                    // later calls return false.
                    mId = 0;
                }
            }
        }
    }

    @Override
    public void cancel() {
        synchronized (mLock) {
            if (mId != 0) {
                try {
                    synchronized (MediaUtility.sNativeLock) {
                        // Passing true as the delete flag and then deleting the file discards
                        // partial output, and errors here are swallowed.
                        finish(mId, true);
                    }
                    mFile.delete();
                } catch (Throwable e) {
                    // ignored
                } finally {
                    mId = 0;
                }
            }
        }
    }

    public File getOutput() {
        return mFile;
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
    protected void finalize() throws Throwable {
        try {
            // Calling cancel on collection frees a handle that was left open when neither finish
            // nor cancel ran.
            cancel();
        } finally {
            super.finalize();
        }
    }

    protected boolean hasVideo() {
        // Subclasses can override this to pass false as the native video flag at creation.
        return true;
    }

    private static native int create(String output, String acodec, int width, int height, int delay, boolean bvideo, boolean bmp4, EncodeConfig config) throws IOException;

    private static native boolean addVideo(int id, byte[] data, int width, int height, int stride, int format, int orientation, boolean key, int count);

    private static native boolean addBitmap(int id, android.graphics.Bitmap bitmap, int orientation, boolean key);

    private static native boolean addAudio(int id, byte[] data, int channel, int bits, int samplerate, int source);

    private static native boolean addFile(int id, Object callback, String input, boolean vpVideo, boolean vpAudio, boolean strict, long start, long end, float speed) throws IOException;

    private static native boolean compose(int id, Object callback, String input, String audio) throws IOException;

    private static native boolean composeBuffer(int id, Object callback, int buffer, String audio) throws IOException;

    private static native boolean addAudioMix(int id, Object callback, String input, String audio, float vp, float a, int second) throws IOException;

    private static native void finish(int id, boolean del) throws IOException;

    private static native int getPixelFormat(int id);
    
    static {
        // The native methods above need this library, which is loaded once when the class is
        // initialized.
        VPUtils.loadLibrary("videoprocessor");
    }

    class ActionCallbackWrap {
        OnBuildListener _callback;

        ActionCallbackWrap(OnBuildListener callback) {
            _callback = callback;
        }

        boolean onActionCallback(int oid, long now, long total) {
            // Narrows now and total to int before passing them to the listener.
            return _callback.onProgressChanged((int)now, (int)total);
        }
    }
}
