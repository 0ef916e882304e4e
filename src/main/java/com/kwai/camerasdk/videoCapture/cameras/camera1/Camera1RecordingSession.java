/*
 * Camera1Session variant for video recording. When the session options enable the recording hint,
 * it sets the hint while configuring the camera. Once the camera is open, it sets the video-size
 * parameter to the preview size. Camera1AFAEController gives this type continuous-video focus in
 * Auto mode.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.hardware.Camera;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.CameraOptions;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

public class Camera1RecordingSession extends Camera1Session {
    public Camera1RecordingSession(Camera1Session previousSession, Context context, CameraSession.CameraSessionListener listener, CameraSession.CameraSessionOptions options, ResolutionRequest resolutionRequest, CameraOptions cameraOptions) {
        super(previousSession, context, listener, options, resolutionRequest, cameraOptions);
    }

    @Override
    protected void configureCamera(Camera camera, Camera.Parameters params) {
        if (this.sessionOptions.enableRecordingHint) {
            params.setRecordingHint(true);
            Log.i("Camera1Session", "setRecordingHint");
        }

    }

    @Override
    protected void onCameraOpened(Camera camera) {
        // Runs after the base class handling. The size is formatted as width x height, for example
        // 1280x720.
        super.onCameraOpened(camera);
        if(this.sessionOptions.enableRecordingHint){
            Camera.Parameters cameraParams = getCameraParameters();
           if(cameraParams!=null){
               cameraParams.set("video-size", this.previewSize.getWidth()+"x"+this.previewSize.getHeight());
               applyCameraParameters(cameraParams);
           }
        }

    }
}
