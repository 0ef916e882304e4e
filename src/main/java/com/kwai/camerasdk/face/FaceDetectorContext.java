/*
 * Owns a native face detector and a native sensor manager, both created in the constructor, and
 * runs its setter native calls under this object's monitor only while the released flag is false.
 * setData sends model data to the detector at most once. Controllers from createController forward
 * config and enable changes to the video detector. release sets the flag and then frees the sensor
 * helper and both native handles on a new thread. After that, every setter returns without calling
 * native code.
 */
package com.kwai.camerasdk.face;

import android.content.Context;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.FaceDetectConfig;
import com.kwai.camerasdk.models.FaceDetectInitType;
import com.kwai.camerasdk.models.FaceDetectType;
import com.kwai.camerasdk.models.FaceDetectorName;
import com.kwai.camerasdk.utils.NativeLibraryLoader;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.DeviceCompat;

public class FaceDetectorContext {
    static {
        // The native library must be loaded before any native method of this class runs, so it is
        // loaded when the class is first initialized.
        NativeLibraryLoader.loadAll();
    }

    private Context context;
    private SensorUtils sensorUtils;
    /**
     * Handle returned by nativeInit. It is passed to every detector call and then to
     * nativeDestroy.
     */
    private long detectorPtr;
    /**
     * Handle shared by the detector, SensorUtils and nativeDestroy, so all three refer to the same
     * native sensor manager.
     */
    private long sensorManagerPtr;
    /**
     * This is volatile so that every thread reading it sees the latest value.
     */
    private volatile boolean released = false;

    /**
     * Becomes true only after nativeSetData returns, so only one data load reaches the detector.
     */
    private boolean dataSet = false;

    /**
     * The sensor manager is created first because both nativeInit and SensorUtils need its
     * pointer.
     */
    public FaceDetectorContext(Context appContext, FaceDetectType type, FaceDetectInitType faceDetectInitType) {
        context = appContext;
        sensorManagerPtr = nativeInitSensorManager();
        detectorPtr = nativeInit(sensorManagerPtr, type.getNumber(), faceDetectInitType.getNumber());
        sensorUtils = new SensorUtils(context, sensorManagerPtr);
    }

    public FaceDetectorContext(Context appContext, FaceDetectType type) {
        // Uses kFaceDetectInitAuto as the init type.
        this(appContext, type, FaceDetectInitType.kFaceDetectInitAuto);
    }

    public synchronized void setData(FaceDetectType type, String path) throws KSCameraSDKException.InvalidDataException {
        if (!released) {
            // While DeviceCompat.enabled is false nothing is sent and dataSet stays false, so a
            // later call can still load data. Once a load succeeds, later calls are ignored even
            // when they pass a different type or path. If nativeSetData throws, dataSet stays
            // false.
            if (!dataSet && DeviceCompat.enabled) {
                nativeSetData(detectorPtr, type.getNumber(), path);
                dataSet = true;
            }
        }
    }

    public synchronized void setIgnoreSensorUpdate(boolean ignore) {
        if (!released) {
            nativeIgnoreSensorUpdate(detectorPtr, ignore);
        }
    }

    public long getDetectorPtr() {
        return detectorPtr;
    }

    public long getSensorManagerPtr() {
        return sensorManagerPtr;
    }

    /**
     * The flag is set under the lock before the thread starts, so any synchronized setter entered
     * afterwards skips its native call. The thread runs without the lock, so release returns
     * without waiting for teardown, and a second call does nothing.
     */
    public synchronized void release() {
        if (!released) {
            released = true;
            // Native resources are freed on a separate thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // SensorUtils was built on sensorManagerPtr, so it is released before
                    // nativeDestroy frees that manager.
                    sensorUtils.release();
                    nativeDestroy(detectorPtr, sensorManagerPtr);
                }
            }).start();
        }
    }

    /**
     * Each call returns a new controller. Every controller locks on this context, so its calls are
     * serialized with setData and release. All of them target kVideoDetector.
     */
    public synchronized  FaceDetectController createController() {
        return new FaceDetectController() {
            @Override
            public void setConfig(FaceDetectConfig config) {
                synchronized (FaceDetectorContext.this) {
                    if (!released) {
                        // The config is sent as its serialized bytes.
                        nativeSetFaceDetectConfig(detectorPtr, FaceDetectorName.kVideoDetector.getNumber(), config.toByteArray());
                    }
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
                synchronized (FaceDetectorContext.this) {
                    if (!released) {
                        nativeSetFaceDetectEnabled(detectorPtr, FaceDetectorName.kVideoDetector.getNumber(), enabled);
                    }
                }
            }
        };
    }

    private native long nativeInit(long sensorMgrPtr, int type, int initType);
    private native void nativeDestroy(long resPtr, long sensorMgrPrt);
    private native void nativeSetData(long resPtr, int targetType, String path);
    private native long nativeInitSensorManager();
    private native void nativePrepare(long resPtr, int inputType);
    private native byte[][] nativeDetectFacesFromFrame(long ptr, VideoFrame videoFrame, int mode);
    private native int nativeGetType(long ptr);
    private native void nativeSetType(Context context, long resPtr, int type);
    private native void nativeSetFaceDetectConfig(long resPtr, int faceDetectorName, byte[] data);
    private native byte[] nativeGetFaceDetectConfig(long resPtr, int faceDetectorName);
    private native void nativeSetFaceDetectEnabled(long resPtr, int faceDetectorName, boolean enabled);
    private native void nativeIgnoreSensorUpdate(long resPtr, boolean ignore);
    private native void nativeSetEnableAdaptiveMinFaceSize(long resPtr, int faceDetectorName, boolean enabled);
    private native void nativeSetBusinessAndABTestParam(long resPtr, long abTestManagerPtr, String bizParam);
    private native void nativeSetTestDetectMode(long resPtr, int testDetectMode);
    private native void nativeSetFirstFrameValid(long resPtr, boolean valid);
}
