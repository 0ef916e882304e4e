/*
 * Runs a camera preview session through the CameraKit API and turns each preview image into a
 * VideoFrame for the rest of the SDK. The constructor stops any previous session, picks a camera,
 * reads the mode characteristics, computes preview and picture sizes and then asks CameraKit to
 * create the mode on threadHandler. The ImageReader listener copies the YUV planes of each image
 * into a pooled FrameBuffer, attaches rotation, mirroring, crop and capture flags, and passes the
 * frame to frameListener. Zoom, flash, AF/AE and still capture are handled by helper controllers
 * built around this session. Opening, stopping and reopening must run on the thread that built the
 * session.
 */
package com.kwai.camerasdk.videoCapture.cameras.camerakit;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.huawei.camera.camerakit.ActionDataCallback;
import com.huawei.camera.camerakit.ActionStateCallback;
import com.huawei.camera.camerakit.CameraDeviceCallback;
import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.Mode;
import com.huawei.camera.camerakit.ModeCharacteristics;
import com.huawei.camera.camerakit.ModeStateCallback;
import com.huawei.camera.camerakit.RequestKey;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.MetaData;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.models.VideoFrameSource;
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
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.util.List;
import java.util.concurrent.TimeUnit;

@TargetApi(28)
public abstract class CameraKitSession implements CameraSession {
    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "CameraKitSession";

    /**
     * Used to look up the display rotation and to get the CameraKit instance.
     */
    protected final Context context;
    /**
     * Set by selectCamera: the first ID that supports modeType and faces the requested way,
     * otherwise the first ID in the list.
     */
    private String cameraId;
    private CameraKit cameraKit;
    /**
     * The open CameraKit mode; stopInternal releases it and sets it to null, and setHdrEnabled
     * checks for null before using it.
     */
    protected Mode mode;
    private final CameraKitZoomController requestController;
    private final CameraKitFlashController flashController;
    private final CameraKitAFAEController afAeController;
    /**
     * Set by stop(); reopenCamera does not set it, so it tells an explicit stop apart from an
     * internal restart.
     */
    private boolean stopped = false;

    @Override
    @NonNull
    public ZoomController getZoomController() {
        return getRequestControllerImpl();
    }

    @Override
    @NonNull
    public FlashController getFlashController() {
        return getFlashControllerImpl();
    }

    @Override
    @NonNull
    public AFAEController getAFAEController() {
        return getAfAeControllerImpl();
    }

    /**
     * Shared with the caller and changed in place by requestChangePreviewSize and
     * resetRequestPreviewSize before the sizes are worked out again.
     */
    private ResolutionRequest resolutionRequest;
    /**
     * Read in the constructor for the chosen cameraId and modeType; the size queries, the
     * orientation and the HDR check all depend on it.
     */
    protected ModeCharacteristics modeCharacteristics;

    /**
     * Non-zero from openCamera until the first image arrives, which reports the open latency once
     * and resets it to 0.
     */
    private long openStartTime = 0;
    /**
     * True when the sensor timestamps share the elapsedRealtime time base, so the image timestamp
     * can be turned into a System.nanoTime value.
     */
    private boolean timestampIsRealtime = false;

    protected Size2 previewSize;
    /**
     * Luma row stride in bytes; 0 means it has not been read yet, and reopenCamera resets it to 0.
     */
    private int rowStride = 0;
    /**
     * Marks the next frame as captured and is cleared after every frame.
     */
    private boolean forceKeyFrame = false;
    private Size2 previewCropSize;
    /**
     * Scale factor passed to CameraUtils.applyCropTransform along with previewCropSize.
     */
    private float previewScaleRatio = 1.0f;
    final private CameraKitPictureController resolutionManager;
    /**
     * Built once per frame, so every frame gets the same metadata until the builder changes.
     */
    private MetaData.Builder metaDataBuilder = MetaData.newBuilder();

    /**
     * Created lazily on the first image, and created again whenever a pooled buffer's size no
     * longer matches rowStride and the preview height.
     */
    private ObjectPool<FrameBuffer> frameBufferPool;

    private boolean hdrEnabled = false;

    private DaenerysCaptureStabilizationType stabilizationType =
            DaenerysCaptureStabilizationType.kStabilizationTypeNone;

    private final CameraOptions cameraConfig;

    /**
     * Life-cycle state of the mode; reopenCamera reads it so it does not restart while a mode is
     * still being created.
     */
    private enum ModeStatus {
        IDLE,
        INITIALIZING,
        INITIALIZED,
        RELEASING,
        RELEASED,
        ERROROCCURED,
    }

    // The first preview frame at or after dueTime is marked as captured
    private class DeferredAction {
        public long dueTime = 0;
    }

    /**
     * Set by requestCaptureFrame and cleared by the first preview frame whose time reaches
     * dueTime.
     */
    DeferredAction pendingDeferredAction;

    private ModeStatus modeStatus = ModeStatus.IDLE;

    private Surface surface;

    /**
     * Mode type passed to getModeCharacteristics, getSupportedModes and createMode, so the camera
     * chosen must support it.
     */
    private int modeType = 5;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the
     * constructing thread; assertCameraThread compares against that thread.
     */
    protected final Handler threadHandler;

    protected MediaRecorder mediaRecorder;
    private ImageReader imageReader;

    final private CameraSessionListener sessionListener;
    final protected CameraSessionOptions frameListener;

    /**
     * Order matters: the old session is stopped before the new camera is chosen, and
     * modeCharacteristics must be loaded before readTimestampSource and initResolution, which read
     * sensor orientation and supported sizes. Any exception, including the
     * IllegalArgumentException from selectCamera when CameraKit or a camera is missing, is
     * reported through sessionListener.onFailure with CAMERA_KIT_ERROR instead of being thrown to
     * the caller.
     */
    protected CameraKitSession(CameraKitSession oldCameraKitSession, Context context,
                               CameraSessionListener sessionListener, CameraSessionOptions frameListener,
                               ResolutionRequest request, CameraOptions configs) {
        this.context = context;
        this.sessionListener = sessionListener;
        this.frameListener = frameListener;
        this.resolutionRequest = request;
        this.cameraConfig = configs;

        // Built before the controllers so the callbacks registered in selectCamera and createMode
        // run on this thread.
        threadHandler = new Handler();
        afAeController = new CameraKitAFAEController(this);
        flashController = new CameraKitFlashController(this);
        resolutionManager = new CameraKitPictureController(this);
        requestController = new CameraKitZoomController(this);
        hdrEnabled = cameraConfig.hdrEnabled;

        Log.d(TAG, "Create CameraKitSession");

        if (oldCameraKitSession != null) {
            oldCameraKitSession.stop();
        }

        try {
            Log.d(TAG, "start to open camera");
            selectCamera(cameraConfig.useFrontCamera);
            modeCharacteristics = cameraKit.getModeCharacteristics(cameraId, modeType);
            readTimestampSource(modeCharacteristics);
            initResolution();
            Log.d(TAG, "Create sessionging....");
            openCamera();
        } catch (Exception e) {
            Log.d(TAG, "Create camera failed: " + e);
            this.sessionListener.onFailure(FailureType.ERROR, ErrorCode.CAMERA_KIT_ERROR, e);
        }
    }

    private void setModeStatus(ModeStatus status) {
        Log.d(TAG, "set mode status: " + status);
        modeStatus = status;
    }

    @Override
    public void stop() {
        stopped = true;
        stopInternal();
    }

    /**
     * Tears down in order: stop the preview, unregister the device callback, close the
     * ImageReader, release the mode, then release the MediaRecorder and forget its surface. The
     * picture controller is reset last. reopenCamera calls this without setting stopped.
     */
    private void stopInternal() {
        assertCameraThread();
        Log.d(TAG, "CameraKitSession stopping...");
        stopCaptureSession();
        cameraKit.unregisterCameraDeviceCallback(deviceCallback);

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        if (mode != null) {
            Log.d(TAG, "mode.release(): " + mode);
            mode.release();
            mode = null;
        }

        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            surface = null;
        }

        resolutionManager.reset();

        Log.d(TAG, "CameraKitSession stop done");
    }

    /**
     * Leaves timestampIsRealtime false when the mode does not report a timestamp source, so frames
     * then use the arrival time.
     */
    private void readTimestampSource(ModeCharacteristics modeCharacteristics) {
        if (modeCharacteristics.getSupportedParameters()
                .contains(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE)) {
            timestampIsRealtime = modeCharacteristics
                    .get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) ==
                    CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME;
        }
    }

    /**
     * Buffer size is rowStride * height * bits-per-pixel / 8; YUV_420_888 reports 12 bits per
     * pixel, so a 1280 stride at 720 rows gives 1280 * 720 * 12 / 8 = 1,382,400 bytes.
     */
    private void createFrameBufferPool(int rowStride, int height) {
        FrameBufferFactory frameBufferFactory =
                new FrameBufferFactory(rowStride * height * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8);
        frameBufferPool = new ObjectPool<>(frameBufferFactory);
    }

    /**
     * Runs once per preview image. No image is acquired when frameListener is null.
     */
    private final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // Arrival time is taken first, and the realtime clock right after it, so the two
            // clocks are read as close together as possible.
            long captureTimeNs = System.nanoTime();
            long reportedTimeNs = 0;
            if (timestampIsRealtime) {
                reportedTimeNs = SystemClock.elapsedRealtimeNanos();
            }
            if (frameListener != null) {
                Image image = imageReader.acquireNextImage();
                if (image != null) {
                    // Only the first image after openCamera gets the clock check and the
                    // first-frame report.
                    if (openStartTime != 0) {
                        if (timestampIsRealtime && (Math.abs(TimeUnit.NANOSECONDS.toMillis(reportedTimeNs - image.getTimestamp())) > 1000)) {
                            // The image timestamp drifted too far from the realtime clock, fall back to System.nanoTime()
                            timestampIsRealtime = false;
                            Log.e(TAG, ErrorCode.CAMERA_KIT_ERROR + " " + (int)TimeUnit.NANOSECONDS.toMillis(reportedTimeNs - image.getTimestamp()));
                            Log.e(TAG, "CAMERA_KIT_ERROR : time stamp diff = " + TimeUnit.NANOSECONDS.toMillis(reportedTimeNs - image.getTimestamp()));

                        }
                        sessionListener.onFirstFrameReceived(openStartTime, SystemClock.uptimeMillis());
                        openStartTime = 0;
                    }
                    // Shifts the arrival time back by the delay between sensor exposure and
                    // arrival. Example: elapsedRealtime 5,000 ms and image timestamp 4,970 ms give
                    // a 30 ms delay, so the frame is stamped 30 ms before System.nanoTime at
                    // arrival. Without a realtime source the arrival time is used as is.
                    long timestampNs = timestampIsRealtime ? (captureTimeNs - (reportedTimeNs -
                            image.getTimestamp())) : captureTimeNs;

                    Image.Plane yPlane = image.getPlanes()[0];
                    Image.Plane uPlane = image.getPlanes()[1];
                    Image.Plane vPlane = image.getPlanes()[2];

                    yPlane.getBuffer().remaining();
                    uPlane.getBuffer().remaining();
                    vPlane.getBuffer().remaining();

                    // The stride is read from the first frame only and then reused for buffer
                    // sizing, padding and cropping until the camera is reopened.
                    if (rowStride == 0) {
                        rowStride = yPlane.getRowStride();
                    }

                    // The pool is sized from the stride of the first frame, so it cannot be
                    // created before an image has arrived.
                    if (frameBufferPool == null) {
                        createFrameBufferPool(rowStride, previewSize.getHeight());
                    }
                    FrameBuffer frameBuffer = frameBufferPool.acquire();
                    // A stride or preview height that changed, for example after
                    // requestChangePreviewSize, leaves pooled buffers of the old size; the pool is
                    // then rebuilt and a fresh buffer taken.
                    if (frameBuffer.byteBuffer.remaining() != (rowStride * previewSize.getHeight() *
                            ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8)) {
                        Log.w(TAG, "frame buffer size is not equal to rowStride * height!!! " +
                                "Try to recreate frameBufferPool");
                        createFrameBufferPool(rowStride, previewSize.getHeight());
                        frameBuffer = frameBufferPool.acquire();
                    }
                    int format;
                    // The chroma layout decides the format code: an interleaved V plane copies the
                    // V buffer, an interleaved U plane copies the U buffer, and otherwise both
                    // planar buffers are copied U first.
                    if (vPlane.getPixelStride() == 2) {
                        format = 2;
                        frameBuffer.byteBuffer.put(yPlane.getBuffer());
                        // Zero bytes of rowStride - width are written after the luma data, so a Y
                        // buffer whose last row ends at the image width still fills rowStride *
                        // height bytes before chroma. Example: width 720 and stride 768 add 48
                        // bytes.
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(vPlane.getBuffer());
                    } else if (uPlane.getPixelStride() == 2) {
                        format = 1;
                        frameBuffer.byteBuffer.put(yPlane.getBuffer());
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(uPlane.getBuffer());
                    } else {
                        format = 0;
                        frameBuffer.byteBuffer.put(yPlane.getBuffer());
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[rowStride - previewSize.getWidth()]);
                        }
                        frameBuffer.byteBuffer.put(uPlane.getBuffer());
                        // Planar chroma rows are half as wide, so half the padding completes the
                        // last U row and the V plane starts after a whole number of chroma rows.
                        if (rowStride > previewSize.getWidth()) {
                            frameBuffer.byteBuffer.put(new byte[(rowStride - previewSize.getWidth()) / 2]);
                        }
                        frameBuffer.byteBuffer.put(vPlane.getBuffer());
                    }
                    // Closed once all planes are copied, so the ImageReader can reuse its slot;
                    // the frame keeps only the pooled copy.
                    image.close();

                    // The frame width passed is rowStride, not the preview width, so the padding
                    // columns are part of the frame and removed later by the crop transform.
                    VideoFrame frame = VideoFrame.fromCpuFrame(
                            frameBuffer,
                            rowStride,
                            previewSize.getHeight(),
                            format,
                            TimeUnit.NANOSECONDS.toMillis(timestampNs)
                    ).withTransform(Transform.newBuilder()
                            .setRotation(computePreviewRotation())
                            .setMirror(cameraConfig.useFrontCamera)
                            .build());

                    frame.attributes.setMetadata(metaDataBuilder.build());

                    frame.attributes.setFov(getHorizontalViewAngle());
                    frame.attributes.setIsCaptured(forceKeyFrame);
                    frame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);
                    forceKeyFrame = false;

                    // Works as a "now >= dueTime" test: a request made at now = 1000 with delay
                    // 200 marks the first frame seen at 1200 or later, and a delay of 0 marks the
                    // next frame.
                    if (pendingDeferredAction != null && (TimeUtils.now() -
                            pendingDeferredAction.dueTime) >= 0) {
                        frame.attributes.setIsCaptured(true);
                        pendingDeferredAction =  null;
                    }

                    // The extra width rowStride - previewWidth is passed so the crop also drops
                    // the stride padding columns.
                    CameraUtils.applyCropTransform(frame, previewScaleRatio, previewCropSize,
                            rowStride - previewSize.getWidth());
                    frame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                    frame.attributes.setFromFrontCamera(cameraConfig.useFrontCamera);

                    frameListener.onVideoFrame(CameraKitSession.this, frame);
                }
            }
        }
    };

    /**
     * Must run on the camera thread. The mode arrives later through modeStateCallback on
     * threadHandler, so this method returns before the camera is open.
     */
    private void openCamera() {
        assertCameraThread();
        Log.d(TAG, "Opening camera");
        setModeStatus(ModeStatus.INITIALIZING);
        openStartTime = SystemClock.uptimeMillis();
        sessionListener.onOpenCameraRequested(openStartTime);

        cameraKit.createMode(cameraId, modeType, modeStateCallback, threadHandler);
        Log.d(TAG, "Create mode cameraid: " + cameraId +
                " modetype:" + modeType +
                " statecallback: " + modeStateCallback +
                " threadhandler: " + threadHandler);
    }

    /**
     * Needs modeCharacteristics for the sensor orientation and both size lists; whether the
     * display and sensor axes are swapped is passed on to ResolutionSelector.
     */
    private void initResolution() {
        Log.d(TAG, "initResolution");
        boolean isDimensionSwapped = CameraUtils.isDimensionSwapped(CameraUtils.getDisplayRotation(context),
                getCameraOrientation());
        Size2[] previewSizes = getSupportedPreviewSizes();
        Size2[] captureSizes = getPictureSizes();
        ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest,
                isDimensionSwapped, previewSizes, captureSizes);

        applyResolution(resolutionSelector);
    }

    /**
     * Sets the preview size, crop and scale and configures the picture controller from one
     * selector, then logs the request and the result. It does not reopen the camera; callers
     * decide that.
     */
    private void applyResolution(final ResolutionSelector resolutionSelector) {
        Log.d(TAG, "initResolution ResolutionSelector");

        previewSize = resolutionSelector.getPreviewSize();
        previewCropSize = resolutionSelector.getPreviewCropSize();
        previewScaleRatio = resolutionSelector.getPreviewScaleRatio();

        resolutionManager.configure(resolutionSelector.getPictureSize(), resolutionSelector.getPictureCropSize(),
                resolutionSelector.getPictureScaleRatio());

        Log.i(TAG, "initResolution resolutionRequest previewSize = "
                + resolutionRequest.previewSize.getWidth() + "x"
                + resolutionRequest.previewSize.getHeight()
                + " MaxPreviewSize = "
                + resolutionRequest.maxPreviewSize + " CanCrop = "
                + resolutionRequest.canCrop);
        if (resolutionRequest.requestChangePreviewSize != null) {
            Log.i(TAG, "initResolution requestChangePreviewSize = "
                    + resolutionRequest.requestChangePreviewSize.getWidth() + "x"
                    + resolutionRequest.requestChangePreviewSize.getHeight());
        }

        Log.i(TAG, "initResolution previewSize = "
                + previewSize.getWidth() + "x"
                + previewSize.getHeight());
        Log.i(TAG, "initResolution previewCropSize = "
                + previewCropSize.getWidth() + "x"
                + previewCropSize.getHeight());
        Log.i(TAG, "initResolution previewScaleRatio = "
                + previewScaleRatio);
        Log.i(TAG, "initResolution pictureSize = "
                + resolutionManager.getSize().getWidth() + "x"
                + resolutionManager.getSize().getHeight());
        Log.i(TAG, "initResolution pictureCropSize = "
                + resolutionManager.getDisplaySize().getWidth() + "x"
                + resolutionManager.getDisplaySize().getHeight());
        Log.i(TAG, "initResolution pictureScaleRatio = "
                + resolutionManager.getScale());
    }

    /**
     * Safe when no mode exists, so stopInternal can call it in any state.
     */
    private void stopCaptureSession() {
        Log.d(TAG, "stopCaptureSession");
        if (mode != null) {
            mode.stopPreview();
        }
    }


    /**
     * A no-op while a mode is being created. Otherwise the session is torn down and opened again,
     * and rowStride is cleared so the first new image reads the stride again; the buffer pool is
     * rebuilt later by the size check in the image listener.
     */
    private void reopenCamera() {
        Log.d(TAG, "ReopenCamera");

        if (modeStatus != ModeStatus.INITIALIZING) {
            Log.d(TAG, "StopInternal");
            stopInternal();
            Log.d(TAG, "OpenCamra");
            rowStride = 0;
            openCamera();
        }
    }

    /**
     * Fixed support answers that setVideoStabilization uses to decide whether to reopen the
     * camera.
     */
    public boolean isZoomSupported() {
        return false;
    }

    private boolean isEisSupported() {
        return true;
    }

    private boolean isOisSupported() {
        return false;
    }

    private boolean isAiStabilizationSupported() {
        return false;
    }

    private boolean isSensorStabilizationSupported() {
        return false;
    }

    /**
     * Converts the SurfaceTexture preview sizes of the mode into Size2; with no characteristics
     * yet it logs and returns an empty array.
     */
    public Size2[] getSupportedPreviewSizes() {
        if (modeCharacteristics != null) {
            List<Size> sizeList = modeCharacteristics.getSupportedPreviewSizes(SurfaceTexture.class);
            Size2[] sizes = new Size2[sizeList.size()];
            for (int i = 0; i < sizeList.size(); i++) {
                sizes[i] = new Size2(sizeList.get(i).getWidth(), sizeList.get(i).getHeight());
            }
            return sizes;
        } else {
            Log.e(TAG, "getPreviewSizes in wrong state");
            return new Size2[0];
        }
    }

    @Override
    public Size2[] getPictureSizes() {
        List<Size> sizeList = modeCharacteristics.getSupportedCaptureSizes(ImageFormat.JPEG);
        Size2[] sizes = new Size2[sizeList.size()];
        for (int i = 0; i < sizeList.size(); i++) {
            Size size = sizeList.get(i);
            sizes[i] = new Size2(size.getWidth(), size.getHeight());
        }
        return sizes;
    }

    @Override
    public Size2[] getPreviewSizes() {
        return getSupportedPreviewSizes();
    }

    @NonNull
    public CameraKitZoomController getRequestControllerImpl() {
        return requestController;
    }

    @NonNull
    public CameraKitFlashController getFlashControllerImpl() {
        return flashController;
    }

    @NonNull
    public CameraKitAFAEController getAfAeControllerImpl() {
        return afAeController;
    }

    /**
     * getMaxPreviewFps reports this fixed value.
     */
    public int getFrameRate() {
        return 30; //use fixed frame rate
    }

    /** The frame rate is fixed, so a range can't be set. */
    @Override
    public boolean setFpsRange(int minFps, int maxFps) {
        return false;
    }

    @Override
    public boolean adaptFpsRange(int minFps, int maxFps) {
        return false;
    }

    @Override
    public int getMaxPreviewFps() {
        return getFrameRate();
    }

    @Override
    public Size2[] getRecordingSizes() {
        return getPreviewSizes();
    }

    @Override
    public void setZslEnabled(boolean zslEnabled) {
    }

    @Override
    public void setPreviewPaused(boolean paused) {
    }

    @Override
    public boolean isPictureSizeValid() {
        Size2 size = getPictureCropSize();
        return size != null && size.getWidth() > 0 && size.getHeight() > 0;
    }

    private final CameraDeviceCallback deviceCallback = new CameraDeviceCallback() {
    };

    private final ActionStateCallback actionStateCallback = new ActionStateCallback() {
    };

    private final ActionDataCallback actionDataCallback = new ActionDataCallback() {
    };

    private final ModeStateCallback modeStateCallback = new ModeStateCallback() {
    };

    /**
     * Registers deviceCallback first, so stopInternal can unregister it. Throws
     * IllegalArgumentException when CameraKit is missing or lists no cameras; the constructor
     * turns that into a failure callback.
     */
    private void selectCamera(boolean frontCamera) throws IllegalArgumentException {
        Log.d(TAG, "choose camera");
        cameraKit = CameraKit.getInstance(context);
        if (cameraKit == null) {
            throw new IllegalArgumentException("This device does't not support camerakit");
        }
        cameraKit.registerCameraDeviceCallback(deviceCallback, threadHandler);
        String[] cameraIdList = cameraKit.getCameraIdList();
        if (cameraIdList == null || cameraIdList.length == 0) {
            throw new IllegalArgumentException("This device does't have avaiable camera!");
        }

        Log.d(TAG, "Current mode: " + modeType);
        for (String tmpCameraId : cameraIdList) {
            int[] supportedModes = cameraKit.getSupportedModes(tmpCameraId);
            Log.d(TAG, "cameraId: " + cameraKit.getCameraInfo(tmpCameraId).getFacingType() + ", supportedModes: ");
            if (CameraUtils.contains(supportedModes, modeType)) {
                // A camera is chosen only when it supports modeType and its facing matches the
                // requested side; the loop stops at the first match.
                if ((cameraKit.getCameraInfo(tmpCameraId).getFacingType() == CameraCharacteristics.LENS_FACING_FRONT && frontCamera)
                        || (cameraKit.getCameraInfo(tmpCameraId).getFacingType() == CameraCharacteristics.LENS_FACING_BACK && !frontCamera)) {
                    cameraId = tmpCameraId;
                    break;
                }
            }
        }

        // Falls back to the first listed camera even when it faces the other way or lacks
        // modeType.
        if (cameraId == null) {
            cameraId = cameraIdList[0];
        }
    }

    /**
     * Throws when not called on the Looper thread of threadHandler, which is the thread that built
     * the session.
     */
    private void assertCameraThread() {
        if (Thread.currentThread() != threadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong Thread");
        }
    }

    /**
     * For the back camera the display rotation is inverted before it is added to the sensor
     * orientation. Example: display 90 and back sensor 90 give (90 + 270) % 360 = 0; display 90
     * and front sensor 270 give (270 + 90) % 360 = 0. Without characteristics the sensor is
     * assumed to be 270 for front and 90 for back.
     */
    protected int computePreviewRotation() {
        int displayRotation = CameraUtils.getDisplayRotation(context);
        if (!cameraConfig.useFrontCamera) {
            displayRotation = (360 - displayRotation) % 360;
        }
        int sensorOrientation = modeCharacteristics == null ?
                (cameraConfig.useFrontCamera ? 270 : 90) :
                modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return (sensorOrientation + displayRotation) % 360;
    }

    /**
     * Builds the display matrix from the current preview size and crop, so it must be fetched
     * again after a resolution change; the fixed rectangle is passed through unchanged.
     */
    public Matrix getPreviewMatrix(Size2 surfaceSize, DisplayLayout layout) {
        return CameraKitMatrices.createMatrix(
                modeCharacteristics,
                cameraConfig.useFrontCamera,
                CameraUtils.getDisplayRotation(context),
                getCameraOrientation(),
                surfaceSize,
                previewSize,
                previewCropSize,
                layout,
                new Rect(-1000, -1000, 1000, 1000)
        );
    }

    @Override
    public boolean isFrontFacing() {
        return cameraConfig.useFrontCamera;
    }

    @Override
    public int getCameraOrientation() {
        // Needs modeCharacteristics, which the constructor loads before initResolution uses this.
        return modeCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    @Override
    public Size2 getPreviewSize() {
        return previewSize;
    }

    @Override
    public Size2 getPreviewCropSize() {
        return previewCropSize;
    }

    @Override
    public Size2 getPictureCropSize() {
        return resolutionManager.getDisplaySize();
    }

    @Override
    public void setVideoStabilization(boolean enable) {
        if (enable == cameraConfig.enableVideoStabilization) {
            return;
        }
        cameraConfig.enableVideoStabilization = enable;
        boolean restartCapture = false;
        switch (cameraConfig.stabilizationMode) {
            case kStabilizationModeAuto:
                restartCapture = isAiStabilizationSupported() || isEisSupported() || isOisSupported();
                break;
            case kStabilizationModeEIS:
                restartCapture = isAiStabilizationSupported() || isEisSupported();
                break;
            case kStabilizationModeOIS:
                restartCapture = isSensorStabilizationSupported() || isOisSupported();
                break;
            default:
                break;
        }
        if (restartCapture) {
            Log.d(TAG, "Restart capture session due to stabilization changed: " + enable);
            reopenCamera();
        }
    }

    @Override
    public DaenerysCaptureStabilizationType getStabilizationType() {
        return stabilizationType;
    }

    @Override
    public float getFocalLength() {
        return 4.6f;
    }

    @Override
    public float getHorizontalViewAngle() {
        return 65;
    }

    @Override
    public void takePicture(CameraController.CaptureCallback captureCallback, boolean save) {
        if (resolutionManager.isEnabled()) {
            if (!resolutionManager.takePicture(captureCallback)) {
                requestCaptureFrame(0);
            }
        }
    }

    @Override
    public void requestCaptureFrame(long delayDueMs) {
        pendingDeferredAction = new DeferredAction();
        pendingDeferredAction.dueTime = TimeUtils.now() + delayDueMs;
    }

    public void setHdrEnabled(boolean hdrEnable) {
        Log.d(TAG, "set enable hdr: " + hdrEnable);
        // The flag is stored even when it cannot be pushed to the mode.
        this.hdrEnabled = hdrEnable;
        // The sensor HDR parameter is only pushed to the mode for the front camera. It is skipped
        // while no mode is open, as after stop().
        if (cameraConfig.useFrontCamera && mode != null) {
            mode.setParameter(RequestKey.HW_SENSOR_HDR, hdrEnable);
        }
    }

    @Override
    public void requestChangePreviewSize(Size2 requestedSize) {
        Log.d(TAG, "update preview resolution: " + requestedSize);
        resolutionRequest.requestChangePreviewSize = requestedSize;
        initResolution();
    }

    public void setMeteringEnabled(boolean enable) {
    }

    @Override
    public void resetRequestPreviewSize(int requestWidth, int requestHeight, int maxMinEdge) {
        resolutionRequest.previewSize = new Size2(requestWidth, requestHeight);
        resolutionRequest.maxPreviewSize = maxMinEdge;
        boolean isDimensionSwapped = CameraUtils.isDimensionSwapped(CameraUtils.getDisplayRotation(context),
                getCameraOrientation());
        ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest,
                isDimensionSwapped, getSupportedPreviewSizes(), getPictureSizes());

        boolean restartCapture = (previewSize != null && resolutionSelector.getPreviewSize() != null &&
                !previewSize.equals(resolutionSelector.getPreviewSize()));
        applyResolution(resolutionSelector);

        if (restartCapture) {
            Log.d(TAG, "Restart capture sessoion due to resetRequestPreviewSize width: " +
                    requestWidth + ", height: " + requestHeight + ", maxSize: " + maxMinEdge);
            reopenCamera();
        }
    }

    /**
     * Stores the offsets in the shared config; the result comes from canResetPreviewSize.
     */
    public boolean setCropOffset(int offsetX, int offsetY) {
        cameraConfig.cropOffsetX = offsetX;
        cameraConfig.cropOffsetY = offsetY;
        return canResetPreviewSize(offsetX, offsetY);
    }

    public boolean canResetPreviewSize(int requestWidth, int requestHeight) {
        return true;
    }

    @Override
    public boolean isHdrSceneModeSupported() {
        return (modeCharacteristics != null && modeCharacteristics.getSupportedParameters() != null) ?
                modeCharacteristics.getSupportedParameters().contains(RequestKey.HW_SENSOR_HDR) : false;
    }

    @Override
    public boolean isHdrModeSupported() {
        return isHdrSceneModeSupported();
    }
}
