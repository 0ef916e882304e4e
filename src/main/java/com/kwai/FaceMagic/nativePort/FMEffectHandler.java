/*
 * Drives a native effect handler addressed by a long. create() builds it at the config's current
 * size and returns null when native creation yields zero. Per-frame calls pass time, sensor angle,
 * face landmarks or YUV camera frames, and render sizes to native code. The require* queries
 * report from native code whether face or camera input is wanted. Apart from create and release,
 * methods pass the address without checking it.
 */
package com.kwai.FaceMagic.nativePort;

import android.util.Log;

import com.kwai.FaceMagic.landmark.LandmarkBuffer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class FMEffectHandler {

    /**
     * Sent by ordinal: NV21 0, NV12 1, I420 2.
     */
    public enum CameraDataFormat { NV21, NV12, I420 }

    public static class CameraData {
        public ByteBuffer yuv;
        public CameraDataFormat format;
        public int width;
        public int height;
        public FMEffectConfig.CameraPosition position;
        public int rotation;
        public float fov;

        /**
         * yuv, format and position stay null here, and updateCameraData calls ordinal() on format
         * and position, so both must be set before that call.
         */
        public CameraData() {
            width = 0;
            height = 0;
            rotation = 0;
            fov = 60.0f;
        }
    }

    /**
     * Address of the FMEffectHandler in native
     */
    protected long mNativeAddress = 0;

    /**
     * Effect Config's object
     */
    protected FMEffectConfig mEffectConfig = null;

    /**
     * Constructor
     */
    protected FMEffectHandler() { }

    /**
     * Returns null if the native handler could not be created
     * @return FMEffectHandler or null
     */
    public static FMEffectHandler create(FMEffectConfig config) {
        FMEffectHandler handler = new FMEffectHandler();
        // Size is read from the config only once; later FMEffectConfig.resize calls do not reach
        // this handler, which has its own resize().
        handler.mNativeAddress = nativeCreate(config.width(), config.height());
        handler.mEffectConfig = config;
        // The config is stored before the check, but on a zero address the handler is dropped and
        // the caller gets null.
        return handler.mNativeAddress == 0 ? null : handler;
    }

    /**
     * Release the object
     */
    public void release() {
        // A zero address means the handler was never created or was already released; that case
        // only logs an error.
        if (mNativeAddress != 0) {
            nativeRelease(mNativeAddress);
            mNativeAddress = 0;
        } else {
            Log.e("FaceMagic", "Release the same effect handler more than once!");
        }
    }

    /**
     * Get the effect config object
     * @return FMEffectConfig
     */
    public FMEffectConfig getEffectConfig() {
        return mEffectConfig;
    }

    /**
     * Get the number of effects
     * @return effect number
     */
    public int getEffectNum() {
        return nativeGetEffectNum(mNativeAddress);
    }

    /**
     * Check if effect api valid
     * @return true: valid, false: invalid
     */
    public boolean isValid() {
        // Valid means a non-zero effect count, from the same native call that getEffectNum uses.
        return nativeGetEffectNum(mNativeAddress) != 0;
    }

    /* Public Functions */

    public void resize(int width, int height) {
        nativeResize(mNativeAddress, width, height);
    }

    public void update(double currentTime, double deltaTime) {
        nativeUpdate(mNativeAddress, currentTime, deltaTime);
    }

    public void updateSensorData(float angle) {
        nativeUpdateSensorData(mNativeAddress, angle);
    }

    public boolean requireFace() {
        return nativeRequireFace(mNativeAddress);
    }

    public void updateFace(LandmarkBuffer landmarkBuffer) {
        // Hands over the whole direct buffer together with pointCount; the buffer's position and
        // limit are left untouched here.
        nativeUpdateFace(mNativeAddress, landmarkBuffer.points, landmarkBuffer.pointCount);
    }

    public boolean requireCameraData() {
        return nativeRequireCameraData(mNativeAddress);
    }

    public void updateCameraData(CameraData cameraData) {
        // The format and camera position go as ordinals; a FRONT camera, for example, is sent as
        // 1.
        nativeUpdateCameraData(
                mNativeAddress,
                cameraData.yuv,
                cameraData.format.ordinal(),
                cameraData.width,
                cameraData.height,
                cameraData.position.ordinal(),
                cameraData.rotation,
                cameraData.fov
        );
    }

    public void render(int width, int height) {
        nativeRender(mNativeAddress, width, height);
    }

    public void drawTexture(int texture) {
        nativeDrawTexture(mNativeAddress, texture);
    }

    public void setEffects(long effectsAddress) {
        nativeSetEffects(mNativeAddress, effectsAddress);
    }

    public int getResultTexture() {
        return nativeGetResultTexture(mNativeAddress);
    }

    /* Native functions */

    protected static native long nativeCreate(int width, int height);

    protected static native void nativeRelease(long address);

    protected native void nativeResize(long address, int width, int height);

    protected native void nativeUpdate(long address, double currentTime, double deltaTime);

    protected native void nativeUpdateSensorData(long address, float angle);

    protected native void nativeRender(long address, int width, int height);

    protected native void nativeDrawTexture(long address, int texture);

    protected native void nativeSetEffects(long address, long effectsAddress);

    protected native int nativeGetEffectNum(long address);

    protected native int nativeGetResultTexture(long address);

    // Face

    protected native boolean nativeRequireFace(long address);

    protected native void nativeUpdateFace(long address, FloatBuffer buffer, int pointCount);

    // Camera

    protected native boolean nativeRequireCameraData(long address);

    protected native void nativeUpdateCameraData(long address, ByteBuffer data, int format, int width, int height, int position, int rotation, float fov);

    /* Library load statically */
    static {
        FMNativeLibraryLoader.load();
    }
}
