// Stand-in for the vendor CameraKit entry (devices are not rebuilt): this host has no vendor camera service, so there is no instance.
package com.huawei.camera.camerakit;

import android.content.Context;
import android.os.Handler;

public class CameraKit {

    /** Null: the vendor camera service is absent. */
    public static CameraKit getInstance(Context context) {
        return null;
    }

    public String[] getCameraIdList() {
        return new String[0];
    }

    public int[] getSupportedModes(String cameraId) {
        return new int[0];
    }

    public CameraInfo getCameraInfo(String cameraId) {
        return new CameraInfo();
    }

    public ModeCharacteristics getModeCharacteristics(String cameraId, int modeType) {
        return new ModeCharacteristics();
    }

    public void createMode(String cameraId, int modeType, ModeStateCallback callback, Handler handler) {
        // Fails at once on the calling thread and ignores the handler; CameraKit delivers mode
        // callbacks through the given handler.
        callback.onCreateFailed(cameraId, modeType, -1);
    }

    public void registerCameraDeviceCallback(CameraDeviceCallback callback, Handler handler) {
    }

    public void unregisterCameraDeviceCallback(CameraDeviceCallback callback) {
    }
}
