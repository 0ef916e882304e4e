/*
 * Builds the camera session for a chosen camera API, reusing the previous session only when it
 * belongs to that API's session family. Each branch casts the old session to its family type,
 * stops it when it belongs to another family, and then constructs the new session from the cast
 * result, which is null in that case.
 */
package com.kwai.camerasdk.videoCapture;

import android.content.Context;

import com.kwai.camerasdk.models.CameraApiVersion;

public final class CameraSessionFactory {

  /**
   * Example: asking for kAndroidCamera2 while base is a Camera1Session stops base and builds the
   * Camera2 session with a null predecessor, while a null base stops nothing. A null apiVersion
   * makes the switch throw NullPointerException.
   */
  public static CameraSession create(CameraApiVersion apiVersion,
                                     CameraSession base,
                                     Context context,
                                     CameraSession.CameraSessionListener listener,
                                     CameraSession.CameraSessionOptions options,
                                     com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest videoResolution,
                                     CameraOptions cameraOptions) {
    CameraSession session;
    switch(apiVersion) {
      case kAndroidCameraKit: {
        com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitSession cameraSessionOrNull = base instanceof com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitSession ? (com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitSession)base : null;
        // The mismatched session is stopped here because it is not handed on to the new session.
        if (cameraSessionOrNull == null && base != null) {
          base.stop();
        }
        session = new com.kwai.camerasdk.videoCapture.cameras.camerakit.CameraKitVideoMode(cameraSessionOrNull, context, listener, options, videoResolution, cameraOptions);
        break;
      }
      case kAndroidCamera2: {
        com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session cameraSessionOrNull = base instanceof com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session ? (com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session)base : null;
        if (cameraSessionOrNull == null && base != null) {
          base.stop();
        }
        session = createCamera2Session(cameraSessionOrNull, context, listener, options, videoResolution, cameraOptions);
        break;
      }
      // Every version not matched above falls through to the Camera1 recording session.
      default: {
        com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session cameraSessionOrNull = base instanceof com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session ? (com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session)base : null;
        if (cameraSessionOrNull == null && base != null) {
          base.stop();
        }
        session = new com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1RecordingSession(cameraSessionOrNull, context, listener, options, videoResolution, cameraOptions);
        break;
      }
    }
    return session;
  }

  /**
   * The Camera2 path builds a CaptureRequestFactory, which is returned as a Camera2Session and so
   * must be one of its subtypes.
   */
  private static com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session createCamera2Session(com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session prevSession, Context context, CameraSession.CameraSessionListener listener, CameraSession.CameraSessionOptions options, com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest videoResolution, CameraOptions cameraOptions) {
    return new com.kwai.camerasdk.videoCapture.cameras.camera2.CaptureRequestFactory(prevSession, context, listener, options, videoResolution, cameraOptions);
  }
}
