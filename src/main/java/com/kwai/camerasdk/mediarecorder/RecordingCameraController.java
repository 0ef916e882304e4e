/*
 * Calls a recorder makes on the camera side. The two boolean starts let the camera refuse; the
 * stops and the stats update return nothing.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.CaptureImageStats;

/**
 * The camera side of a recorder: told when recording and preview captures start and stop, and
 * given the stats of each captured image. A false start answer vetoes the start.
 */
public interface RecordingCameraController {
    boolean onStartRecordingVideo();

    void onStopRecordingVideo();

    boolean onStartCapturePreview();

    void onStopCapturePreview();

    void updateCaptureImageStats(CaptureImageStats captureImageStats);
}
