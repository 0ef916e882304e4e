/*
 * Wraps a native live-pet effect object that is reached through a long handle. The static
 * factories create that object and return null when native creation yields 0. Every method except
 * release checks the handle first and, while it is 0, does nothing or returns false or 0.
 * Otherwise it forwards its arguments to the matching native call. release frees the object and
 * zeroes the handle, so later calls become no-ops. TimeStamp carries the current time and duration
 * that updateTime passes on.
 */
package com.kwai.FaceMagic.nativePort;

import android.text.TextUtils;

import java.util.Locale;

public class FMEffectLivePet {
    private long mNativeAddress;
    /**
     * Default size, kept by init(); only the no-argument renderDirectBy3D reads these fields, and
     * reSize does not change them.
     */
    private int mWidth = 720;
    private int mHeight = 1280;

    private FMEffectLivePet() {
        mNativeAddress = 0;
    }

    private FMEffectLivePet(int width, int height) {
        mWidth = width;
        mHeight = height;
        mNativeAddress = 0;
    }

    public static FMEffectLivePet init() {
        FMEffectLivePet livePet = new FMEffectLivePet();
        livePet.mNativeAddress = nativeCreateLivePet();
        // A zero handle means native creation failed, so the caller gets null instead of an
        // unusable instance.
        if (livePet.mNativeAddress == 0) {
            nativeRelease(livePet.mNativeAddress);
            return null;
        } else {
            return livePet;
        }
    }

    public static FMEffectLivePet initWithSize(int width, int height) {
        FMEffectLivePet livePet = new FMEffectLivePet(width, height);
        livePet.mNativeAddress = nativeCreateLivePetArg(width, height);
        if (livePet.mNativeAddress == 0) {
            nativeRelease(livePet.mNativeAddress);
            return null;
        } else {
            return livePet;
        }
    }

    public void setBuiltinDataPath(String path) {
        // TextUtils.isEmpty is true for both null and "", so either is ignored without reaching
        // native code.
        if (TextUtils.isEmpty(path) || mNativeAddress == 0) {
            return;
        }

        nativeSetBuiltinDataPath(mNativeAddress, path);
    }

    public void setEffectWithPath(String path) {
        if (TextUtils.isEmpty(path) || mNativeAddress == 0) {
            return;
        }

        nativeSetEffectWithPath(mNativeAddress, path);
    }

    public void set3DAction(int actionType) {
        if (mNativeAddress == 0) {
            return;
        }
        nativeSet3DAction(mNativeAddress, actionType);
    }

    public void setNeedShadow(boolean needShadow) {
        if (mNativeAddress == 0) {
            return;
        }
        nativeSetNeedShadow(mNativeAddress, needShadow);
    }

    public void reSize(int width, int height) {
        if (mNativeAddress == 0) {
            return;
        }

        nativeResize(mNativeAddress, width, height);
    }

    public boolean render(int srcTexture, int srcWidth, int srcHeight) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeRender(mNativeAddress, srcTexture, srcWidth, srcHeight);
    }

    public boolean renderEffects(int width, int height) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeRenderEffects(mNativeAddress, width, height);
    }

    public boolean renderDirectBy3D(int srcWidth, int srcHeight) {
        if (mNativeAddress == 0) {
            return false;
        }

        return nativeRenderBy3D(mNativeAddress, srcWidth, srcHeight);
    }

    public boolean renderDirectBy3D() {
        // Sizes below 1 are rejected; otherwise the size stored at construction is used, e.g.
        // 720x1280 after init().
        if (mNativeAddress == 0 || mWidth < 1 || mHeight < 1) {
            return false;
        } else {
            return nativeRenderBy3D(mNativeAddress, mWidth, mHeight);
        }
    }

    public void updateTime(TimeStamp ts) {
        if (mNativeAddress == 0 || ts == null) {
            return;
        }

        // Both doubles go through unchanged; a null TimeStamp is skipped, not treated as zero
        // time.
        nativeUpdateTime(mNativeAddress, ts.getCurrentTime(), ts.getDuration());
    }

    public int getResultTex() {
        if (mNativeAddress == 0) {
            // 0 is returned when no native object exists; GL never hands out 0 as a generated
            // texture name.
            return 0;
        }

        return nativeGetResultTex(mNativeAddress);
    }

    /**
     * Runs even on a zero handle, so a second call passes 0 to nativeRelease; zeroing afterward
     * disables every other method.
     */
    public void release() {
        nativeRelease(mNativeAddress);
        mNativeAddress = 0;
    }

    private static native long nativeCreateLivePet();
    private static native long nativeCreateLivePetArg(int width, int height);
    private native void nativeSetBuiltinDataPath(long address, String path);
    private native void nativeSetEffectWithPath(long address, String path);
    private native void nativeSet3DAction(long address, int actionType);
    private native void nativeSetNeedShadow(long address, boolean needShadow);
    private native void nativeResize(long address, int width, int height);
    private native boolean nativeRender(long address, int srctexId, int srcWidth, int srcHeight);
    private native boolean nativeRenderEffects(long address, int width, int height);
    private native boolean nativeRenderBy3D(long address, int srcWidth, int srcHeight);
    private native void nativeUpdateTime(long address, double currentTime, double duration);
    private native int nativeGetResultTex(long address);
    private static native void nativeRelease(long address);

    static {
        // Loads the libraries when the class initializes, before any of its native methods can
        // run.
        FMNativeLibraryLoader.load();
    }

    public static class TimeStamp {
        private double currentTime;
        private double duration;

        public TimeStamp() {};

        public TimeStamp(double currentTime, double duration) {
            this.currentTime = currentTime;
            this.duration = duration;
        }

        public double getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(double currentTime) {
            this.currentTime = currentTime;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;

            if (obj instanceof TimeStamp) {
                TimeStamp another = (TimeStamp) obj;
                if (another.currentTime == currentTime && another.duration == duration) {
                    result = true;
                }
            }

            return result;
        }

        @Override
        public String toString() {
            // Locale.CHINA fixes the number format, and %f prints six decimals, e.g. 1.5 becomes
            // "1.500000".
            return String.format(Locale.CHINA, "currentTime:%f, duration:%f", currentTime, duration);
        }
    }
}
