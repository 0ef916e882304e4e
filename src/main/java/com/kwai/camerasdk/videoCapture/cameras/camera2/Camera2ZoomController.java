/*
 * Maps zoom values and zoom steps onto a Camera2 SCALER_CROP_REGION set on the session's request
 * builder. reset reads the maximum digital zoom and active array to set the support flag, a
 * maximum of at least 1 and a full-sensor crop. setZoom(float) clamps the value to 1 through the
 * maximum, computes a centered crop, and only when the crop changes stores it, sets it on the
 * builder, calls session.startCapture() and notifies the listener. setZoom(int) maps steps 1 to 51
 * linearly onto 1 through the maximum. Camera2PictureControl reads getCropRegion for its still
 * requests.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * 目前变焦的逻辑是线性变焦. 我们的是从1开始编号(intstep)的逻辑: 从1 - 51步, 1为不变焦, 51为MaxZoom.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class Camera2ZoomController implements ZoomController {
  @NonNull
  private final Camera2Session session;
  private boolean zoomSupported = true;
  private float maxZoom = 0;
  private float zoom = 0;
  private Rect cropRegion;
  private int zoomSteps = 0;
  @Nullable
  private OnZoomListener zoomListener;

  Camera2ZoomController(@NonNull Camera2Session session) {
    this.session = session;
  }

  @Override
  public final boolean isZoomSupported() {
    return zoomSupported;
  }

  @Override
  public int getMaxZoomSteps() {
    return 51;
  }

  @Override
  public float getMaxZoom() {
    return maxZoom;
  }

  @Override
  public float getZoom() {
    return zoom;
  }


  @Override
  public void setZoom(float zoom) {
    // Both values come from the session and may be unset before the camera opens; the call is then
    // ignored.
    if (session.captureRequestBuilder == null || session.characteristics == null) {
      return;
    }

    final Float maxZoom = session.characteristics.get(CameraCharacteristics
        .SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    if (maxZoom == null) {
      return;
    }

    if (maxZoom < 1) {
      return;
    }
    float targetZoomValue = zoom;
    if (targetZoomValue > maxZoom) {
      targetZoomValue = maxZoom;
    }
    if (targetZoomValue < 1) {
      targetZoomValue = 1;
    }

    Rect zoomRect = calculateCropRegion(targetZoomValue);
    if (zoomRect == null) {
      return;
    }

    // An unchanged crop returns without restarting capture or notifying, so repeated equal values
    // cost nothing.
    if (this.cropRegion == null || !this.cropRegion.equals(zoomRect)) {
      this.cropRegion = zoomRect;
      this.zoom = targetZoomValue;
      session.captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
      session.startCapture();
      this.zoomSteps = (int) (this.zoom - (51.0f / (maxZoom - 1)));
      // zoomSteps is clamped to 0 through 51.
      this.zoomSteps = Math.max(Math.min(51, this.zoomSteps), 0);

      if (zoomListener != null) {
        // The listener gets the clamped value first and the value originally requested second.
        zoomListener.onZoomChanged(targetZoomValue, zoom);
      }
    }
  }

  /**
   * Example: a 4000x3000 array at zoom 2 gives 2000x1500 and Rect(1000, 750, 3000, 2250).
   * Coordinates come only from the array's width and height, and zoom must be nonzero.
   */
  public Rect calculateCropRegion(float zoom) {
    Rect rect = session.characteristics
        .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    if (rect == null) {
      return null;
    }
    float croppedWidth = rect.width() / zoom;
    float croppedHeight = rect.height() / zoom;
    Rect zoomRect = new Rect(
        Math.round((rect.width() - croppedWidth) / 2),
        Math.round((rect.height() - croppedHeight) / 2),
        (int) ((rect.width() + croppedWidth) / 2),
        (int) ((rect.height() + croppedHeight) / 2));
    return zoomRect;
  }

  public Rect getCropRegion() {
    return cropRegion;
  }

  @Override
  public void setZoom(@IntRange(from = 1) int step) {
    if (session.captureRequestBuilder == null || session.characteristics == null) {
      return;
    }
    final Float maxZoom = session.characteristics.get(CameraCharacteristics
        .SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    if (maxZoom == null || maxZoom < 1) {
      return;
    }
    // Steps start at 1, so step 1 becomes 0 and maps to zoom 1.
    step = step - 1;
    // 按着maxX 进行 线性插值.
    float targetZoom = (maxZoom - 1) * step / 50.0f + 1;
    setZoom(targetZoom);
  }

  @Override
  public void setOnZoomListener(@NonNull OnZoomListener listener) {
    this.zoomListener = listener;
  }

  @Override
  public void reset() {
    final Float maxZoom = session.characteristics.get(CameraCharacteristics
        .SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    // Zoom counts as supported only when the maximum is above 1.
    zoomSupported = maxZoom != null && maxZoom > 1;

    final Float localMaxZoom = session.characteristics.get(CameraCharacteristics
        .SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    if (localMaxZoom == null || localMaxZoom <= 1) {
      this.maxZoom = 1;
    } else {
      this.maxZoom = localMaxZoom;
    }
    zoom = 1.0f;
    zoomSteps = 0;
    Rect activeArray = session.characteristics
        .get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    // The crop starts as the whole active array, so the first real zoom change differs from it.
    cropRegion = new Rect(0, 0, activeArray.width(), activeArray.height());
  }
}
