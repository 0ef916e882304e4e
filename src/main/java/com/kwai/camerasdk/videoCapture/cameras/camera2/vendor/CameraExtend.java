/*
 * Contract for vendor camera extensions: list the feature ids a camera supports at a preview size,
 * and switch them on or off.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import com.kwai.camerasdk.utils.Size2;

import java.util.ArrayList;

public interface CameraExtend {
    ArrayList<Integer> getSupportedFeatures(String cameraId, Size2 previewSize);
    boolean enableFeatures(ArrayList<Integer> features, boolean enable);
}
