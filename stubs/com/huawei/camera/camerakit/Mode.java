// Stand-in for the vendor CameraKit's open camera mode (devices are not rebuilt): only made by CameraKit, which this host lacks.
package com.huawei.camera.camerakit;

import android.graphics.Rect;

public class Mode {
    private final ModeCharacteristics characteristics = new ModeCharacteristics();

    public ModeCharacteristics getModeCharacteristics() {
        return characteristics;
    }

    public void setFocus(int focusMode, Rect rect) {
    }

    public void setFlashMode(int flashMode) {
    }

    public void setZoom(float zoom) {
    }

    public <T> void setParameter(RequestKey<T> key, T value) {
    }

    /**
     * Takes no picture and calls back nothing in this stub, unlike CameraKit.
     */
    public void takePicture() {
    }

    public void stopPreview() {
    }

    public void release() {
    }
}
