package com.kwai.camerasdk.videoCapture.cameras;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * Zoom control shared by camera implementations.
 */
public interface ZoomController {

    interface OnZoomListener {
        public void onZoomChanged(float oldZoom, float newZoom);
    }


    /**
     * Listens zoom changes.
     *
     * @param listener {@link OnZoomListener}, may not be null
     */
    void setOnZoomListener(@NonNull OnZoomListener listener);

    /**
     * Integer literals resolve to this overload and float literals to setZoom(float). The factor
     * must be at least 1.
     */
    void setZoom(@IntRange(from = 1) int factor);

    /**
     * Set current video zoom ratio.
     */
    void setZoom(float zoom);


    /**
     * @return current video zoom ratio
     */
    float getZoom();

    /**
     * Returns the max zoom step count we can support.
     */
    int getMaxZoomSteps();

    /**
     * @return Whether zoom is supported.
     */
    boolean isZoomSupported();


    /**
     * Returns maximum video zoom ratio.
     */
    float getMaxZoom();

    /**
     * Recover to initial state
     */
    void reset();



}
