/*
 * Runs native image effects on buffers or textures, optionally wrapping each native call in calls
 * to the f object kept as mContext. The factory obtains that object from f.a() unless needContext
 * is false. It then creates the native processor between makeCurrentContext and
 * doneCurrentContext. If creation fails, it releases everything and returns null. release frees
 * the native object inside the same bracket, zeroes the handle and finally calls b() on mContext.
 */
package com.kwai.FaceMagic.nativePort;

import java.nio.ByteBuffer;

import org.wysaid.b.f;

public class FMImageProcess {
    /**
     * 0 means no native object; it stays 0 after release.
     */
    private long mNativeAddress = 0;
    private f mContext;

    private FMImageProcess(f parent) {
        mContext = parent;
    }

    public static FMImageProcess initWithSize(int width, int height) {
        // Defaults to needing a context.
        return initWithSize(width, height, true);
    }

    public static FMImageProcess initWithSize(int width, int height, boolean needContext) {
        f context = null;
        if (needContext) {
            context = f.a();
            // No context from f.a() means no processor; nothing native has been created yet.
            if (context == null) {
                return null;
            }
        }

        final FMImageProcess processor = new FMImageProcess(context);
        processor.makeCurrentContext();
        processor.mNativeAddress = nativeInitWithSize(width, height);
        processor.doneCurrentContext();
        // release also calls b() on the context obtained above, so a failed creation leaves
        // nothing held.
        if (processor.mNativeAddress == 0) {
            processor.release();
            return null;
        }

        return processor;
    }

    public void setBuiltinDataPath(String path) {
        // Unlike the other native calls here, this one runs without the
        // makeCurrentContext/doneCurrentContext bracket.
        nativeSetBuiltinDataPath(mNativeAddress, path);
    }

    public boolean setEffectWithPath(String path) {
        makeCurrentContext();
        boolean result = nativeSetEffectWithPath(mNativeAddress, path);
        doneCurrentContext();
        return result;
    }

    public boolean renderWithBuffer(ByteBuffer srcBuffer, ByteBuffer dstBuffer, int width, int height) {
        makeCurrentContext();
        boolean result = nativeRenderWithBuffer(mNativeAddress, srcBuffer, dstBuffer, width, height);
        doneCurrentContext();
        return result;
    }

    public boolean render(int inputTexture, int inputWidth, int inputHeight, int outputTexture) {
        makeCurrentContext();
        boolean result = nativeRender(mNativeAddress, inputTexture, inputWidth, inputHeight, outputTexture);
        doneCurrentContext();
        return result;
    }

    public void release() {
        makeCurrentContext();
        nativeRelease(mNativeAddress);
        doneCurrentContext();
        mNativeAddress = 0;

        if (mContext != null) {
            mContext.b();
        }
    }

    private void makeCurrentContext() {
        // With needContext false, mContext is null and both helpers do nothing, so native calls
        // run in whatever state the caller set up.
        if (mContext != null) {
            mContext.c();
        }
    }

    private void doneCurrentContext() {
        if (mContext != null) {
            mContext.d();
        }
    }

    protected static native long nativeInitWithSize(int width, int height);
    protected native void nativeSetBuiltinDataPath(long address, String path);
    protected native boolean nativeSetEffectWithPath(long address, String path);
    protected native boolean nativeRenderWithBuffer(long address, ByteBuffer srcBuffer, ByteBuffer dstBuffer, int width, int height);
    protected native boolean nativeRender(long address, int inputTexture, int inputWidth, int inputHeight, int outputTexture);
    protected static native void nativeRelease(long address);

    static {
        FMNativeLibraryLoader.load();
    }
}
