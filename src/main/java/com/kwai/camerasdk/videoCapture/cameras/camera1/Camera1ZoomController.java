/*
 * Tracks and changes digital zoom for a Camera1Session through Camera.Parameters zoom indexes.
 * reset() reads the support flag, the step count and the largest ratio. The list of supported
 * ratios is in hundredths (150 means 1.5x), is fetched once and is then kept. Both setZoom
 * overloads pick an index, write it into fresh parameters and apply them through the session. Only
 * when that succeeds does updateZoomState read the index back, refresh zoom and pass the new and
 * old values to the listener. Call reset() first, or the getters return the field defaults.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.util.List;

final class Camera1ZoomController implements ZoomController {
    private static final String TAG = "Camera1ZoomController";

    @Nullable
    private OnZoomListener zoomListener;

    private boolean zoomSupported = true;
    private int maxZoomSteps = 0;
    private float maxZoom = 0.0f;
    private float zoom = 0.0f;
    /**
     * Index into the ratio list that is currently applied. It starts at 0, so a request that
     * resolves to index 0 before any change is skipped as a no-op.
     */
    private int zoomIndex = 0;

    /**
     * Filled by loadZoomRatios from the first non-null parameters and never cleared afterwards,
     * not even by reset().
     */
    private List<Integer> zoomRatios;

    private final Camera1Session controller;

    Camera1ZoomController(@NonNull Camera1Session controller) {
        this.controller = controller;
    }

    @Override
    public boolean isZoomSupported() {
        return this.zoomSupported;
    }

    @Override
    public int getMaxZoomSteps() {
        return maxZoomSteps;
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
    public void setZoom(float ratio) {
        Log.d(TAG, "setZoom ration = " + ratio);
        List<Integer> ratios = loadZoomRatios();
        if (ratios == null || ratios.size() <= 0) {
            return;
        }
        // The float ratio becomes the index of the listed ratio at or just below it (see
        // findZoomIndex).
        int newZoomIndex = findZoomIndex(ratios, ratio);
        if (newZoomIndex == zoomIndex) {
            Log.d(TAG, "setZoom index == zoomIndex == " + zoomIndex);
            return;
        }
        Camera.Parameters parameters = controller.getCameraParameters();
        if (parameters != null) {
            parameters.setZoom(newZoomIndex);
            try {
                controller.applyCameraParameters(parameters);
                // State is refreshed only after the session accepted the parameters; on a
                // RuntimeException, zoomIndex and zoom keep their previous values.
                updateZoomState(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e(TAG, "setZoom: setParameters failed");
            }
        }
    }

    private void updateZoomState(Camera.Parameters parameters) {
        final float oldZoom = zoom;
        if (parameters != null) {
            List<Integer> ratios = loadZoomRatios();
            if (ratios == null || ratios.size() <= 0) {
                return;
            }
            // Reads the index back from the parameters instead of trusting the requested one; for
            // example, index 2 with ratios [100, 120, 150] gives zoom 1.5.
            zoomIndex = parameters.getZoom();
            if (zoomIndex >= 0 && zoomIndex < ratios.size()) {
                zoom = ratios.get(zoomIndex) / (100.0f);
            } else {
                zoom = 1.0f;
            }
            if (zoomListener != null) {
                zoomListener.onZoomChanged(ratios.get(zoomIndex) / (100.0f), oldZoom);
            }
        }
    }

    @Override
    public void setZoom(@IntRange(from = 1) int index) {
        // The index is 1-based: 1 selects zoom index 0 (no zoom), and 3 selects index 2.
        if (index < 1) {
            return;
        }
        int newZoomIndex = index - 1;
        Log.d(TAG, "setZoom index = " + newZoomIndex);
        // Compared before clamping, so an index past the end of the list never matches and is
        // written again on each call.
        if (newZoomIndex == zoomIndex) {
            Log.d(TAG, "setZoom index == zoomIndex == " + zoomIndex);
            return;
        }
        Camera.Parameters parameters = controller.getCameraParameters();
        if (parameters != null) {
            List<Integer> ratios = loadZoomRatios();
            if (ratios == null || ratios.size() <= 0) {
                return;
            }
            // Clamps to the last supported index; with 5 ratios, index 9 becomes 8 and is then
            // clamped to 4.
            parameters.setZoom((newZoomIndex < ratios.size()) ? newZoomIndex : (ratios.size() - 1));
            try {
                controller.applyCameraParameters(parameters);
                updateZoomState(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e(TAG, "setZoom: setParameters failed");
            }
        }
    }

    @Override
    public void setOnZoomListener(@NonNull OnZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public void reset() {
        try {
            Camera.Parameters parameters = controller.getCameraParameters();
            if (parameters != null) {
                zoomSupported = parameters.isZoomSupported();
                // getMaxZoom yields the largest zoom index, not a ratio. maxZoom is the ratio
                // stored at that index divided by 100, so an index holding 400 gives 4.0.
                maxZoomSteps = parameters.getMaxZoom();
                List<Integer> ratios = loadZoomRatios();
                if (maxZoomSteps >= 0 && ratios != null && maxZoomSteps < ratios.size()) {
                    maxZoom = ratios.get(maxZoomSteps) / (100.0f);
                } else {
                    maxZoom = 1.0f;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any failure while reading parameters leaves zoom marked unsupported, with no steps
            // and a 1.0 maximum.
            zoomSupported = false;
            maxZoomSteps = 0;
            maxZoom = 1.0f;
        }
    }

    private List<Integer> loadZoomRatios() {
        if (zoomRatios == null) {
            Camera.Parameters parameters = controller.getCameraParameters();
            if (parameters != null) {
                zoomRatios = parameters.getZoomRatios();
            }
        }
        return zoomRatios;
    }

    /**
     * Binary search over the ascending ratio list that returns the exact match, or else the index
     * at or below the target, clamped to the list bounds. A null list gives 0, and a one-element
     * list gives 0.
     */
    private static int findZoomIndex(@Nullable List<Integer> ratios, float target) {
        int findIndex = 0;
        if (ratios == null) {
            return findIndex;
        }
        // Truncates rather than rounds, so a target of 1.299 searches for 129.
        int targetRatio = (int) (target * 100);
        int l = 0;
        int r = ratios.size() - 1;
        int mid;
        findIndex = -1;
        while (l < r) {
            mid = (l + r) / 2;
            if (ratios.get(mid) == targetRatio) {
                findIndex = mid;
                break;
            } else if (ratios.get(mid) < targetRatio) {
                if (l == mid) {
                    findIndex = -1;
                    break;
                }
                l = mid;
            } else {
                if (r == mid) {
                    findIndex = -1;
                    break;
                }
                r = mid;
            }
        }
        if (findIndex != -1) {
            return findIndex;
        }
        // Example: ratios [100, 120, 150, 200] with target 130 narrow to l=1, r=2 with no match;
        // 150 > 130, so index 1 (1.2x) is returned. A target above 200 ends with r=3.
        findIndex = ratios.get(r) > targetRatio ? l : r;
        return findIndex;
    }
}
