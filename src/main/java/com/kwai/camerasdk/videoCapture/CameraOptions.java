/*
 * Public fields that CameraControllerImpl fills from the capture config. Fields it never sets,
 * such as supportCustomFpsRange and the crop offsets, start at zero or false.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;

/** The settings a camera session opens with; the session updates those it changes later. */
public class CameraOptions {
    public boolean useFrontCamera;
    public int minFps;
    public int maxFps;
    public boolean supportCustomFpsRange;
    public boolean enableTimestampSmoothing;
    public boolean enableRecordingHint;
    public boolean recordingHint;
    public boolean enableVideoStabilization;
    public boolean enableZsl;
    public boolean hdrEnabled;
    public int cropOffsetX;
    public int cropOffsetY;
    /**
     * Unless set, the stream type is the preview stream and stabilization is off.
     */
    public CameraStreamType streamType = CameraStreamType.kCameraPreviewStream;
    public DaenerysCaptureStabilizationMode stabilizationMode = DaenerysCaptureStabilizationMode.kStabilizationModeOff;
}
