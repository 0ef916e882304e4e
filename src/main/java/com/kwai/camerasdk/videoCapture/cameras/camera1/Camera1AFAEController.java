/*
 * Drives autofocus, exposure metering, exposure compensation and face detection on a legacy
 * Camera1Session by reading, editing and writing back its Camera.Parameters. Auto mode uses a
 * continuous focus mode with optional face detection. Tap mode turns face detection off and uses
 * single autofocus. Metering regions are mapped from view coordinates into the camera's area space
 * before autofocus is triggered. Each public operation first checks that the session holds an open
 * camera, and otherwise does nothing or returns zero.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

import java.util.Arrays;

public class Camera1AFAEController implements AFAEController {
    /**
     * Changes only when the device reports face detection support.
     */
    boolean faceDetectionRunning = false;
    private float aeCompensation = 0.0f;
    private int maxAECompensationCache = 0;
    private int minAECompensationCache = 0;
    private float exposureStepCache = 0.0f;
    /**
     * The MIN_VALUE sentinel makes the first setAECompensation call write to the camera.
     */
    private int appliedAECompensation = Integer.MIN_VALUE;
    AFAEMode afaeMode = AFAEMode.Auto;
    private final Camera1Session session;


    public Camera1AFAEController(@NonNull Camera1Session session) {
        this.session = session;
    }

    @Override
    public AFAEMode getAFAEMode() {
        return afaeMode;
    }


    @Override
    public void setAFAEAutoMode(boolean isFaceDetect) {
        if (!isSessionReady()) {
            return;
        }
        Log.d("Camera1AFAEController", "setAFAEAutoMode enableAutoFace = " + isFaceDetect);
        // Already in Auto, only face detection toggles. Leaving Tap first clears the tapped
        // metering and focus areas, then restores continuous focus.
        if (afaeMode == AFAEMode.Auto) {
            setFaceDetection(isFaceDetect);
        } else {
            afaeMode = AFAEMode.Auto;
            clearMeteringAreas();
            applyFocusMode(afaeMode);
            setFaceDetection(isFaceDetect);
        }
    }

    @Override
    public void setAFAETapMode() {
        if (!isSessionReady()) {
            return;
        }
        if (afaeMode == AFAEMode.Tap) {
            return;
        }
        afaeMode = AFAEMode.Tap;

        setFaceDetection(false);
        applyFocusMode(afaeMode);
    }

    @Override
    public void setAFAEMeteringRegions(Rect[] regions, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout) {
        if (!isSessionReady()) {
            return;
        }
        try {
            // Any running autofocus is cancelled before new areas are set; a failure is only
            // logged.
            session.camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            Log.e("Camera1AFAEController", "cancelAutoFocus failed");
        }

        Camera.Parameters cameraParams = session.getCameraParameters();

        if (cameraParams == null) {
            return;
        }

        Matrix matrix = session.getMeteringMatrix(new Size2(viewWidth, viewHeight), displayLayout);
        RectF r = new RectF();
        // Only regions[0] and weights[0] are used, so both arrays need at least one element. An
        // area mapped outside the -1000..1000 space is dropped and the camera is left unchanged.
        matrix.mapRect(r, CameraUtils.toRectF(regions[0]));
        Rect area = CameraUtils.toRect(r);

        if (Camera1MeteringUtils.isAreaValid(area)) {
            Log.d("Camera1AFAEController", "max metering regions: " + cameraParams.getMaxNumMeteringAreas());
            if (cameraParams.getMaxNumMeteringAreas() > 0) {
                cameraParams.setMeteringAreas(Arrays.asList(new Camera.Area[]{new Camera.Area(area, weights[0])}));
            }
            if (cameraParams.getMaxNumFocusAreas() > 0) {
                cameraParams.setFocusAreas(Arrays.asList(new Camera.Area[]{new Camera.Area(area, weights[0])}));
            }

            session.applyCameraParameters(cameraParams);
            try {
                // A null callback starts one focus sweep on the new area without reporting its
                // result.
                session.camera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.e("Camera1AFAEController", "autoFocus failed");
            }
        }
    }

    @Override
    public void setAECompensation(float aeCompensation) {
        if (!isSessionReady()) {
            return;
        }
        int maxEC = getMaxAECompensation();
        int minEC = getMinAECompensation();

        // The input is normalized: it is scaled by half the index range, truncated toward zero and
        // clamped. With limits -12..12, 0.5 gives 6, -0.3 gives -3, and 1.5 gives 18, clamped to
        // 12. Devices reporting no range are left alone.
        if (maxEC > minEC) {
            int range = (maxEC - minEC) / 2;
            int valueItem = (int) (range * aeCompensation);
            //ec[min,max]
            int value = Math.min(Math.max(minEC, valueItem), maxEC);
            if (this.appliedAECompensation != value) {
                // This is recorded before the parameters are read. If they are null, the value
                // still counts as applied, and an identical later call is skipped.
                this.appliedAECompensation = value;
                Camera.Parameters cameraParams = session.getCameraParameters();

                if (cameraParams != null) {
                    cameraParams.setExposureCompensation(value);
                    session.applyCameraParameters(cameraParams);
                }
            }
        }
    }

    @Override
    public float getAECompensation() {
        if (!isSessionReady()) {
            return 0.0f;
        }
        float value = 0.0f;
        Camera.Parameters cameraParams = session.getCameraParameters();
        if (cameraParams != null) {
            // Inverse of setAECompensation: with limits -12..12, index 6 reads back as 6/24*2 =
            // 0.5.
            int range = getMaxAECompensation() - getMinAECompensation();
            if (range != 0) {
                value = (1.0f * cameraParams.getExposureCompensation()) / range * 2;
            }
        }
        return value;

    }

    @Override
    public int getMaxAECompensation() {
        if (!isSessionReady()) {
            return 0;
        }
        // Zero doubles as "not yet read", so a device reporting 0 is queried again on each call;
        // the min and step caches work the same way.
        if (maxAECompensationCache == 0) {
            Camera.Parameters cameraParams = session.getCameraParameters();
            if (cameraParams == null) {
                return 0;
            }
            maxAECompensationCache = cameraParams.getMaxExposureCompensation();
        }
        return maxAECompensationCache;
    }

    @Override
    public int getMinAECompensation() {
        if (!isSessionReady()) {
            return 0;
        }
        if (minAECompensationCache == 0) {
            Camera.Parameters cameraParams = session.getCameraParameters();
            if (cameraParams == null) {
                return 0;
            }
            minAECompensationCache = cameraParams.getMinExposureCompensation();
        }
        return minAECompensationCache;
    }

    @Override
    public float getExposureValueStep() {
        if (!isSessionReady()) {
            return 0.0f;
        }
        if (exposureStepCache == 0.0f) {
            Camera.Parameters cameraParams = session.getCameraParameters();
            if (cameraParams == null) {
                return 0;
            }
            exposureStepCache = cameraParams.getExposureCompensationStep();
        }
        return exposureStepCache;

    }

    private void clearMeteringAreas() {
        Camera.Parameters cameraParams = session.getCameraParameters();
        if (cameraParams != null) {
            // Null lets the camera driver choose its default areas. Each kind is touched only when
            // the device supports at least one area.
            if (cameraParams.getMaxNumMeteringAreas() > 0)
                cameraParams.setMeteringAreas(null);
            if (cameraParams.getMaxNumFocusAreas() > 0)
                cameraParams.setFocusAreas(null);
            session.applyCameraParameters(cameraParams);
        }
    }

    private void applyFocusMode(final AFAEMode afaeMode) {
        Camera.Parameters cameraParams = session.getCameraParameters();
        if (cameraParams != null) {
            String oldFocusMode = cameraParams.getFocusMode();
            String newFocusMode = "";
            // Recording sessions get continuous-video focus and others continuous-picture. Modes
            // other than Auto and Tap keep the current focus mode.
            switch (afaeMode) {
                case Auto:
                    if (session instanceof Camera1RecordingSession) {
                        newFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    } else {
                        newFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                    }
                    break;
                case Tap:
                    newFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                    break;
                default:
                    newFocusMode = oldFocusMode;
                    break;
            }
            // Parameters are written only when the mode is supported and differs from the current
            // one, so repeated calls cost no write.
            if (cameraParams.getSupportedFocusModes().contains(newFocusMode) && !newFocusMode.equals(oldFocusMode)) {
                cameraParams.setFocusMode(newFocusMode);
                session.applyCameraParameters(cameraParams);
            }
        }
    }

    private void setFaceDetection(boolean enableFace) {
        // Start or stop failures are ignored and the flag is still updated. Devices without face
        // detection leave the flag unchanged.
        if (faceDetectionRunning != enableFace) {
            Camera.Parameters params = session.getCameraParameters();
            if (params != null) {
                if (params.getMaxNumDetectedFaces() > 0) {
                    try {
                        if (enableFace) {
                            session.camera.startFaceDetection();
                        } else {
                            session.camera.stopFaceDetection();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    faceDetectionRunning = enableFace;
                }
            }
        }
    }

    private boolean isSessionReady() {
        return session != null && session.camera != null;
    }

    @Override
    public void reset() {
        // Only the in-memory mode and compensation are reset. Camera parameters, caches, the
        // applied compensation and the face detection flag stay as they are.
        this.aeCompensation = 0;
        this.afaeMode = AFAEMode.Auto;
    }
}
