/*
 * Supplies the capture request builder for a Camera2Session, choosing the request template from
 * the configured stream type.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.view.Surface;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.videoCapture.CameraOptions;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;

import java.util.List;

/**
 * 根据 stream 类型创建 CaptureRequest: Record Stream 使用 TEMPLATE_RECORD, 其余使用 TEMPLATE_PREVIEW.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CaptureRequestFactory extends Camera2Session {

  /**
   * Passes every argument unchanged to Camera2Session.
   */
  public CaptureRequestFactory(Camera2Session mCurrentSession, Context context, CameraSession.CameraSessionListener sessionListener, CameraSession.CameraSessionOptions options, ResolutionRequest resolutionRequest, CameraOptions cameraOptions) {
    super(mCurrentSession, context, sessionListener, options, resolutionRequest, cameraOptions);
  }

  @Override
  protected CaptureRequest.Builder createRequestBuilder(CameraDevice mCameraDevice,List<Surface> surfaces) throws KSCameraSDKException.CreateCaptureRequestFailedException {
    CaptureRequest.Builder builder = null;
    try {
      // Record streams use TEMPLATE_RECORD; every other stream type uses TEMPLATE_PREVIEW.
      builder = mCameraDevice.createCaptureRequest(cameraConfig.streamType == CameraStreamType.kCameraRecordStream
          ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      // Each of the four caught exceptions is printed and rethrown as
      // CreateCaptureRequestFailedException with the same message, so callers handle one checked
      // failure type.
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalStateException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (SecurityException e) {
      e.printStackTrace();
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    }

    // Reached only when createCaptureRequest returned without throwing.
    return builder;
  }
}
