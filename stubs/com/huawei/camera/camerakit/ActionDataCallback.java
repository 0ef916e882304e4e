// Stand-in for the vendor CameraKit's ActionDataCallback (devices are not rebuilt): the callbacks the session overrides none of.
package com.huawei.camera.camerakit;

public abstract class ActionDataCallback {
}
