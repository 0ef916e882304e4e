// Stand-in for the vendor CameraKit's mode state callback (devices are not rebuilt).
package com.huawei.camera.camerakit;

public abstract class ModeStateCallback {
    public void onCreated(Mode mode) {
    }

    public void onCreateFailed(String cameraId, int modeType, int errorCode) {
    }
}
