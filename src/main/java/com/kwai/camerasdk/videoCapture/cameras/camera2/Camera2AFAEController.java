/*
 * Drives Camera2 focus and exposure by writing settings into the session's shared
 * captureRequestBuilder and calling startCapture after each change. mode switches between Auto,
 * which uses continuous AF plus optional face detection, and Tap, which uses AF_MODE_AUTO with
 * regions from setAFAEMeteringRegions. Exposure compensation is converted between a ratio and the
 * device's integer compensation range; the range bounds and step are cached from characteristics.
 * Every public call except reset() does nothing, or returns 0, until the builder exists.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Range;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.DeviceCompat;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2AFAEController implements AFAEController {
    private static final String TAG = "Camera2AFAEController";

    /**
     * Mirrors the face detection state last written to the builder. applyFaceDetect uses it to
     * skip repeated requests.
     */
    private boolean faceDetectEnabled = false;

    /**
     * A cached value of 0 means not yet read. A device whose range bound is really 0 is therefore
     * queried again on every call.
     */
    private int cachedMaxAeCompensation = 0;
    private int cachedMinAeCompensation = 0;
    private float cachedExposureStep = 0.0f;

    /**
     * Last compensation written by setAECompensation. It starts at Integer.MIN_VALUE so that the
     * first value is always applied.
     */
    private int lastAeCompensation = Integer.MIN_VALUE;
    AFAEMode mode = AFAEMode.Auto;
    private final Camera2Session controller;

    public Camera2AFAEController(@NonNull Camera2Session controller) {
        this.controller = controller;
    }

    @Override
    public AFAEMode getAFAEMode() {
        return mode;
    }

    @Override
    public void setAFAEAutoMode(boolean faceDetect) {
        if (!isReady()) {
            return;
        }

        Log.d(TAG, "setAFAEAutoMode enableAutoFace = " + faceDetect);
        // When already in Auto mode, only face detection can change. Leaving Tap mode first clears
        // the tapped regions and then restores continuous AF.
        if (mode == AFAEMode.Auto) {
            applyFaceDetect(faceDetect);
        } else {
            mode = AFAEMode.Auto;
            resetMeteringRegions();
            applyAfMode(mode);
            applyFaceDetect(faceDetect);
        }
    }

    @Override
    public void setAFAETapMode() {
        if (!isReady()) {
            return;
        }

        if (mode != AFAEMode.Tap) {
            mode = AFAEMode.Tap;
            // Face detection is turned off before switching AF, so that tapped regions are not
            // combined with face priority settings.
            applyFaceDetect(false);
            applyAfMode(mode);
        }
    }

    @Override
    public void setAFAEMeteringRegions(final Rect[] rects, int[] weight, int viewWidth, int viewHeight, DisplayLayout displayLayout) {
        if (!isReady()) {
            return;
        }

        assert rects.length == weight.length;

        final MeteringRectangle[] meteringRectangles = new MeteringRectangle[rects.length];

        for (int i = 0; i < rects.length; i++) {
            Matrix transformMatrix = controller.getTransformMatrix(new Size2(viewWidth, viewHeight), displayLayout);
            RectF rectF = new RectF();
            transformMatrix.mapRect(rectF, CameraUtils.toRectF(rects[i]));
            Rect scaled = CameraUtils.toRect(rectF);

            // Abort when the mapped region is rejected for this camera
            if (!Camera2Utils.isCropRegionValid(controller.characteristics, scaled)) {
                // A single rejected rectangle discards the whole call, so no region is applied.
                return;
            }

            Log.d(TAG, "setFocusRegions rect = " + rects[0].left + " x " + rects[0].top + " : " + rects[0].right + " x "
                    + rects[0].bottom + " viewWidth = " + viewWidth + " viewHeight = " + viewHeight);

            meteringRectangles[i] = new MeteringRectangle(scaled, weight[i]);
        }

        Log.d(TAG, "metering rect: " + meteringRectangles[0].getRect());
        Log.d(TAG, "max ae regions: " + controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
        boolean meteringAreaSupported = controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
        boolean focusAreaSupported = controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;

        // A device that supports neither AE nor AF regions leaves the builder untouched.
        if (!meteringAreaSupported && !focusAreaSupported) {
            return;
        }

        if (meteringAreaSupported) {
            DeviceCompat.setMeteringMode(controller.captureRequestBuilder);
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangles);
        }

        if (focusAreaSupported) {
            DeviceCompat.setMeteringMode(controller.captureRequestBuilder);
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangles);
            // Tapping forces one-shot AF_MODE_AUTO with a START trigger, so the lens focuses on
            // the given region.
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START);
        }

        try {
            // Submits the request with the START trigger before the trigger is cleared below.
            controller.setCaptureRequest(false);
        } catch (KSCameraSDKException.SetCaptureRequestFailedException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

        // Resets the trigger to IDLE in the shared builder, so later requests built from it do not
        // carry START again.
        controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        controller.startCapture();
    }

    @Override
    public void setAECompensation(float compensationRatio) {
        if (!isReady()) {
            return;
        }

        int upper = getMaxAECompensation();
        int lower = getMinAECompensation();

        if (upper > lower) {
            int enumCount = (upper - lower);
            int compensation = (int) (enumCount / 2 * compensationRatio);
            compensation = Math.max(lower, compensation);
            compensation = Math.min(upper, compensation);
            // Unchanged values skip the builder write and the capture restart.
            if (lastAeCompensation != compensation) {
                lastAeCompensation = compensation;
                controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensation);
                controller.startCapture();
            }
        }
    }

    @Override
    public float getAECompensation() {
        // Inverse of setAECompensation: a compensation of 6 in range [-12, 12] gives 6 / 24 * 2 =
        // 0.5.
        if (!isReady()) {
            return 0;
        }

        int enumCount = getMaxAECompensation() - getMinAECompensation();
        if (enumCount == 0) {
            return 0;
        }
        int enumIndex = controller.captureRequestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);

        return ((enumIndex * 1.0f) / enumCount) * 2.0f;
    }

    @Override
    public int getMaxAECompensation() {
        if (!isReady()) {
            return 0;
        }

        if (cachedMaxAeCompensation == 0) {
            Range<Integer> range = controller.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (range == null) {
                return 0;
            }
            cachedMaxAeCompensation = range.getUpper();
        }

        return cachedMaxAeCompensation;
    }

    @Override
    public int getMinAECompensation() {
        if (!isReady()) {
            return 0;
        }

        if (cachedMinAeCompensation == 0) {
            Range<Integer> range = controller.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
            if (range == null) {
                return 0;
            }
            cachedMinAeCompensation = range.getLower();
        }

        return cachedMinAeCompensation;
    }

    @Override
    public float getExposureValueStep() {
        if (!isReady()) {
            return 0;
        }
        if (cachedExposureStep == 0.0f) {
            // The compensation step is a Rational and is stored as a float; 0 means not yet read.
            cachedExposureStep = controller.characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
        }

        return cachedExposureStep;
    }

    @Override
    public void reset() {
        // Resets only the local state; the builder keeps whatever AF, AE and face settings were
        // last written.
        mode = AFAEMode.Auto;
        faceDetectEnabled = false;
    }

    /**
     * Acts only when the requested state differs from the recorded one. Enabling needs SIMPLE face
     * detection to be available and a face count that is not known to be zero; otherwise it
     * returns early and faceDetectEnabled stays false.
     */
    private void applyFaceDetect(boolean enable) {
        if (faceDetectEnabled != enable) {
            int[] faceDetectModes = controller.characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
            Integer maxFaceCount = controller.characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);

            if (enable) {
                if (!CameraUtils.contains(faceDetectModes, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE) || (maxFaceCount != null && maxFaceCount <= 0)) {
                    return;
                }
                controller.captureRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
                // Face priority scene mode is set only when the device lists it, on top of face
                // detection.
                if (CameraUtils.contains(controller.characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES), CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY)) {
                    controller.captureRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE,
                            CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY);
                }
            } else {
                controller.captureRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
                // Setting null removes the scene mode key from the builder rather than choosing a
                // mode.
                controller.captureRequestBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, null);
            }

            controller.startCapture();
            faceDetectEnabled = enable;
        }
    }

    private void applyAfMode(AFAEMode mode) {
        // Auto mode picks continuous video AF when the session is also a CaptureRequestFactory,
        // and continuous picture AF otherwise. Tap mode picks AF_MODE_AUTO. Any other mode maps to
        // -1, which is not an AF mode constant.
        Integer currentAfMode = controller.captureRequestBuilder.get(CaptureRequest.CONTROL_AF_MODE);
        int targetAFMode;
        switch (mode) {
            case Auto:
                if (controller instanceof CaptureRequestFactory) {
                    targetAFMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
                } else {
                    targetAFMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
                }
                break;
            case Tap:
                targetAFMode = CaptureRequest.CONTROL_AF_MODE_AUTO;
                break;
            default:
                targetAFMode = -1;
                break;
        }

        if (CameraUtils.contains(controller.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), targetAFMode) &&
                (currentAfMode == null || currentAfMode != targetAFMode)) {
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, targetAFMode);
            controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            controller.startCapture();
        }
    }

    private void resetMeteringRegions() {
        // A zero-sized rectangle with the don't-care weight replaces any tapped regions for both
        // AF and AE.
        MeteringRectangle[] meteringRectangle = new MeteringRectangle[]{
                new MeteringRectangle(0, 0, 0, 0, MeteringRectangle.METERING_WEIGHT_DONT_CARE)
        };
        controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, meteringRectangle);
        controller.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, meteringRectangle);

        controller.startCapture();
    }

    private boolean isReady() {
        return controller != null && controller.captureRequestBuilder != null;
    }
}
