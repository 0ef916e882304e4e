// Stand-in for the vendor CameraKit's camera info (devices are not rebuilt): which way a camera faces.
package com.huawei.camera.camerakit;

public class CameraInfo {
    private int facingType = -1;

    public int getFacingType() {
        return facingType;
    }
}
