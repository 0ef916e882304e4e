/*
 * Builds the matrix that maps between camera and view coordinates for the CameraKit path, by
 * handing the orientation and size data to the shared CameraUtils builder.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;

import com.huawei.camera.camerakit.ModeCharacteristics;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

/**
 * 华为的矩阵转为正常的矩阵
 */

public class CameraKitMatrices {

    /**
     * The result comes from CameraUtils.createMatrix with the same orientations, sizes, layout and
     * target rectangle; nothing here changes them.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static Matrix createMatrix(ModeCharacteristics mode, boolean isFront, int sensorOrientation, int cameraDisplayOrientation, Size2 cameraSize, Size2 imageSize, Size2 windowSize, DisplayLayout displayLayout, Rect targetRect) {
        return CameraUtils.createMatrix(isFront, sensorOrientation, cameraDisplayOrientation, cameraSize, imageSize, windowSize, displayLayout, targetRect);
    }
}
