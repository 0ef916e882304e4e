/*
 * Contract for switching metering between camera-driven and tapped regions, and for exposure
 * compensation, which is set and read as a float while its bounds come back as ints.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;

/**
 * Auto focus and auto exposure of the open camera: automatic or tapped metering regions and the
 * exposure compensation.
 */
public interface AFAEController {

    enum AFAEMode {
        Auto,
        Tap
    }

    AFAEMode getAFAEMode();

    /** Lets the camera meter by itself, on detected faces when {@code isFaceDetect}. */
    void setAFAEAutoMode(boolean isFaceDetect);

    /** Meters on the regions given by setAFAEMeteringRegions. */
    void setAFAETapMode();

    /**
     * The view size and layout come with the regions, the same inputs that CameraUtils'
     * view-to-camera matrices take.
     */
    void setAFAEMeteringRegions(Rect[] regions, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout);

    void setAECompensation(float aeCompensation);

    float getAECompensation();

    int getMaxAECompensation();

    int getMinAECompensation();

    float getExposureValueStep();

    void reset();
}
