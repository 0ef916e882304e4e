/*
 * Holds camera settings in one lazily created instance: whether the front camera is in use, the
 * last camera state handed in, and the preview size array. Until setPreviewSizes supplies an
 * array, the preview sizes fall back to EncodeResolution.getResolution().
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;

public class CameraSettings {

    private int[] previewSizes;
    private int rotation;

    private boolean frontCamera;


    private static CameraSettings instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CameraSettings getInstance() {
        if (instance == null) {
            instance = new CameraSettings();
        }

        return instance;
    }

    public boolean getFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }

    /**
     * 获取当前 CameraController 状态
     */
    public CameraController.CameraState getCameraState() {
        return cameraState;
    }

    /**
     * 设置相机状态
     */
    public void setCameraState(CameraController.CameraState state) {
        this.cameraState = state;
    }

    private CameraController.CameraState cameraState;

    public int getRotation() {
        return rotation;
    }

    public int[] getPreviewSizes() {
        // A null array yields the encoder resolution instead, both before any setPreviewSizes call
        // and after setPreviewSizes(null).
        return previewSizes == null ? EncodeResolution.getResolution() : previewSizes;
    }

    public void setPreviewSizes(int[] previewSizes) {
        this.previewSizes = previewSizes;
    }
}
