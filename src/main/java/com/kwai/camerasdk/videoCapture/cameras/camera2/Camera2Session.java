/*
 * Opens an Android Camera2 device, sets up a YUV preview stream and an optional picture stream,
 * and turns each preview image into a VideoFrame passed to frameListener. The constructor either
 * picks a camera, reads its characteristics, sizes the streams and opens the device
 * asynchronously, or takes over the device, reader and buffer pool of a previous session and
 * builds a preview session at once. createPreviewSession fills captureRequestBuilder with fps,
 * focus, exposure, white-balance and stabilization settings, then creates a capture session whose
 * onConfigured callback starts the repeating request. Fields hold the shared state, and the open,
 * configure and stop paths check that they run on the handler's thread. Subclasses supply the
 * request builder through createRequestBuilder.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Range;
import android.util.SizeF;
import android.view.Surface;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.KSCameraSDKException.CreateCaptureRequestFailedException;
import com.kwai.camerasdk.KSCameraSDKException.SetCaptureRequestFailedException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.CameraStreamType;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.MetaData;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.models.VideoFrameSource;
import com.kwai.camerasdk.utils.ByteBufferUtils;
import com.kwai.camerasdk.utils.ObjectPool;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.utils.TimeUtils;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraOptions;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.FrameBufferFactory;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CachedCameraExtend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for a Camera2 preview session; a subclass provides createRequestBuilder, and every
 * other step of opening, configuring, streaming and stopping is done here.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class Camera2Session implements CameraSession {
  protected final Context context;
  protected final CameraOptions cameraConfig;
  protected final CameraManager cameraManager;
  /**
   * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
   * that constructs the session; checkCameraThread compares the current thread against that
   * Looper's thread.
   */
  protected final Handler handler;
  protected String cameraId;
  protected CameraCharacteristics characteristics;
  protected CameraDevice cameraDevice;
  protected CameraCaptureSession captureSession;
  /**
   * Rebuilt by every createPreviewSession; fps, stabilization and 3A settings are written into it,
   * and setCaptureRequest builds a fresh request from it on each call.
   */
  protected CaptureRequest.Builder captureRequestBuilder;

  protected Size2 previewSize;
  //预览裁剪size，经过裁剪后的预览使用的size
  protected Size2 previewCropSize;
  /**
   * Set from the ResolutionSelector and later handed to CameraUtils.applyCropTransform for every
   * preview frame.
   */
  protected float previewScaleRatio = 1.0f;
  /**
   * Written into each new request builder in createPreviewSession, so a change only reaches the
   * camera when the preview session is rebuilt.
   */
  protected int awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;

  /**
   * Cleared and refilled by updateMetaData on each completed capture; the image listener builds it
   * into every frame, so frames arriving before the first completed result carry cleared metadata.
   */
  protected MetaData.Builder metaDataBuilder = MetaData.newBuilder();
  protected ResolutionRequest resolutionRequest;

  private final CameraSessionListener sessionCallback;

  protected final CameraSessionOptions frameListener;
  private CachedCameraExtend vendorController;
  private final Camera2ZoomController frameSourceController;
  private final Camera2FlashController flashController;
  /**
   * Holds the device's advertised AE fps ranges plus the builder's default range; reloaded per
   * preview session and searched by applyFpsRange, setFallbackFpsRange and getMaxPreviewFps.
   */
  private ArrayList<Range<Integer>> fpsRanges = new ArrayList<>();
  private final Camera2AFAEController afaeController;
  private final Camera2PictureControl pictureSizeController;
  /**
   * Non-zero from openCamera until the first preview image arrives; the image listener uses it to
   * detect that first frame. In the reuse path openCamera is not called, so it stays 0.
   */
  private long openStartTimeMs = 0;
  /**
   * Last positive lens focal length seen in a capture result, returned when no newer positive
   * value is available.
   */
  private float focalLength = 0;
  /**
   * Lazily computed field of view in degrees; zero or less means it has not been computed yet.
   */
  private float horizontalViewAngle = 0;
  /**
   * True while image timestamps are taken as elapsedRealtime-based; the first frame may clear it
   * for the rest of the session.
   */
  private boolean sensorTimestampEnabled = true;
  /**
   * Added to sensor timestamps to move them from the elapsedRealtime clock into the
   * System.nanoTime clock used for frames without sensor timestamps.
   */
  private long timestampOffsetNs = 0;
  /**
   * Presentation time of the last delivered frame; frames must have a strictly greater pts to be
   * delivered.
   */
  private long lastPtsNs = 0;

  /**
   * Holds the earliest wall time, in milliseconds, at which a frame may be marked as captured.
   */
  private class CaptureTimestamp {
    public long timestampMs = 0;
  }

  /**
   * Set by requestCaptureFrame and cleared by the image listener once a frame at or after its
   * deadline has been marked.
   */
  CaptureTimestamp pendingCaptureTimestamp;

  /**
   * Written from the capture callback with both partial and total results; getFocalLength reads
   * it.
   */
  private CaptureResult lastCaptureResult;

  /**
   * Result of the last stabilization choice in createPreviewSession: vendor EIS or OIS, system EIS
   * or OIS, or none.
   */
  private DaenerysCaptureStabilizationType stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;

  /**
   * Returns the same Camera2ZoomController that getFrameSourceController exposes.
   */
  @Override
  @NonNull
  public ZoomController getZoomController() {
    return getFrameSourceController();
  }

  @NonNull
  public FlashController getCameraFlashController() {
    return getFlashController();
  }

  @Override
  public AFAEController getAFAEController() {
    return getAfaeController();
  }

  /**
   * Chooses between a full reopen and taking over the previous session. In the reopen path the old
   * session is stopped first, and a failure reading characteristics reports onFailure and returns
   * before sizes are chosen or the device is opened.
   */
  protected Camera2Session(Camera2Session oldCameraCapturer, Context context, CameraSessionListener sessionCallback,
                           CameraSessionOptions frameListener, ResolutionRequest resolutionRequest, CameraOptions config) {
    this.context = context;
    this.sessionCallback = sessionCallback;
    this.frameListener = frameListener;
    this.resolutionRequest = resolutionRequest;
    this.cameraConfig = config;
    handler = new Handler();
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    vendorController = new CachedCameraExtend(context);
    frameSourceController = new Camera2ZoomController(this);
    flashController = new Camera2FlashController(this);
    afaeController = new Camera2AFAEController(this);
    pictureSizeController = new Camera2PictureControl(this, frameSourceController);
    // Reopening happens when there is no old session, the facing differs, or the ResolutionRequest
    // is a different object; the request is compared by reference, not by content.
    if (shouldReinitialize(oldCameraCapturer)) {
      if (oldCameraCapturer != null) {
        oldCameraCapturer.stop();
      }

      try {
        // selectCameraId throws IllegalArgumentException when no camera id is found, which the
        // second catch below reports as a characteristics failure.
        selectCameraId(cameraConfig.useFrontCamera);
        characteristics = cameraManager.getCameraCharacteristics(cameraId);
        readSensorTimestampSource(characteristics);
        logCharacteristics(characteristics);
      } catch (CameraAccessException e) {
        this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED, e);
        return;
      } catch (IllegalArgumentException e) {
        this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_GET_CHARACTERISTICS_FAILED, e);
        return;
      }

      // Must follow the characteristics read, because size lists and sensor orientation both come
      // from characteristics.
      initResolution();

      Log.d("Camera2Session", "front: " + cameraConfig.useFrontCamera + "max ae region nums: " + characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
      openCamera();
    } else {
      // The old session is not stopped on this path, so its open device, image reader and frame
      // buffer pool pass to this session. Creating a new capture session on a CameraDevice closes
      // any session already active on it.
      cameraId = oldCameraCapturer.cameraId;
      characteristics = oldCameraCapturer.characteristics;
      cameraDevice = oldCameraCapturer.cameraDevice;
      imageReader = oldCameraCapturer.imageReader;
      frameBufferPool = oldCameraCapturer.frameBufferPool;
      logCharacteristics(characteristics);
      readSensorTimestampSource(characteristics);
      initResolution();
      createPreviewSession();
    }
  }

  /**
   * A REALTIME source means image timestamps share the elapsedRealtimeNanos time base and can be
   * shifted onto System.nanoTime; any other source makes frames use their arrival time.
   */
  private void readSensorTimestampSource(CameraCharacteristics characteristics) {
    int timestampSource = characteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
    sensorTimestampEnabled = timestampSource == CameraMetadata.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME;
  }

  /**
   * Created lazily from the first frame's row stride and recreated when a buffer's size no longer
   * matches; in the reuse path it is inherited from the old session.
   */
  private ObjectPool<FrameBuffer> frameBufferPool;

  /**
   * Each buffer holds rowStride * 12 * height / 8 bytes, since YUV_420_888 reports 12 bits per
   * pixel; for rowStride 1280 and height 720 that is 1,382,400 bytes. Assigning a new pool drops
   * the reference to the old one.
   */
  private void createFrameBufferPool(int rowStride, int height) {
    frameBufferPool = new ObjectPool<FrameBuffer>(new FrameBufferFactory(rowStride * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * height / 8));
  }

  protected boolean shouldReinitialize(Camera2Session oldCameraCapturer) {
    return oldCameraCapturer == null || oldCameraCapturer.cameraConfig.useFrontCamera != cameraConfig.useFrontCamera || oldCameraCapturer.resolutionRequest != resolutionRequest;
  }

  /**
   * Records the open start time, notifies the listener and requests an asynchronous open;
   * DeviceStateCallback continues the work. Open errors are reported through onFailure rather than
   * thrown.
   */
  private void openCamera() {
    this.checkCameraThread();
    Log.d("Camera2Session", "Opening camera");
    openStartTimeMs = SystemClock.uptimeMillis();
    this.sessionCallback.onOpenCameraRequested(openStartTimeMs);

    try {
      cameraManager.openCamera(this.cameraId, new DeviceStateCallback(), this.handler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    } catch (SecurityException e) {
      e.printStackTrace();
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, e);
    }
  }

  /**
   * Works out whether display rotation and sensor orientation swap width and height, then lets
   * ResolutionSelector pick preview and picture sizes from the device's YUV and JPEG output sizes.
   */
  private void initResolution() {
    boolean dimensionSwapped = CameraUtils.isDimensionSwapped(CameraUtils.getDisplayRotation(context), this.getCameraOrientation());
    Size2[] support_preview_sizes = this.getPreviewSizes();
    Size2[] support_picture_sizes = this.getPictureSizes();
    ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest, dimensionSwapped, support_preview_sizes, support_picture_sizes);

    applyResolution(resolutionSelector);
  }

  /**
   * Stores the preview size, crop size and scale ratio and configures the picture controller. The
   * log line reads resolutionRequest.previewSize, so that field must be non-null here.
   */
  private void applyResolution(ResolutionSelector resolutionSelector) {
    previewSize = resolutionSelector.getPreviewSize();
    previewCropSize = resolutionSelector.getPreviewCropSize();
    previewScaleRatio = resolutionSelector.getPreviewScaleRatio();
    pictureSizeController.configure(resolutionSelector.getPictureSize(),
        resolutionSelector.getPictureCropSize(), resolutionSelector.getPictureScaleRatio());
    Log.i("Camera2Session", "initResolution resolutionRequest previewSize = " + resolutionRequest.previewSize.getWidth() + "x" + resolutionRequest.previewSize.getHeight() + " MaxPreviewSize = " + resolutionRequest.maxPreviewSize + " CanCrop = " + resolutionRequest.canCrop);
    if (resolutionRequest.requestChangePreviewSize != null) {
      Log.i("Camera2Session", "initResolution requestChangePreviewSize = " + resolutionRequest.requestChangePreviewSize.getWidth() + "x" + resolutionRequest.requestChangePreviewSize.getHeight());
    }
    Log.i("Camera2Session", "initResolution previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
    Log.i("Camera2Session", "initResolution previewCropSize = " + previewCropSize.getWidth() + "x" + previewCropSize.getHeight());
    Log.i("Camera2Session", "initResolution previewScaleRatio = " + previewScaleRatio);
    Log.i("Camera2Session", "initResolution pictureSize = " + pictureSizeController.getPreviewSize().getWidth() + "x" + pictureSizeController.getPreviewSize().getHeight());
    Log.i("Camera2Session", "initResolution pictureCropSize = " + pictureSizeController.getPictureSize().getWidth() + "x" + pictureSizeController.getPictureSize().getHeight());
    Log.i("Camera2Session", "initResolution pictureScaleRatio = " + pictureSizeController.getZoomRatio());
  }

  private ImageReader imageReader;

  /**
   * Keeps the current reader when its size matches previewSize; otherwise closes it and creates a
   * new one. A capacity of 2 caps the images held at once, and the listener closes each image it
   * acquires.
   */
  protected ImageReader ensureImageReader() {
    if (imageReader == null) {
      imageReader = ImageReader.newInstance(previewSize.getWidth(),
          previewSize.getHeight(),
          ImageFormat.YUV_420_888,
          2);
      imageReader.setOnImageAvailableListener(imageListener, handler);
    } else {
      if (imageReader.getWidth() != previewSize.getWidth() || imageReader.getHeight() != previewSize.getHeight()) {
        imageReader.close();
        imageReader = ImageReader.newInstance(previewSize.getWidth(),
            previewSize.getHeight(), ImageFormat.YUV_420_888,
            2);
        imageReader.setOnImageAvailableListener(imageListener, handler);
      }
    }
    // Registering again here matters for a reader inherited from the previous session, whose
    // listener still points at that session's imageListener and handler.
    imageReader.setOnImageAvailableListener(imageListener, handler);
    return imageReader;
  }


  /**
   * Needs cameraDevice and previewSize to be set. Builds the request, applies all preview settings
   * to the builder, picks a stabilization type, then starts asynchronous session creation; capture
   * begins only in onConfigured.
   */
  private void createPreviewSession() {
    assert cameraDevice != null;
    Log.i("Camera2Session", "previewSize = " + previewSize.getWidth() + "x" + previewSize.getHeight());
    List<Surface> targetSurfaces = new ArrayList<>();
    // The preview reader's surface is always part of the session; the picture surface joins only
    // when the picture controller is available.
    targetSurfaces.add(ensureImageReader().getSurface());
    if (pictureSizeController.isAvailable()) {
      targetSurfaces.add(pictureSizeController.getSurface());
    }

    try {
      captureRequestBuilder = createRequestBuilder(cameraDevice, targetSurfaces);
    } catch (CreateCaptureRequestFailedException e) {
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_CREATE_CAPTURE_REQUEST_FAILED, e);
      return;
    }

    // The preview reader's surface is added as a request target explicitly here.
    captureRequestBuilder.addTarget(ensureImageReader().getSurface());

    // Must run after the builder exists, since it also records the builder's default fps range,
    // and before applyFpsRange, which searches the ranges it loads.
    refreshFpsRanges();

    Log.i("Camera2Session", "start preview, seting denoise mode");
    // FAST noise reduction is requested only when the device lists it; otherwise the template's
    // value stays.
    boolean isNoiseReductionSupport = CameraUtils.contains(characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES), CaptureRequest.NOISE_REDUCTION_MODE_FAST);
    if (isNoiseReductionSupport) {
      captureRequestBuilder.set(CaptureRequest.NOISE_REDUCTION_MODE, CaptureRequest.NOISE_REDUCTION_MODE_FAST);
    }

    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);

    // Continuous-video autofocus is set only when advertised; otherwise the builder keeps whatever
    // AF mode the template chose.
    boolean support_af_continuous_video = CameraUtils.contains(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES), CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
    if (support_af_continuous_video) {
      captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
    }
    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, awbMode);

    boolean supportAntibandingAuto = CameraUtils.contains(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES), CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
    if (supportAntibandingAuto) {
      captureRequestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
    }

    // turn off optical and video stabilization enabled by default
    if (captureRequestBuilder.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE) != null && captureRequestBuilder.get(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE) == CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON)
      if (CameraUtils.contains(characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION), CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF)) {
        captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
      }

    // As with optical stabilization above, it is switched off only when the template turned it on
    // and OFF is listed; the stabilization steps below may turn it back on.
    if (captureRequestBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) != null && captureRequestBuilder.get(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE) == CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON)
      if (CameraUtils.contains(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES), CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF)) {
        captureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
      }

    // Uses the configured bounds; its boolean result is not checked, so an unmatched range leaves
    // the builder's default fps range in place.
    applyFpsRange(cameraConfig.minFps, cameraConfig.maxFps);

    // Order of preference: vendor stabilization first, then system EIS, then OIS, each tried only
    // while the type is still none. For example, Auto mode without vendor features on a non-record
    // stream skips system EIS and ends with OIS if the lens lists it.
    stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    // 优先vendor模式
    configureVendorStabilization();
    if (cameraConfig.enableVideoStabilization
        && stabilizationType == DaenerysCaptureStabilizationType.kStabilizationTypeNone
        && (cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeAuto
        || cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeEIS)) {
      // System EIS is only accepted for the record stream type, see
      // isSystemVideoStabilizationSupported.
      if (enableSystemVideoStabilization()) {
        stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeSystemEIS;
      }
    }

    if (cameraConfig.enableVideoStabilization
        && stabilizationType == DaenerysCaptureStabilizationType.kStabilizationTypeNone
        && (cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeAuto
        || cameraConfig.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeOIS)) {
      if (enableOpticalStabilization()) {
        stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeSystemOIS;
      }
    }
    Log.d("Camera2Session", "videoStabilizationEnabledIfSupport = " + cameraConfig.enableVideoStabilization + " mode = " + cameraConfig.stabilizationMode + " type = " + stabilizationType);

    try {
      // Session creation is asynchronous. onConfigured stores the session and starts the repeating
      // request; onStarted fires only when that succeeds, while startCapture itself reports any
      // failure.
      createCaptureSession(targetSurfaces, new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
          Camera2Session.this.checkCameraThread();
          Log.d("Camera2Session", "capture session is configured.");
          // If the device has been released by stop before configuration finishes, the new session
          // is not stored and no capture starts.
          if (Camera2Session.this.cameraDevice == null) {
            Log.e("Camera2Session", "onConfigured: cameraDevice == null");
          } else {
            Camera2Session.this.captureSession = session;
            if (Camera2Session.this.startCapture()) {
              Log.d("Camera2Session", "Capture device started successfully.");
              Camera2Session.this.sessionCallback.onStarted(Camera2Session.this);
            }

          }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
          // The failed session is closed and the failure reported; no retry follows.
          cameraCaptureSession.close();
          Camera2Session.this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_CONFIGURE_CAPTURE_SESSION_FAILED, new CreateCaptureRequestFailedException("onConfigureFailed"));
        }
      }, handler);
    } catch (CreateCaptureRequestFailedException e) {
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_CREATE_CAPTURE_SESSION_FAILED, e);
    }

  }

  /**
   * Errors while closing are ignored and the field is always cleared, so later calls see no
   * session.
   */
  private void closeCaptureSession() {
    if (captureSession != null) {
      try {
        captureSession.close();
      } catch (Throwable e) {
        // ignore errors while closing
      } finally {
        captureSession = null;
      }
    }
  }

  /**
   * Rebuilds the session from the current previewSize and config, reusing the image reader unless
   * its size changed, then tells the listener.
   */
  private void restartPreview() {
    closeCaptureSession();
    createPreviewSession();
    if (sessionCallback != null) {
      sessionCallback.onPreviewRestarted();
    }
  }

  /**
   * Turns OIS on in the builder only when the lens lists the ON mode; returns whether it did.
   */
  private boolean enableOpticalStabilization() {
    if (isOpticalStabilizationSupported()) {
      captureRequestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE,
          CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
      return true;
    }
    return false;
  }

  // vendor feature ids: 2 = EIS, 1 = OIS
  private void configureVendorStabilization() {
    ArrayList<Integer> supportedFeatures = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (supportedFeatures != null) {
      ArrayList<Integer> enableFeatures = new ArrayList<>();
      // With stabilization disabled, enableFeatures stays empty, so enableFeatures is never called
      // on the vendor controller.
      if (cameraConfig.enableVideoStabilization) {
        switch (cameraConfig.stabilizationMode) {
          case kStabilizationModeAuto:
            if (supportedFeatures.contains(2)) {
              enableOpticalStabilization();
              enableFeatures.add(2);
              stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorEIS;
            } else if (supportedFeatures.contains(1)) {
              enableOpticalStabilization();
              enableFeatures.add(1);
              stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorOIS;
            }
            break;
          case kStabilizationModeEIS:
            if (supportedFeatures.contains(2)) {
              enableOpticalStabilization();
              enableFeatures.add(2);
              stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorEIS;
            }
            break;
          case kStabilizationModeOIS:
            if (supportedFeatures.contains(1)) {
              enableOpticalStabilization();
              enableFeatures.add(1);
              stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeVendorOIS;
            }
            break;
          default:
            break;
        }
      }
      if (!enableFeatures.isEmpty()) {
        vendorController.enableFeatures(enableFeatures, true);
      }
    }
  }

  /**
   * Queries the vendor controller afresh for the current camera and preview size on every call.
   */
  private boolean hasVendorEis() {
    ArrayList<Integer> supportedFeatures = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (supportedFeatures == null) {
      return false;
    }
    return supportedFeatures.contains(2);
  }

  private boolean hasVendorOis() {
    ArrayList<Integer> supportedFeatures = vendorController.getSupportedFeatures(cameraId, previewSize);
    if (supportedFeatures == null) {
      return false;
    }
    return supportedFeatures.contains(1);
  }

  /**
   * Turns the three exceptions that CameraDevice.createCaptureSession can throw into
   * CreateCaptureRequestFailedException so the caller handles one type; subclasses may override
   * it.
   */
  protected void createCaptureSession(@NonNull List<Surface> surfaces, @NonNull CameraCaptureSession.StateCallback callback, Handler handler) throws CreateCaptureRequestFailedException {
    try {
      cameraDevice.createCaptureSession(surfaces, callback, handler);
    } catch (CameraAccessException e) {
      e.printStackTrace();
      throw new CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalStateException e) {
      e.printStackTrace();
      throw new CreateCaptureRequestFailedException(e.getMessage());
    }

  }

  /**
   * Must run on the handler's thread or checkCameraThread throws IllegalStateException. Releases
   * the capture session, then the reader, then the device, then the picture controller; the first
   * three are nulled, so a repeated call skips them. The frame buffer pool is kept.
   */
  @Override
  public void stop() {
    this.checkCameraThread();
    Log.d("Camera2Session", "Camera2Session stopping...");

    closeCaptureSession();

    if (imageReader != null) {
      imageReader.close();
      imageReader = null;
    }
    if (this.cameraDevice != null) {
      this.cameraDevice.close();
      this.cameraDevice = null;
    }

    pictureSizeController.release();

    Log.d("Camera2Session", "Camera2Session stop done");
  }

  /**
   * YUV_420_888 output sizes; an empty array comes back when characteristics or the stream map is
   * missing.
   */
  @Override
  public Size2[] getPreviewSizes() {
    if (this.characteristics != null) {
      StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      return map == null ? new Size2[0] : Size2.fromSizes(map.getOutputSizes(ImageFormat.YUV_420_888));
    } else {
      Log.e("Camera2Session", "getPreviewSizes in wrong state");
      return new Size2[0];
    }
  }

  /**
   * JPEG output sizes, with the same empty-array cases as getPreviewSizes.
   */
  @Override
  public Size2[] getPictureSizes() {
    if (this.characteristics != null) {
      StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      return map == null ? new Size2[0] : Size2.fromSizes(map.getOutputSizes(ImageFormat.JPEG));
    } else {
      Log.e("Camera2Session", "getPictureSizes in wrong state");
      return new Size2[0];
    }
  }

  @Override
  public boolean isPictureSizeValid() {
    return pictureSizeController.isAvailable();
  }

  @Override
  public boolean isHdrSceneModeSupported() {
    return characteristics != null && CameraUtils.contains(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES), CameraMetadata.CONTROL_SCENE_MODE_HDR);
  }

  public boolean isZslSupported() {
    return false;
  }

  @Override
  public boolean isHdrModeSupported() {
    return false;
  }

  /**
   * Largest upper bound among the loaded fps ranges; for [15,30] and [24,30] it returns 30. It is
   * 0 before the first preview session loads ranges.
   */
  @Override
  public int getMaxPreviewFps() {
    int maxFps = 0;
    if (fpsRanges != null) {
      for (Range<Integer> range : fpsRanges) {
        maxFps = range.getUpper() > maxFps ? range.getUpper() : maxFps;
      }
    }
    return maxFps;
  }

  /**
   * Returns the same YUV_420_888 output sizes as getPreviewSizes.
   */
  @Override
  public Size2[] getRecordingSizes() {
    if (this.characteristics != null) {
      return Size2.fromSizes(
          characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.YUV_420_888));
    } else {
      Log.e("Camera2Session", "getRecordingSizes in wrong state");
      return new Size2[0];
    }
  }

  @NonNull
  public final Camera2ZoomController getFrameSourceController() {
    return this.frameSourceController;
  }

  @NonNull
  public final Camera2FlashController getFlashController() {
    return this.flashController;
  }

  /**
   * Sends the builder's current contents as the repeating request. Called from onConfigured and
   * from adaptFpsRange, so fps changes take effect by replacing the repeating request. Failures
   * are reported via onFailure and return false.
   */
  protected boolean startCapture() {
    boolean success;
    try {
      setCaptureRequest(true);
      success = true;
    } catch (SetCaptureRequestFailedException e) {
      e.printStackTrace();
      Log.e("Camera2Session", e.getMessage());
      this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_2_SET_CAPTURE_REQUEST_FAILED, e);
      success = false;
    }

    return success;
  }

  /**
   * The returned builder becomes captureRequestBuilder; implementations signal failure with
   * CreateCaptureRequestFailedException, which createPreviewSession reports as a request-creation
   * error.
   */
  protected abstract CaptureRequest.Builder createRequestBuilder(CameraDevice cameraDevice, List<Surface> surfaces) throws CreateCaptureRequestFailedException;

  /**
   * Sends either a repeating request or a single capture built from captureRequestBuilder. With no
   * session or no device it only logs and returns without throwing, so startCapture still returns
   * true in that case.
   */
  protected void setCaptureRequest(boolean repeating) throws SetCaptureRequestFailedException {
    this.metaDataBuilder.clear();

    // Partial and total results both update lastCaptureResult, but only total results refresh the
    // frame metadata.
    CameraCaptureSession.CaptureCallback callback = new CameraCaptureSession.CaptureCallback() {
      @Override
      public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
        lastCaptureResult = partialResult;
      }

      @Override
      public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
        lastCaptureResult = result;
        Camera2Session.this.updateMetaData(result);
      }
    };
    if (this.captureSession == null) {
      Log.e("Camera2Session", "setCaptureRequest captureSession == null");
    } else if (this.cameraDevice == null) {
      Log.e("Camera2Session", "setCaptureRequest cameraDevice == null");
    } else {
      try {
        if (repeating) {
          captureSession.setRepeatingRequest(captureRequestBuilder.build(), callback, handler);
        } else {
          captureSession.capture(captureRequestBuilder.build(), callback, handler);
        }
      } catch (CameraAccessException e) {
        e.printStackTrace();
        throw new SetCaptureRequestFailedException(e.getMessage());
      } catch (SecurityException e) {
        e.printStackTrace();
        throw new SetCaptureRequestFailedException(e.getMessage());
      } catch (IllegalStateException e) {
        e.printStackTrace();
        throw new SetCaptureRequestFailedException(e.getMessage());
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        throw new SetCaptureRequestFailedException(e.getMessage());
      }

    }
  }

  /**
   * Runs only when a frame listener exists. Exposure time goes from nanoseconds to seconds:
   * 33,333,333 ns gives about 0.0333 s. ISO gain divides sensitivity by the sensor's minimum: 400
   * over a minimum of 100 gives 4.0. Analog gain is the maximum analog sensitivity over the same
   * minimum, e.g. 800 / 100 = 8.0.
   */
  private void updateMetaData(CaptureResult result) {
    if (frameListener != null) {
      metaDataBuilder.clear();
      metaDataBuilder.setTimeStampMs(TimeUtils.now());
      if (result.get(CaptureResult.SENSOR_EXPOSURE_TIME) != null) {
        metaDataBuilder.setExposureTime((float) result.get(CaptureResult.SENSOR_EXPOSURE_TIME) / 1000.0f / 1000.0f / 1000.0f);
      }
      if (result.get(CaptureResult.SENSOR_SENSITIVITY) != null) {
        int minSensitivity = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE).getLower();
        metaDataBuilder.setIsoGain(((float) result.get(CaptureResult.SENSOR_SENSITIVITY)) / minSensitivity);
        if (characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) != null) {
          metaDataBuilder.setAnalogIsoGain((float) characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY) / minSensitivity);
        }
      }
    }
  }

  /**
   * The first id in list order that matches the requested facing wins; with none matching, the
   * first id is used; an empty list throws IllegalArgumentException. Called once per new session,
   * while cameraId is still null.
   */
  private void selectCameraId(boolean frontFacing) throws IllegalArgumentException {
    String[] cameraIds = this.getCameraIdList();

    for (String id : cameraIds) {
      if (frontFacing && isFrontCamera(id)) {
        this.cameraId = id;
        break;
      }

      if (!frontFacing && isBackCamera(id)) {
        this.cameraId = id;
        break;
      }
    }

    if (this.cameraId == null) {
      if (cameraIds.length > 0) {
        this.cameraId = cameraIds[0];
      } else {
        throw new IllegalArgumentException("Cannot find camera.");
      }
    }
  }

  /**
   * An access failure yields an empty array, which makes selectCameraId throw.
   */
  private String[] getCameraIdList() {
    String[] cameraIdList;
    try {
      cameraIdList = this.cameraManager.getCameraIdList();
    } catch (CameraAccessException e) {
      Log.d("Camera2Session", "camera access exception: " + e);
      cameraIdList = new String[0];
    }

    return cameraIdList;
  }

  /**
   * A camera whose characteristics cannot be read counts as not front-facing; isBackCamera does
   * the same.
   */
  private boolean isFrontCamera(String cameraId) {
    CameraCharacteristics characteristics = getCharacteristics(cameraId);
    return characteristics != null && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT;
  }

  private boolean isBackCamera(String cameraId) {
    CameraCharacteristics characteristics = getCharacteristics(cameraId);
    return characteristics != null && characteristics.get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_BACK;
  }

  /**
   * Returns null when reading characteristics throws CameraAccessException or
   * IllegalStateException.
   */
  private CameraCharacteristics getCharacteristics(String cameraId) {
    CameraCharacteristics characteristics = null;
    try {
      characteristics = this.cameraManager.getCameraCharacteristics(cameraId);
    } catch (CameraAccessException e) {
      e.printStackTrace();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }

    return characteristics;
  }

  private void logCharacteristics(CameraCharacteristics characteristics) {
    Log.d("Camera2Session", "INFO_SUPPORTED_HARDWARE_LEVEL : " + characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
    Log.d("Camera2Session", "SENSOR_INFO_EXPOSURE_TIME_RANGE : " + characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE));
    Log.d("Camera2Session", "SENSOR_INFO_SENSITIVITY_RANGE : " + characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE));
    Log.d("Camera2Session", "SENSOR_MAX_ANALOG_SENSITIVITY : " + characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY));
    Log.d("Camera2Session", "CONTROL_AE_COMPENSATION_STEP : " + characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP));
    Log.d("Camera2Session", "CONTROL_AE_COMPENSATION_RANGE : " + characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE));
    Log.d("Camera2Session", "SENSOR_INFO_TIMESTAMP_SOURCE : " + characteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE));
  }

  /**
   * The back camera negates display rotation before adding sensor orientation. Back camera at
   * rotation 90 with sensor 90: (270 + 90) % 360 = 0; at rotation 0: (360 + 90) % 360 = 90. Front
   * camera at rotation 90 with sensor 270: 360 % 360 = 0. Without characteristics, 270 is assumed
   * for front and 90 for back. Every preview frame uses this as its rotation.
   */
  protected int getJpegOrientation() {
    int rotation = CameraUtils.getDisplayRotation(context);
    if (!cameraConfig.useFrontCamera) {
      rotation = 360 - rotation;
    }

    int sensorOrientation = characteristics == null ? (cameraConfig.useFrontCamera ? 270 : 90) : characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    return (rotation + sensorOrientation) % 360;
  }

  /**
   * Throws IllegalStateException unless called on the thread of the handler's Looper.
   */
  private void checkCameraThread() {
    if (Thread.currentThread() != this.handler.getLooper().getThread()) {
      throw new IllegalStateException("Wrong Thread");
    }
  }

  /**
   * The argument previewSize is the caller's size; the session's own preview size, crop size,
   * display rotation, sensor orientation and the zoom controller's crop region go to Camera2Utils
   * alongside it.
   */
  public Matrix getTransformMatrix(Size2 previewSize, DisplayLayout displayLayout) {
    return Camera2Utils.computeTransformMatrix(characteristics, cameraConfig.useFrontCamera, CameraUtils.getDisplayRotation(context), this.getCameraOrientation(), previewSize, this.previewSize, this.previewCropSize, displayLayout, getFrameSourceController().getCropRegion());
  }

  /**
   * Requires characteristics; initResolution and resetRequestPreviewSize call it.
   */
  @Override
  public int getCameraOrientation() {
    return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
  }

  @Override
  public Size2 getPreviewSize() {
    return previewSize;
  }

  @Override
  public Size2 getPreviewCropSize() {
    return previewCropSize;
  }

  /**
   * Returns the picture controller's getPictureSize, the value applyResolution logs as
   * pictureCropSize.
   */
  @Override
  public Size2 getPictureCropSize() {
    return pictureSizeController.getPictureSize();
  }


  /**
   * Runs on the handler's thread for each preview image: stamps a pts, drops out-of-order frames,
   * copies Y and chroma into a pooled buffer, closes the image, and delivers a VideoFrame with
   * rotation, mirroring, metadata and crop.
   */
  private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
    @Override
    public void onImageAvailable(ImageReader reader) {
      // Arrival time on the System.nanoTime clock; it stays the pts when sensor timestamps are
      // off.
      long ptsNs = System.nanoTime();
      // Returns before acquiring an image when there is no frame listener.
      if (Camera2Session.this.frameListener == null) {
        return;
      }
      Image image = reader.acquireNextImage();
      if (image == null) {
        return;
      }
      // Only the first image after openCamera has a non-zero open start time.
      boolean firstFrame = openStartTimeMs != 0;
      if (openStartTimeMs != 0) {
        // Checked once on the first frame: a sensor timestamp more than 1000 ms from
        // elapsedRealtime turns sensor timestamps off for the session. Otherwise the offset is
        // taken: nanoTime 5,000,000,000 and elapsedRealtime 8,000,000,000 give -3,000,000,000, so
        // a sensor stamp of 7,990,000,000 becomes pts 4,990,000,000.
        if (sensorTimestampEnabled) {
          long currentTimeNs = SystemClock.elapsedRealtimeNanos();
          long offsetMs = Math.abs(TimeUnit.NANOSECONDS.toMillis(SystemClock.elapsedRealtimeNanos() - image.getTimestamp()));
          if (offsetMs > 1000) {
            sensorTimestampEnabled = false;
            Log.e("Camera2Session", ErrorCode.CAMERA_2_SENSOR_TIME_STAMP_ERROR + " " + (int) TimeUnit.NANOSECONDS.toMillis(currentTimeNs - image.getTimestamp()));
            Log.e("Camera2Session", "CAMERA_2_SENSOR_TIME_STAMP_ERROR : time stamp diff = " + TimeUnit.NANOSECONDS.toMillis(currentTimeNs - image.getTimestamp()));
          } else {
            timestampOffsetNs = System.nanoTime() - SystemClock.elapsedRealtimeNanos();
          }
        }
        // Reports open-to-first-frame latency; zeroing the start time keeps later frames from
        // being treated as first.
        sessionCallback.onFirstFrameReceived(openStartTimeMs, SystemClock.uptimeMillis());
        openStartTimeMs = 0;
      }
      if (sensorTimestampEnabled) {
        ptsNs = image.getTimestamp() + timestampOffsetNs;
      }
      // Frames must have a strictly increasing pts; a stale one is dropped, and its image is
      // closed first so the reader can reuse the slot.
      if (lastPtsNs >= ptsNs) {
        Log.e("Camera2Session", "error lastPtsNs(" + lastPtsNs + ") >= ptsNs(" + ptsNs + ")");
        Log.e("Camera2Session", ErrorCode.CAMERA_2_PTS_ERROR + " " + (int) (lastPtsNs - ptsNs));
        image.close();
        return;
      }
      lastPtsNs = ptsNs;
      // YUV_420_888 orders its planes Y, U, V.
      Image.Plane plane_y = image.getPlanes()[0];
      Image.Plane plane_u = image.getPlanes()[1];
      Image.Plane plane_v = image.getPlanes()[2];
      int y_size = plane_y.getBuffer().remaining();
      int u_size = plane_u.getBuffer().remaining();
      int v_size = plane_v.getBuffer().remaining();
      int rowStride = plane_y.getRowStride();
      FrameBuffer frameBuffer;
      // The pool is sized from the first frame's row stride and the current preview height.
      if (frameBufferPool == null) {
        createFrameBufferPool(rowStride, previewSize.getHeight());
      }
      frameBuffer = frameBufferPool.acquire();
      int totalSize = frameBuffer.byteBuffer.remaining();
      int uvPixelStride = 0;
      // A size mismatch means stride or preview height changed since the pool was made; e.g. a
      // pool for 1280 x 720 holds 1,382,400 bytes but rowStride 1920 at height 1080 needs
      // 3,110,400, so a new pool is made.
      if (totalSize != previewSize.getHeight() * rowStride * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8) {
        Log.w("Camera2Session", "frame buffer size is not equal to rowStride * height!!! Try to recreate frameBufferPool");
        createFrameBufferPool(rowStride, previewSize.getHeight());
        frameBuffer = frameBufferPool.acquire();
      }
      // A V pixel stride of 2 means chroma samples are interleaved, so only the V plane buffer is
      // copied after Y, and uvPixelStride 2 is passed to VideoFrame.fromCpuFrame to mark this
      // layout.
      if (plane_v.getPixelStride() == 2) {
        uvPixelStride = 2;
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_y.getBuffer());
        // Writes rowStride minus width zero bytes after Y; with rowStride 1344 and width 1280 that
        // is 64 bytes, the padding of one row.
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_v.getBuffer());
      } else if (plane_u.getPixelStride() == 2) {
        uvPixelStride = 1;
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_y.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_u.getBuffer());
      } else {
        // In the fully planar case U and V are copied one after the other. Chroma rows are half
        // as wide, so U gets half of Y's padding. uvPixelStride 0 marks this layout.
        uvPixelStride = 0;
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_y.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
        }
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_u.getBuffer());
        if (rowStride > previewSize.getWidth()) {
          frameBuffer.byteBuffer.put(new byte[(rowStride - previewSize.getWidth()) / 2]);
        }
        ByteBufferUtils.copy(frameBuffer.byteBuffer, plane_v.getBuffer());
      }


      // The image is closed as soon as its bytes are copied, freeing one of the reader's two
      // slots.
      image.close();
      // The frame's width is the row stride, so padding is inside the frame; applyCropTransform
      // below gets rowStride minus width to account for it. The pts goes to milliseconds:
      // 4,990,000,000 ns becomes 4990 ms.
      VideoFrame videoFrame = VideoFrame.fromCpuFrame(frameBuffer, rowStride,
          previewSize.getHeight(), uvPixelStride,
          TimeUnit.NANOSECONDS.toMillis(ptsNs)).withTransform(
          Transform.newBuilder().
              setRotation(getJpegOrientation()).
              setMirror(cameraConfig.useFrontCamera).build());
      videoFrame.attributes.setMetadata(metaDataBuilder.build());
      videoFrame.attributes.setFov(getHorizontalViewAngle());
      // Marks the first frame at or after the requested deadline, then clears the request; a delay
      // of 200 ms requested at 1000 ms marks the first frame arriving at 1200 ms or later.
      if (pendingCaptureTimestamp != null && TimeUtils.now() - pendingCaptureTimestamp.timestampMs >= 0) {
        videoFrame.attributes.setIsCaptured(true);
        pendingCaptureTimestamp = null;
      }

      CameraUtils.applyCropTransform(videoFrame, previewScaleRatio, previewCropSize, rowStride - previewSize.getWidth());

      videoFrame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
      videoFrame.attributes.setFromFrontCamera(cameraConfig.useFrontCamera);
      videoFrame.attributes.setIsFirstFrame(firstFrame);
      videoFrame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);


      // Delivered synchronously on the handler's thread, so a slow listener delays the next image.
      Camera2Session.this.frameListener.onVideoFrame(Camera2Session.this, videoFrame);
    }
  };

  /**
   * Continues openCamera: a successful open stores the device and builds the preview session;
   * disconnect and error both stop the session before reporting the failure.
   */
  private class DeviceStateCallback extends CameraDevice.StateCallback {
    DeviceStateCallback() {
    }

    @Override
    public void onOpened(@NonNull CameraDevice cameraDevice) {
      Camera2Session.this.checkCameraThread();
      Log.d("Camera2Session", "Camera Opened");
      Camera2Session.this.cameraDevice = cameraDevice;
      Camera2Session.this.createPreviewSession();
    }

    @Override
    public void onDisconnected(@NonNull CameraDevice cameraDevice) {
      Camera2Session.this.checkCameraThread();
      Log.e("Camera2Session", "Camera onDisconnected");
      Camera2Session.this.stop();
      Camera2Session.this.sessionCallback.onFailure(FailureType.DISCONNECTED, com.kwai.camerasdk.models.ErrorCode.CAMERA_DISCONNECTED, new Exception("Camera2 OnDisconnected"));
    }

    @Override
    public void onError(@NonNull CameraDevice cameraDevice, int err) {
      Camera2Session.this.checkCameraThread();
      Log.e("Camera2Session", "Camera onError errorCode = " + err);
      Camera2Session.this.stop();
      // The device's integer error code is carried as the exception message.
      Camera2Session.this.sessionCallback.onFailure(FailureType.ERROR, com.kwai.camerasdk.models.ErrorCode.CAMREA_2_ONERROR, new Exception("" + err));
    }

    @Override
    public void onClosed(@NonNull CameraDevice cameraDevice) {
      Log.d("Camera2Session", "Camera device is closed");
    }
  }

  public Camera2AFAEController getAfaeController() {
    return afaeController;
  }

  /**
   * Does nothing when the flag is unchanged. Otherwise stores it and restarts preview only if the
   * configured mode has system or vendor support; e.g. EIS mode on a non-record stream without
   * vendor EIS keeps the new flag but the running session is unchanged. Turning stabilization off
   * also restarts, since createPreviewSession re-evaluates everything.
   */
  @Override
  public void setVideoStabilization(boolean stabilizationEnabled) {
    if (stabilizationEnabled == cameraConfig.enableVideoStabilization) {
      return;
    }
    cameraConfig.enableVideoStabilization = stabilizationEnabled;
    // 是否支持HAL层电子防抖
    switch (cameraConfig.stabilizationMode) {
      case kStabilizationModeAuto:
        if (!isSystemVideoStabilizationSupported() && !hasVendorEis() && !hasVendorOis()) {
          return;
        }
        break;
      case kStabilizationModeEIS:
        if (!isSystemVideoStabilizationSupported() && !hasVendorEis()) {
          return;
        }
        break;
      case kStabilizationModeOIS:
        if (!isOpticalStabilizationSupported() && !hasVendorOis()) {
          return;
        }
        break;
      default:
        return;
    }

    restartPreview();
  }

  @Override
  public DaenerysCaptureStabilizationType getStabilizationType() {
    return stabilizationType;
  }

  /**
   * Stores the bounds in the config first, so the clamping in adaptFpsRange keeps the requested
   * values unchanged.
   */
  @Override
  public boolean setFpsRange(int lowerFps, int upperFps) {
    cameraConfig.minFps = lowerFps;
    cameraConfig.maxFps = upperFps;
    return adaptFpsRange(lowerFps, upperFps);
  }

  /**
   * Clamps the request into the configured bounds: with config 15 to 30, a request of 10 to 60
   * becomes 15 to 30 and 20 to 24 stays. The result is startCapture's success, not whether a
   * matching range was found.
   */
  @Override
  public boolean adaptFpsRange(int lowerFps, int upperFps) {
    int maxFps = Math.min(upperFps, cameraConfig.maxFps);
    int minFps = Math.max(lowerFps, cameraConfig.minFps);
    applyFpsRange(minFps, maxFps);
    return startCapture();
  }

  /**
   * Rejects min above max. With min above 0, the exact pair is used if any loaded range contains
   * it: ranges [15,30] and [30,30] turn a request of 20 to 30 into [20,30]. Otherwise, or with min
   * 0 or below, it falls back on the upper bound alone.
   */
  private boolean applyFpsRange(int minFps, int maxFps) {
    if (minFps > maxFps) {
      Log.e("Camera2Session", "setRangeFpsSupportCustomRange error : minFps = " + minFps + " maxFps = " + maxFps);
      return false;
    }

    if (minFps > 0) {
      Range<Integer> fixedFps = null;
      for (Range<Integer> range : fpsRanges) {
        if (range.getUpper() >= maxFps && minFps >= range.getLower()) {
          fixedFps = new Range<>(minFps, maxFps);
          break;
        }
      }

      if (fixedFps != null) {
        Log.d("Camera2Session", "setPreviewFpsRange : " + fixedFps.getLower() + " ~ " + fixedFps.getUpper());
        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fixedFps);
        return true;
      } else {
        // 没有精准命中fps范围，尝试找到包含的范围
        return setFallbackFpsRange(maxFps);
      }
    }
    return setFallbackFpsRange(maxFps);
  }

  /**
   * Among ranges containing maxFps, takes the one with the lowest lower bound and sets [that
   * lower, maxFps]; ranges [15,30], [7,30], [30,30] with maxFps 30 give [7,30]. With none
   * containing it, the builder is left unchanged and false is returned.
   */
  private boolean setFallbackFpsRange(int maxFps) {
    Range<Integer> startFpsRange = null;

    for (Range<Integer> range : fpsRanges) {
      if (range.getUpper() >= maxFps && maxFps >= range.getLower()) {
        if (startFpsRange == null || range.getLower() < startFpsRange.getLower()) {
          startFpsRange = range;
        }
      }
    }

    if (startFpsRange != null) {
      Range<Integer> fixedFps = new Range<>(startFpsRange.getLower(), maxFps);
      Log.d("Camera2Session", "setPreviewFpsRange : " + fixedFps.getLower() + " ~ " + fixedFps.getUpper());
      captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fixedFps);
      return true;
    }

    return false;
  }

  /**
   * Sets the ON mode only when supported and returns whether it did.
   */
  private boolean enableSystemVideoStabilization() {
    if (isSystemVideoStabilizationSupported()) {
      captureRequestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
          CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON);
    } else {
      Log.w("Camera2Session", "SystemVideoStabilization is not supported for camera " + cameraId);
      return false;
    }
    return true;
  }

  /**
   * System EIS counts as supported only for the record stream and when the device lists the ON
   * mode.
   */
  private boolean isSystemVideoStabilizationSupported() {
    if (cameraConfig.streamType != CameraStreamType.kCameraRecordStream) {
      return false;
    }
    if (characteristics == null || characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES) == null) {
      return false;
    }
    int[] availableModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);

    for (int mode : availableModes) {
      if (mode == CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
        return true;
      }
    }
    return false;
  }

  private boolean isOpticalStabilizationSupported() {
    if (characteristics == null || characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) == null) {
      return false;
    }
    int[] availableModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);

    for (int mode : availableModes) {
      if (mode == CameraMetadata.LENS_OPTICAL_STABILIZATION_MODE_ON) {
        return true;
      }
    }
    return false;
  }


  /**
   * Any failure listing cameras is rethrown as the SDK's IllegalStateException instead of
   * returning a count.
   */
  public static int getCameraCount(Context context) {
    int cameraCount = 0;
    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    try {
      cameraCount = cameraManager.getCameraIdList().length;
    } catch (Throwable e) {
      e.printStackTrace();
      throw new KSCameraSDKException.IllegalStateException(e.getMessage());
    }
    return cameraCount;
  }

  /**
   * Takes the focal length from the latest capture result but keeps the previous value when the
   * result's is missing or not positive, so it reads 0 until a positive value arrives.
   */
  @Override
  public float getFocalLength() {
    if (this.lastCaptureResult == null) {
      Log.e("Camera2Session", "getFocalLength: captureResult is null");
      return focalLength;
    }
    CaptureResult captureResult = lastCaptureResult;
    float newFL = captureResult.get(CaptureResult.LENS_FOCAL_LENGTH) != null ? captureResult.get(CaptureResult.LENS_FOCAL_LENGTH) : 0.0f;
    if (newFL > 0) {
      this.focalLength = newFL;
    }
    return this.focalLength;
  }

  /**
   * Horizontal field of view is 2 * atan(sensorWidth / (2 * focalLength)); a 5.6 mm wide sensor
   * with a 4.0 mm lens gives 2 * atan(0.7) ≈ 1.2215 rad ≈ 69.98°. It is computed once, when first
   * positive, and frames before any capture result report 0.
   */
  @Override
  public float getHorizontalViewAngle() {
    if (horizontalViewAngle <= 0) {
      if (characteristics == null) {
        Log.e("Camera2Session", "getHorizontalViewAngle: characteristics is null ");
        horizontalViewAngle = 0;
      } else {
        SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        float focalLength = getFocalLength();
        if (physicalSize != null && focalLength > 0) {
          float horizontalViewRadians = (float) (2 * Math.atan(physicalSize.getWidth() / (2.0f * focalLength)));
          horizontalViewAngle = (float) Math.toDegrees(horizontalViewRadians);
        }
      }
    }
    // A value over 100 degrees is replaced by 65, and since it is then cached, later calls return
    // 65.
    if (horizontalViewAngle > 100) {
      Log.e("Camera2Session", "getHorizontalViewAngle error value : " + horizontalViewAngle);
      horizontalViewAngle = 65;
    }
    return this.horizontalViewAngle;
  }

  /**
   * The flash argument is not used; when the picture stream is not configured, nothing happens and
   * the callback is not invoked.
   */
  @Override
  public void takePicture(CameraController.CaptureCallback callback, boolean flash) {
    if (pictureSizeController.isAvailable()) {
      pictureSizeController.startCapture(callback);
    }
  }

  public void setPictureStabilizationEnabled(boolean stabilizationEnabled) {
  }

  @Override
  public void setPreviewPaused(boolean paused) {
  }

  @Override
  public void setZslEnabled(boolean zslEnabled) {
    Log.i("Camera2Session", "Camera2 do not support ZSL currently.");
  }

  /**
   * Replaces any pending request, so only the latest deadline applies.
   */
  @Override
  public void requestCaptureFrame(long maxCaptureDelayWithMs) {
    pendingCaptureTimestamp = new CaptureTimestamp();
    pendingCaptureTimestamp.timestampMs = TimeUtils.now() + maxCaptureDelayWithMs;
  }

  private void refreshFpsRanges() {
    loadAvailableFpsRanges();
  }

  /**
   * Clears the list first and leaves it empty if characteristics or the builder are missing; the
   * builder's default range is appended even if it repeats an advertised range, which does not
   * change which range is chosen.
   */
  private void loadAvailableFpsRanges() {
    fpsRanges.clear();
    if (characteristics == null || captureRequestBuilder == null) {
      return;
    }
    Range<Integer>[] fpsArr = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    if (fpsArr != null) {
      for (Range<Integer> temp : fpsArr) {
        fpsRanges.add(temp);
      }
    }
    Range<Integer> defaultFpsRange = captureRequestBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
    if (defaultFpsRange != null) {
      fpsRanges.add(defaultFpsRange);
    }
  }

  /**
   * Recomputes sizes without restarting preview; the image reader picks up the new previewSize at
   * the next createPreviewSession.
   */
  @Override
  public void requestChangePreviewSize(Size2 size) {
    resolutionRequest.requestChangePreviewSize = size;
    initResolution();
  }

  /**
   * Changes the shared ResolutionRequest and re-selects sizes. Preview restarts only when both old
   * and new preview sizes exist and differ, e.g. 1280 x 720 to 1920 x 1080; an equal size only
   * updates crop, scale and picture settings.
   */
  @Override
  public void resetRequestPreviewSize(int maxRecommandWidth, int maxRecommandHeight, int maxPreviewSize) {
    resolutionRequest.previewSize = new Size2(maxRecommandWidth, maxRecommandHeight);
    resolutionRequest.maxPreviewSize = maxPreviewSize;
    boolean dimensionSwapped = CameraUtils.isDimensionSwapped(CameraUtils.getDisplayRotation(context), this.getCameraOrientation());
    ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest, dimensionSwapped, this.getPreviewSizes(), this.getPictureSizes());
    boolean restartPreview = previewSize != null && resolutionSelector.getPreviewSize() != null && !previewSize.equals(resolutionSelector.getPreviewSize());
    applyResolution(resolutionSelector);
    if (restartPreview) {
      restartPreview();
    }
  }

  @Override
  public boolean isFrontFacing() {
    return cameraConfig.useFrontCamera;
  }

}
