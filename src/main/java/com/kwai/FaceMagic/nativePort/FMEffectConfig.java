/*
 * Holds effect settings (size, path, config file name, camera position) on the Java side and
 * mirrors each setter into a native config created in the constructor. Each setter stores the
 * value first and forwards it only while the native address is non-zero. After release(), values
 * still change in Java but no longer reach native code. A caller-supplied LoadDataCallback, with
 * an opaque parameter, serves texture loads through loadTextureByFile.
 */
package com.kwai.FaceMagic.nativePort;

import java.nio.FloatBuffer;

public class FMEffectConfig {

    public enum CameraPosition {
        UNKNOWN, FRONT, BACK
    }

    /**
     * Implemented by callers; within this class only loadTexture is invoked, and it receives the
     * param stored by setLoadDataCallback.
     */
    public interface LoadDataCallback {

        String loadText(String path, boolean replaceEnd, String ext, boolean isEntirePath);
        FloatBuffer detectFaceWithFile(String path, boolean multiFaceSupport);
        FMTextureInfo loadTexture(String path, boolean isPureTextureName, Object info);
    }

    private int mWidth;
    private int mHeight;
    private String mPath;
    private String mConfigFileName;
    private CameraPosition mCameraPosition = CameraPosition.UNKNOWN;

    protected LoadDataCallback mLoadDataCallback;
    protected Object mLoadDataParam;

    public FMTextureInfo loadTextureByFile(String path, boolean isPure) {
        // Returns null when no callback has been set.
        return mLoadDataCallback == null ? null : mLoadDataCallback.loadTexture(path, isPure, mLoadDataParam);
    }

    public void setLoadDataCallback(LoadDataCallback callback, Object param) {
        mLoadDataCallback = callback;
        mLoadDataParam = param;
    }

    private long mNativeAddress = 0L;

    public FMEffectConfig() {
        mNativeAddress = nativeInit();
    }

    public int width() {
        return mWidth;
    }

    public int height() {
        return mHeight;
    }

    public String path() {
        return mPath;
    }

    public String configFileName() {
        return mConfigFileName;
    }

    public CameraPosition cameraPosition() {
        return mCameraPosition;
    }

    public long nativeAddress() {
        return mNativeAddress;
    }

    public void setPath(String path) {
        // Unlike setConfigFileName, a null path is stored and forwarded as is.
        mPath = path;
        if (mNativeAddress != 0) {
            nativeSetPath(mNativeAddress, mPath);
        }
    }

    public void setConfigFileName(String configFileName) {
        // Null becomes an empty string, so configFileName() and the native call never see null.
        mConfigFileName = configFileName == null ? "" : configFileName;
        if (mNativeAddress != 0) {
            nativeSetConfigFileName(mNativeAddress, mConfigFileName);
        }
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        if (mNativeAddress != 0) {
            nativeResize(mNativeAddress, mWidth, mHeight);
        }
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        mCameraPosition = cameraPosition;
        if (mNativeAddress != 0) {
            // Sent as the enum ordinal: UNKNOWN 0, FRONT 1, BACK 2.
            nativeSetCameraPosition(mNativeAddress, mCameraPosition.ordinal());
        }
    }

    public void release() {
        if (mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            // Zeroing makes a second release a no-op and stops the setters from calling native
            // code with the old address.
            mNativeAddress = 0L;
        }
    }

    /* Native Functions */

    public native long nativeInit();

    public native void nativeRelease(long nativeAddress);

    public native void nativeResize(long nativeAddress, int width, int height);

    public native void nativeSetCameraPosition(long nativeAddress, int cameraPosition);

    public native void nativeSetPath(long nativeAddress, String path);

    public native void nativeSetConfigFileName(long nativeAddress, String configFileName);

    /* Library load statically */
    static {
        FMNativeLibraryLoader.load();
    }
}
