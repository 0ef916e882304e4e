/*
 * Gives a recorder the legacy Camera and its controller, and is told when recording starts.
 */
package com.kwai.camerasdk.mediarecorder;

import android.hardware.Camera;

import com.kwai.camerasdk.videoCapture.CameraController;

public interface CameraHolder {
    public Camera getCamera();
    public CameraController getCameraController();
    public void onRecordingStarted();
}
