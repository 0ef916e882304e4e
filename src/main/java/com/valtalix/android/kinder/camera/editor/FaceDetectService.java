/*
 * Keeps one face detector for the app, created when the singleton is first built, using YCNN
 * detection with its controller enabled. bindDetector hands that same detector context to a
 * Westeros and a Daenerys instance, and setYcnnModelDir loads model data into it. Each public
 * method recreates the detector first if the field is null.
 */
package com.valtalix.android.kinder.camera.editor;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.face.FaceDetectorContext;
import com.kwai.camerasdk.models.FaceDetectType;
import com.kwai.video.westeros.Westeros;
import com.velbeno.utility.Log;
import com.velbeno.utility.AppConfig;

public class FaceDetectService {
  private FaceDetectorContext faceDetector;


  public static FaceDetectService getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder class delays construction, and so detector creation, until the first getInstance
   * call.
   */
  private static class InstanceHolder {
    private static FaceDetectService INSTANCE = new FaceDetectService();
  }

  private FaceDetectService() {
    initDetector();
  }

  private void initDetector() {
      faceDetector = new FaceDetectorContext(AppConfig.appContext, FaceDetectType.kYcnnFaceDetect);
      faceDetector.createController().setEnabled(true);
  }

  public void setEnabled(boolean enabled) {
    if (faceDetector == null) {
      initDetector();
    }
    // The flag is passed to setIgnoreSensorUpdate; the controller's own enabled state is set only
    // in initDetector.
    faceDetector.setIgnoreSensorUpdate(enabled);
  }

  public void bindDetector(Westeros westeros, Daenerys daenerys) {
    if (faceDetector == null) {
      initDetector();
    }
    // Either argument may be null; each non-null one receives the same shared detector context.
    if (westeros != null) {
      westeros.setFaceDetectorContext(faceDetector);
    }
    if (daenerys != null) {
        daenerys.setFaceDetectorContext(faceDetector);
    }
  }


  public void setYcnnModelDir(FaceDetectType faceDetectType, String ycnnPath) {
    if (faceDetector == null) {
      initDetector();
    }
    Log.d("FaceDetectService", "set ycnn model dir" + ycnnPath);
    try {
      faceDetector.setData(faceDetectType, ycnnPath);
    } catch (KSCameraSDKException.InvalidDataException e) {
      e.printStackTrace();
    }
  }
}
