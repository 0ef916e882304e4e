/*
 * Clamps zoom requests to the range the session's mode reports, applies them, and tracks a
 * matching step on a 0 to 51 scale. The top of the range is the last entry of the supported zoom
 * list. reset reads that value into maxZoom and zoomSupported, which otherwise keep their starting
 * values. Step requests are turned into a zoom ratio and go through the same float path, which
 * also notifies the listener.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * 相机的缩放操作
 */

@TargetApi(Build.VERSION_CODES.P)
public class CameraKitZoomController implements ZoomController {

    private final CameraKitSession session;
    @Nullable
    private OnZoomListener zoomListener;
    private boolean zoomSupported = true;
    private float maxZoom = 0f;
    private float zoom = 0f;
    private int zoomStep = 0;

    CameraKitZoomController(CameraKitSession cameraSession) {
        session = cameraSession;
    }

    @Override
    public boolean isZoomSupported() {
        return zoomSupported;
    }

    @Override
    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * 最大缩放步长为51
     */
    @Override
    public int getMaxZoomSteps() {
        return 51;
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public void setZoom(float value) {
        if (session.modeCharacteristics == null) {
            return;
        }

        // 最大倍率为支持列表的最后一位；若传入的值超出范围，则限制在1到最大倍率之间
        Float maxZoom = readMaxZoom();
        // Skips everything when the list is empty or its top is below 1.
        if (maxZoom != null && !(maxZoom < 1)) {
            float zoomValue = 1;
            if (value > maxZoom) {
                zoomValue = maxZoom;
            } else if (value < 1) {
                zoomValue = 1;
            } else {
                zoomValue = value;
            }
            zoom = zoomValue;
            session.mode.setZoom(zoom);
            // With maxZoom 10 and zoom 5.5, 4.5 * 51 / 9 = 25.5, which truncates to step 25. When
            // maxZoom is 1 the zoom is clamped to 1, the division is 0/0, and NaN casts to 0.
            zoomStep = (int) ((zoomValue - 1) * 51 / (maxZoom - 1));
            zoomStep = Math.max(Math.min(51, zoomStep), 0);

            if (zoomListener != null) {
                // The listener gets both the clamped value and the value asked for.
                zoomListener.onZoomChanged(zoomValue, value);
            }
        }

    }

    @Override
    public void setZoom(int value) {
        if (session.modeCharacteristics == null) {
            return;
        }

        Float maxZoom = readMaxZoom();
        if (maxZoom == null || maxZoom < 1) {
            return;
        }

        // Step 1 gives zoom 1, and with maxZoom 10, step 26 gives 9 * 25 / 50 + 1 = 5.5 and
        // step 51 gives 10.
        setZoom(((maxZoom - 1) * (value - 1)) / 50.0f + 1);
    }

    @Override
    public void setOnZoomListener(@NonNull OnZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public void reset() {
        // Zoom counts as supported only when the top of the list is above 1; with {1.0} it is
        // reported unsupported and maxZoom is 1.
        zoomSupported = (readMaxZoom() != null && readMaxZoom() > 1);
        // 获取不到或不大于1时设置为1，防止后续逻辑错误
        maxZoom = readMaxZoom() != null && readMaxZoom() > 1 ? readMaxZoom() : 1;
        zoom = 1;
        zoomStep = 0;
    }

    private Float readMaxZoom() {
        // Returns the last entry of a non-empty list. A missing session or characteristics, or an
        // empty list, gives null, which callers treat as no zoom range.
        if (session != null && session.modeCharacteristics != null) {
            float[] supportedZoom = session.modeCharacteristics.getSupportedZoom();
            if (supportedZoom.length > 0) {
                return supportedZoom[supportedZoom.length - 1];
            }
        }
        return null;
    }
}
