// Stand-in for the vendor CameraKit's mode characteristics (not served here; devices are not rebuilt): what a camera mode supports.
package com.huawei.camera.camerakit;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import java.util.Collections;
import java.util.List;

public class ModeCharacteristics {

    public List<Object> getSupportedParameters() {
        return Collections.emptyList();
    }

    /**
     * Always null here, for every key, where CameraKit returns the device's value.
     */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return null;
    }

    public List<Size> getSupportedPreviewSizes(Class<?> target) {
        return Collections.emptyList();
    }

    public List<Size> getSupportedCaptureSizes(int format) {
        return Collections.emptyList();
    }

    public int[] getSupportedFlashMode() {
        return new int[0];
    }

    public float[] getSupportedZoom() {
        return new float[0];
    }

    public boolean isCaptureSupported() {
        return false;
    }
}
