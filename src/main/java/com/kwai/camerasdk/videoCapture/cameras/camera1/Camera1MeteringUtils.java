/*
 * Builds the view-to-camera metering transform and checks areas for the legacy camera API, whose
 * metering and focus areas use a fixed -1000 to 1000 space on both axes.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public class Camera1MeteringUtils {

    public static Matrix createMeteringMatrix(boolean usingFrontCamera, int id, int oriention, Size2 viewSize,
                                              Size2 previewSize, Size2 captureSize,DisplayLayout displayLayout) {
        return CameraUtils.getMeteringMatrix(usingFrontCamera, id, oriention, viewSize, previewSize, captureSize,displayLayout,
                                        new Rect(-1000, -1000, 1000, 1000));
    }

    /**
     * Uses the same bounds as createMeteringMatrix, so mapped areas are checked against the space
     * they were mapped into.
     */
    public static boolean isAreaValid(Rect rect) {
        return CameraUtils.isRectValid(rect, new Rect(-1000, -1000, 1000, 1000));//[-1000,1000]
    }

}
