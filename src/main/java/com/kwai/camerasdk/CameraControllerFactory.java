/*
 * Static entry that builds a CameraControllerImpl, whose constructor starts a camera thread and
 * queues the first open, so the state listener may be called soon after this returns.
 */
package com.kwai.camerasdk;

import android.content.Context;

import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;

/** Makes the camera controller for a capture config; the camera opens right away. */
public class CameraControllerFactory {

    public static CameraController createCameraController(Context context, DaenerysCaptureConfig config,
                                                          CameraController.CameraStateListener listener) {
        return new CameraControllerImpl(context, config, listener);
    }
}
