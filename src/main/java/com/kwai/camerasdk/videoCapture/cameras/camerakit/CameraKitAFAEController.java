/*
 * Maps the SDK's focus and metering requests onto setFocus calls on the session's CameraKit mode.
 * It keeps a local Auto/Tap mode so that a request for the mode already in force is dropped. Each
 * setter first checks that the session and its mode exist. Exposure compensation is reported as
 * unsupported, with zero values. reset only moves the local mode back to Auto and makes no camera
 * call.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

/**
 * 对焦测光的接口
 */

@TargetApi(Build.VERSION_CODES.P)
public class CameraKitAFAEController implements AFAEController {
    /**
     * Starts as Auto, so a first setAFAEAutoMode call sends nothing to the camera until Tap has
     * been chosen.
     */
    AFAEMode mode = AFAEMode.Auto;
    private final CameraKitSession session;

    CameraKitAFAEController(CameraKitSession cameraSession) {
        session = cameraSession;
    }

    @Override
    public AFAEMode getAFAEMode() {
        return mode;
    }

    @Override
    public void setAFAEAutoMode(boolean autoFace) {
        // autoFace is only logged; the focus calls are the same whichever value it has.
        if (isReady()) {
            Log.d("CameraKitAFAEController", "setAFAEAutoMode enableAutoFace = " + autoFace);
            if (mode != AFAEMode.Auto) {
                mode = AFAEMode.Auto;
                setAutoFocus();
                setFocusMode(mode);
            }
        }
    }

    @Override
    public void setAFAETapMode() {
        if (!isReady() || mode == AFAEMode.Tap) {
            return;
        }
        mode = AFAEMode.Tap;
        setFocusMode(mode);
    }

    @Override
    public void setAFAEMeteringRegions(Rect[] afRect, int[] meteringAreas, int previewWidth,
                                       int previewHeight, DisplayLayout displayLayout) {
        if (!isReady()) {
            return;
        }

        // 进行转换
        assert afRect.length == meteringAreas.length;
        // 找到合适的AF区域
        Rect rect = null;
        // 权重最大的区域
        int maxEdge = -1;
        // Each rectangle is mapped from preview coordinates through the session's preview matrix,
        // and the one with the largest weight wins. With weights {3, 5, 5} the second wins,
        // because a tie keeps the earlier rectangle. An empty array leaves rect null.
        for (int i = 0; i < afRect.length; i++) {
            Matrix matrix = session.getPreviewMatrix(new Size2(previewWidth, previewHeight), displayLayout);
            RectF dst = new RectF();
            matrix.mapRect(dst, CameraUtils.toRectF(afRect[i]));
            // rectF转换成rect
            Rect candidateRect = CameraUtils.toRect(dst);
            if (maxEdge < 0 || meteringAreas[i] > maxEdge) {
                maxEdge = meteringAreas[i];
                rect = candidateRect;
            }
        }

        // Code 2 is the value setFocusMode sends for Tap, so the chosen area is applied as a tap
        // focus.
        session.mode.setFocus(2, rect);
    }

    /**
     * 设置EV
     * 不支持Ev设置
     */
    @Override
    public void setAECompensation(float value) {

    }

    /**
     * 不支持Ev设置
     */
    @Override
    public float getAECompensation() {
        return 0;
    }

    /**
     * 不支持Ev设置
     */
    @Override
    public int getMaxAECompensation() {
        return 0;
    }

    /**
     * 不支持Ev设置
     */
    @Override
    public int getMinAECompensation() {
        return 0;
    }

    /**
     * 不支持Ev设置
     */
    @Override
    public float getExposureValueStep() {
        return 0;
    }

    @Override
    public void reset() {
        mode = AFAEMode.Auto;
    }

    /**
     * Tap gives 2 and every other mode falls back to 1; no region is passed.
     */
    private void setFocusMode(AFAEMode mode) {
        int focusMode = 1;
        switch (mode) {
            case Tap:
                focusMode = 2;
                break;
        }
        session.mode.setFocus(focusMode, null);
    }

    private void setAutoFocus() {
        session.mode.setFocus(1, null);
    }

    private boolean isReady() {
        return session != null && session.mode != null;
    }
}
