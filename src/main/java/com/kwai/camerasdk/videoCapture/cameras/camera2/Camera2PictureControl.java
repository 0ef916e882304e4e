/*
 * Takes still JPEG pictures on top of a Camera2Session and turns each one into a VideoFrame.
 * getSurface lazily creates a one-image JPEG ImageReader sized to the preview. startCapture stores
 * the callback, then either captures at once or, when flash is on or auto, sends AF and AE
 * precapture triggers whose results AfAeStateCallback watches until both count as locked.
 * captureStillPicture stops the repeating request and sends one still request to the reader; on
 * completion unlockAeAf clears the triggers and calls session.startCapture(). processImage decodes
 * the JPEG, tags and crops the frame, hands EXIF to the callback and forwards the frame to the
 * session's frameListener.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.Surface;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.utils.TimeUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.nio.ByteBuffer;

/**
 * 负责摄影的一套逻辑.
 * Camera2PictureControl负责在必要的时候创建ImageReader和Surface. 对外只需要关注
 * {@link #isAvailable()} 要不要关注是否有Surface即可.
 * <p>
 * 摄影逻辑主要是 {@code startCapture}函数.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2PictureControl {
  private static final String TAG = "Camera2PictureControl";
  /**
   * Sizes the ImageReader, so the still is requested at preview resolution.
   */
  private Size2 previewSize;
  /**
   * Read only for the crop transform and the EXIF width and length; it never sizes the reader.
   */
  private Size2 pictureSize;

  /**
   * 变焦倍率: 以1开始.
   */
  protected float zoomRatio = 1f;
  /**
   * Created in getSurface, recreated when the preview size changes and closed in release.
   * captureStillPicture targets its surface, so getSurface must have run before a capture.
   */
  private ImageReader imageReader;

  /**
   * Supplies the crop region that captureStillPicture copies into the still request, so the
   * picture matches the current zoom.
   */
  private Camera2ZoomController zoomController;

  /**
   * 因为要用到callback, zoomRatio还有pictureSize,所以存下来.
   */
  private CameraController.CaptureCallback pictureCallback;
  // 拍照开始时间.
  private long captureStartTime = 0;
  /**
   * Set when a precapture was sent in FLASH_MODE_ON. While it is true, handleResult will not mark
   * AE locked, and the first PRECAPTURE result calls lockExposure once and clears it.
   */
  private boolean flashFired = false;

  @NonNull
  private Camera2Session session;

  /**
   * Cleared by configure for an empty preview size; getSurface then returns null and startCapture
   * returns false.
   */
  private boolean enabled = true;
  /**
   * Runs on session.handler. acquireNextImage throws IllegalStateException when the reader already
   * has its one allowed image acquired; that error is only logged.
   */
  private final ImageReader.OnImageAvailableListener imageAvailableListener =
      new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
          Log.i(TAG, "ImageReader.OnImageAvailableListener");
          // Without a frameListener the image is not acquired and processImage never runs.
          if (session.frameListener != null) {
            try {
              Image image = reader.acquireNextImage();
              processImage(image);
            } catch (IllegalStateException e) {
              Log.e(TAG, "ImageReader.OnImageAvailableListener error : " + e.toString());
            }
          }
        }
      };

  public Camera2PictureControl(
      @NonNull Camera2Session session,
      @NonNull Camera2ZoomController zoomController) {
    this.session = session;
    this.zoomController = zoomController;
  }

  /**
   * A null or zero-sized preview disables picture taking until a valid size is configured.
   */
  public void configure(Size2 previewSize, Size2 pictureSize, float zoomRatio) {
    this.previewSize = previewSize;
    this.pictureSize = pictureSize;
    this.zoomRatio = zoomRatio;
    // For example, a 0x720 preview disables capture, while 1280x720 enables it.
    if (previewSize == null || previewSize.getWidth() == 0 || previewSize.getHeight() == 0) {
      enabled = false;
    } else {
      enabled = true;
    }
  }

  public boolean isAvailable() {
    return enabled;
  }

  public Surface getSurface() {
    if (!enabled) {
      return null;
    }

    // The existing reader and surface are reused while the preview size is unchanged.
    if (imageReader == null) {
      imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
          ImageFormat.JPEG, 1);
      imageReader.setOnImageAvailableListener(imageAvailableListener, session.handler);
    } else if (imageReader.getWidth() != previewSize.getWidth()
        || imageReader.getHeight() != previewSize.getHeight()) {
      // The old reader is closed before it is replaced, which releases its buffers and its
      // surface.
      imageReader.close();
      imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
          ImageFormat.JPEG, 1);
      imageReader.setOnImageAvailableListener(imageAvailableListener, session.handler);
    }
    Surface surface = imageReader.getSurface();
    return surface;
  }

  public Size2 getPreviewSize() {
    return previewSize;
  }

  public Size2 getPictureSize() {
    return pictureSize;
  }

  public float getZoomRatio() {
    return zoomRatio;
  }

  /**
   * Reports metadata before the image is validated, so the callback gets a duration even for an
   * unusable image.
   */
  private void processImage(Image image) {
    if (pictureCallback != null) {
      CameraController.CaptureMetadata metadata = new CameraController.CaptureMetadata();
      // The duration is uptime milliseconds since startCapture stored captureStartTime.
      metadata.captureDuration = SystemClock.uptimeMillis() - captureStartTime;
      metadata.fromPreview = false;
      pictureCallback.onMetadataReady(metadata);
    }
    // The frame timestamp is taken before the slow JPEG decode.
    long currentTime = TimeUtils.now();

    if (image == null || image.getPlanes() == null || image.getPlanes().length == 0
        || image.getPlanes()[0] == null || image.getPlanes()[0].getBuffer() == null) {
      return;
    }

    // Copies the whole buffer capacity and closes the image at once, which frees the reader's only
    // image slot for the next picture.
    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
    byte[] data = new byte[buffer.capacity()];
    buffer.get(data);
    image.close();
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

    // Four bytes per pixel; for example, a 1280x720 bitmap needs 1280*4*720 = 3,686,400 bytes.
    ByteBuffer buf = ByteBuffer.allocate(bitmap.getWidth() * 4 * bitmap.getHeight());
    bitmap.copyPixelsToBuffer(buf);
    FrameBuffer frameBuffer = new FrameBuffer(buf);

    // EXIF is parsed from the raw JPEG bytes, not from the decoded bitmap.
    ExifInterface ei = CameraUtils.readExif(session.context, data);
    // The still request asks for JPEG orientation 0, so rotation and front-camera mirroring travel
    // only in this Transform.
    int orientation = session.getJpegOrientation();
    VideoFrame videoFrame = VideoFrame.fromCpuFrame(frameBuffer,
        bitmap.getWidth(),
        bitmap.getHeight(),
        3, currentTime)
        .withTransform(Transform.newBuilder()
            .setRotation(orientation)
            .setMirror(session.isFrontFacing())
            .build());

    // Crops the frame by the zoom ratio stored in configure, relative to pictureSize.
    CameraUtils.applyCropTransform(videoFrame, zoomRatio, pictureSize, 0);

    videoFrame.attributes
        .setFromFrontCamera(session.isFrontFacing())
        .setIsCaptured(true)
        .setFrameSource(VideoFrameSource.kFrameSourceTakePicture);

    if (ei != null) {
      // hardware.camera2 兼容旧的JPEG, 传入EXIF的方式中 剔除Orientation的EXIF, 通过Transform传入.
      ei.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
      // Width and length are overwritten with the configured pictureSize, not with the decoded
      // bitmap size.
      ei.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(pictureSize.getWidth()));
      ei.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(pictureSize.getHeight()));
    }
    // The callback is cleared after its first image, so a later image without a new startCapture
    // reports neither metadata nor EXIF.
    if (this.pictureCallback != null) {
      this.pictureCallback.onExifReady(ei);
      this.pictureCallback = null;
    }
    session.frameListener.onVideoFrame(session, videoFrame);
  }

  /**
   * Returns true once the request sequence has started; later camera errors are only printed and
   * do not change the result.
   */
  public boolean startCapture(CameraController.CaptureCallback callback) {
    if (!enabled) {
      return false;
    }
    this.captureStartTime = SystemClock.uptimeMillis();
    this.pictureCallback = callback;
    flashFired = false;
    // AF is triggered only when the camera lists CONTROL_AF_MODE_AUTO; otherwise only the AE
    // precapture runs.
    if (session.getFlashController().getFlashMode() == FlashController.FlashMode.FLASH_MODE_ON
        || session.getFlashController().getFlashMode() == FlashController.FlashMode.FLASH_MODE_AUTO) {
      int[] availableAfModes =
          session.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
      captureStillPictureWitAFAE(CameraUtils.contains(availableAfModes,
          CameraMetadata.CONTROL_AF_MODE_AUTO));
    } else {
      captureStillPicture(false);
    }
    return true;
  }

  /**
   * One AfAeStateCallback receives both trigger captures, so AF and AE progress accumulate in one
   * object.
   */
  private void captureStillPictureWitAFAE(boolean hasAutoFocuser) {
    AfAeStateCallback afAeStateCallback = new AfAeStateCallback(hasAutoFocuser);
    if (hasAutoFocuser) {
      try {
        // Trigger auto focus.
        session.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
            CaptureRequest.CONTROL_AF_TRIGGER_START);
        session.captureSession.capture(session.captureRequestBuilder.build(),
            afAeStateCallback, session.handler);
        // The builder goes back to IDLE right after the trigger capture, so later requests built
        // from it do not restart AF. If this step fails the method returns before the AE
        // precapture, and no picture is taken.
        session.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
            CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
      } catch (CameraAccessException e) {
        Log.e(TAG, "take picture error.");
        e.printStackTrace();
        return;
      } catch (IllegalStateException e) {
        e.printStackTrace();
        return;
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        return;
      }
    }

    try {
      // Auto Exposure Trigger
      session.getFlashController().applyAeModeForFlash(session.captureRequestBuilder);

      session.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
          CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
      // Results for this request flow into afAeStateCallback.handleResult, which decides when the
      // still is taken.
      session.captureSession.capture(session.captureRequestBuilder.build(),
          afAeStateCallback, session.handler);
      // In modes other than FLASH_MODE_ON, the builder is reset to IDLE and its AE mode restored
      // at once. In FLASH_MODE_ON the trigger stays START until lockExposure sets it to IDLE.
      if (session.getFlashController().getFlashMode() !=
          FlashController.FlashMode.FLASH_MODE_ON) {
        session.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        session.getFlashController().resetAeMode(session.captureRequestBuilder);
      } else {
        flashFired = true;
      }
    } catch (CameraAccessException e) {
      Log.e(TAG, "take picture error.");
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  /**
   * Tracks one AF/AE sequence. captured makes sure each instance fires at most one still capture,
   * even though many results arrive.
   */
  private class AfAeStateCallback extends CameraCaptureSession.CaptureCallback {
    private boolean aeLocked = false;
    private boolean aeConverged = false;
    // This should be locked. In case of no afMode supported it should be true.
    private boolean afLocked;

    private boolean captured = false;

    /**
     * With AF, both flags start false and must be earned from results. Without AF, both start
     * true, so the first result outside PRECAPTURE triggers the capture.
     */
    AfAeStateCallback(boolean hasAutoFocus) {
      afLocked = !hasAutoFocus;
      aeLocked = afLocked;
    }

    @Override
    public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                    @NonNull CaptureRequest request,
                                    @NonNull CaptureResult partialResult) {
    }

    @Override
    public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                   @NonNull CaptureRequest request,
                                   @NonNull TotalCaptureResult result) {
      handleResult(result);
    }

    private void handleResult(CaptureResult result) {
      Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
      Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
      if (aeState != null) {
        Log.d(TAG, "aeState = " + aeState);
      }
      if (afState != null) {
        Log.d(TAG, "afState = " + afState);
      }

      // ACTIVE_SCAN and PASSIVE_FOCUSED also count as locked, so capture need not wait for a
      // locked AF state.
      if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
          || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
          || afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN ||
          afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED)) {
        afLocked = true;
      }
      // Once FLASH_REQUIRED is seen, the still request is built with capturedWithFlash true.
      if (aeState != null && aeState ==
          CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
        aeConverged = true;
      }
      // No capture is made while AE is in PRECAPTURE; this branch only locks exposure the first
      // time after a flash-on precapture.
      if (aeState != null && aeState ==
          CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
        if (flashFired) {
          // need to lock exposure with strong flash fired
          lockExposure();
          flashFired = false;
        }
      } else {
        if (aeState != null && (aeState ==
            CaptureResult.CONTROL_AE_STATE_CONVERGED ||
            aeState ==
                CaptureResult.CONTROL_AE_STATE_LOCKED) && !flashFired) {
          aeLocked = true;
        }
        Log.d(TAG, "aeLocked = " + aeLocked + " afLocked = " + afLocked + " captured = " +
            captured);
        // Example: AF absent, flash auto. The constructor sets both flags true, and the first
        // CONVERGED result calls captureStillPicture(false) and sets captured.
        if (aeLocked && afLocked && !captured) {
          captureStillPicture(aeConverged);
          captured = true;
        }
      }
    }
  }


  /**
   * Builds a fresh STILL_CAPTURE request instead of reusing the session builder, so preview
   * settings are untouched apart from the flash and AE calls on the controller.
   */
  private void captureStillPicture(boolean capturedWithFlash) {
    try {
      final CaptureRequest.Builder captureBuilder =
          session.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);

      captureBuilder.addTarget(imageReader.getSurface());

      captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
          CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
      session.getFlashController().applyAeModeForFlash(captureBuilder);
      session.getFlashController().applyFlashToBuilder(captureBuilder, capturedWithFlash);

      // Orientation
      captureBuilder.set(CaptureRequest.JPEG_ORIENTATION,0);

      CameraCaptureSession.CaptureCallback captureCallback
          = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
          Log.d(TAG, "captured!!!");
          // Cleanup
          flashFired = false;
          unlockAeAf();
        }
      };

      // The crop region is copied only when the zoom controller has one; otherwise the template's
      // default applies.
      if (zoomController.getCropRegion() != null) {
        captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomController.getCropRegion());
      }

      Log.i(TAG, "Max Images: " + imageReader.getMaxImages());
      Log.i(TAG, "captureStillPicture capture");
      // The repeating request is stopped before the still request is queued; unlockAeAf later
      // calls session.startCapture().
      session.captureSession.stopRepeating();
      session.captureSession.capture(captureBuilder.build(), captureCallback, session.handler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the repeating request with one that locks AE and has an IDLE precapture trigger. The
   * fresh AfAeStateCallback keeps receiving results, so it can fire the still once AE reports
   * CONVERGED or LOCKED.
   */
  private void lockExposure() {
    Log.d(TAG, "lockExposure");
    int[] availableAfModes =
        session.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
    AfAeStateCallback afAeStateCallback = new AfAeStateCallback(CameraUtils.contains(availableAfModes,
        CameraMetadata.CONTROL_AF_MODE_AUTO));
    session.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
        CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
    session.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.TRUE);
    try {
      final CaptureRequest request = session.captureRequestBuilder.build();
      session.captureSession.setRepeatingRequest(request,
          afAeStateCallback, session.handler);
    } catch (CameraAccessException e) {
      Log.e(TAG, "lockExposure error:" + e.toString());
      e.printStackTrace();
    } catch (IllegalStateException e) {
      Log.e(TAG, "lockExposure error:" + e.toString());
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      Log.e(TAG, "lockExposure error:" + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Unlock the focus. This method should be called when still image capture sequence is
   * finished.
   */
  private void unlockAeAf() {
    // Sends one request that cancels AF and releases the AE lock before the repeating request is
    // restarted.
    session.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
        CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    session.captureRequestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
    try {
      if (session.captureSession != null) {
        session.captureSession.capture(session.captureRequestBuilder.build(), null,
            session.handler);
      }
    } catch (CameraAccessException e) {
      Log.e(TAG, "take picture error.");
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    // The AF trigger key is cleared afterwards, so requests built later do not repeat CANCEL.
    session.captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);

    session.startCapture();
  }

  /**
   * After release, the next getSurface call creates a new reader.
   */
  public void release() {
    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }
  }
}
