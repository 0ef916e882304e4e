/*
 * Wraps CameraUtils' crop and transform helpers for Camera2 by supplying the sensor's active array
 * size from CameraCharacteristics.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public class Camera2Utils {
  /**
   * 由于 前后置摄像头 变形逻辑 + 剪切逻辑不一致,
   * 通过 boolean isFrontSensor 作为区别.
   * <p>
   * cropRegion 是可选参数, 为null时使用 sensor 的 SENSOR_INFO_ACTIVE_ARRAY_SIZE.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static Matrix computeTransformMatrix(CameraCharacteristics characteristics, boolean isFrontSensor,
                                              int lensFacing,
                                              int displayRotation,
                                              Size2 previewSize,
                                              Size2 srcFrameBufferSize,
                                              Size2 dstFrameBufferSize,
                                              DisplayLayout displayLayout,
                                              Rect cropRegion) {

    // Without an explicit crop, the full active array is used, so the matrix describes an unzoomed
    // sensor.
    if (cropRegion == null) {
      cropRegion = characteristics
          .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }
    return CameraUtils.computeTransformMatrix(isFrontSensor, lensFacing,
        displayRotation, previewSize,
        srcFrameBufferSize, dstFrameBufferSize,
        displayLayout, cropRegion);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public static boolean isCropRegionValid(CameraCharacteristics characteristics, Rect
      displayCropRegion) {
    // The display crop is checked against the sensor's active array read from the characteristics,
    // with no explicit crop rectangle involved.
    return CameraUtils.isCropRegionValid(displayCropRegion,
        characteristics
            .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE));
  }
}
