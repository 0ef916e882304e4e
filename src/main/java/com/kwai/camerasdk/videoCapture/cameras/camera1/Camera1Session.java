/*
 * Opens and drives one Android Camera1 device for the SDK: it picks a camera by facing, chooses
 * preview and picture sizes, configures parameters and streams NV21 preview frames and decoded
 * still captures to the session's frame callback as VideoFrames. A new session either opens its
 * own camera or takes over the camera, buffers and dummy texture of the previous session when
 * facing and resolution request are unchanged. Preview frames flow through three recycled callback
 * buffers into a FrameBuffer pool. Capture requests either go through Camera.takePicture and the
 * JPEG callback, or mark a later preview frame as captured via pendingCapture. Most camera calls
 * must run on the thread that built the session.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.models.ColorSpace;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationMode;
import com.kwai.camerasdk.models.DaenerysCaptureStabilizationType;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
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
import com.kwai.camerasdk.videoCapture.compat.ZslModeHelper;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.ResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Camera Capture Session for Camera1 API
 * 相机采集的session,用于基于Camera1 API时的基本操作
 */

public abstract class Camera1Session implements CameraSession {

    /**
     * Shared by every session; set to ImageFormat.JPEG once any camera lists it, and otherwise
     * left at 0, then passed to setPictureFormat.
     */
    private static int pictureFormat = 0;
    private static final String TAG = "Camera1Session";
    protected final Context context;
    protected final Handler handler;
    protected final CameraSessionOptions frameCallback;
    protected final CameraOptions sessionOptions;
    private final Camera1ZoomController featureController;
    private final Camera1FlashController flashController;
    private final Camera1AFAEController afaeController;
    /**
     * Stays -1 until selectCamera runs or the id is copied from a reused session.
     */
    protected int cameraId = -1;   //id
    protected Camera camera = null;    //Camera对象
    protected Camera.CameraInfo cameraInfo = null;    //Camera.Info对象
    protected List<Integer> supportedPictureFormats = null;   //Camera支持的拍照格式
    protected int maxMeteringAreas = 0;   //测光区域
    protected int maxFocusAreas = 0;
    /**
     * Preview and picture scale ratios come from ResolutionSelector and are applied to each frame
     * by CameraUtils.applyCropTransform together with the matching crop size.
     */
    protected float previewScaleRatio = 1.0F;
    protected float pictureScaleRatio = 1.0F;
    protected Size2 previewSize;
    protected Size2 previewCropSize;
    protected Size2 pictureSize;
    protected Size2 pictureCropSize;
    /**
     * Bytes in one preview frame for bufferedPreviewSize; each callback buffer has this length and
     * larger callback arrays are dropped.
     */
    protected int frameSize = 0;
    protected ResolutionRequest resolutionRequest;
    /**
     * Preview size the current callback buffers and frameBufferPool were allocated for;
     * restartPreview compares it with previewSize to decide whether to reallocate them.
     */
    protected Size2 bufferedPreviewSize;
    /**
     * At most one pending capture exists; a new requestCaptureFrame replaces it and the first
     * preview frame at or after its timestamp consumes it.
     */
    PendingCapture pendingCapture;
    private final CameraSession.CameraSessionListener sessionCallback;
    /**
     * Set by takePicture and cleared once the JPEG callback has delivered EXIF, so each callback
     * receives one metadata and one EXIF notification.
     */
    private CameraController.CaptureCallback takePictureCallback;
    private SurfaceTexture dummyTexture;
    private ObjectPool<FrameBuffer> frameBufferPool;
    private Camera.ShutterCallback shutterCallback = null;
    private Camera.PictureCallback rawPictureCallback = null;
    private Camera.PictureCallback jpegPictureCallback = null;
    private FrameTimeSmoother timestampSmoother;
    private List<int[]> fpsRanges = new ArrayList<>();
    /**
     * Non-zero from openCamera until the first preview frame arrives; that frame reports the delay
     * and resets it to 0, so later frames are not flagged as first.
     */
    private long firstFrameRequestTime = 0;
    /**
     * Cached field of view; only values above 0 are kept between calls, so a failed query is
     * retried next time.
     */
    private float horizontalViewAngle = 0.f;
    private boolean zslEnabled = false;
    /**
     * Set by setZslEnabled so the next startPreview first switches ZSL off before
     * configureParameters decides whether to turn it on again.
     */
    private boolean zslPending = false;
    private DaenerysCaptureStabilizationType stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
    /**
     * Uptime in milliseconds when takePicture was called, used for captureDuration in the JPEG
     * callback.
     */
    private long takePictureTime = 0;

    /**
     * Builds and starts a session at once: on success it calls onStarted, and on any failure it
     * calls onFailure and returns early, leaving the picture callbacks unset.
     */
    protected Camera1Session(Camera1Session oldSession, Context context, CameraSession.CameraSessionListener listener,
                             CameraSession.CameraSessionOptions callback, ResolutionRequest resolutionRequest,
                             CameraOptions sessionOptions) {
        this.context = context;
        this.sessionCallback = listener;
        this.frameCallback = callback;
        this.resolutionRequest = resolutionRequest;
        this.sessionOptions = sessionOptions;
        this.handler = new Handler();
        this.featureController = new Camera1ZoomController(this);
        this.flashController = new Camera1FlashController(this);
        this.afaeController = new Camera1AFAEController(this);

        // Reuses the old camera only when facing and the exact same ResolutionRequest object carry
        // over; otherwise the old session is stopped first so its camera is released before
        // another is opened.
        if (this.shouldRebuildSession(oldSession)) {
            if (oldSession != null) {
                oldSession.stop();
            }

            try {
                // selectCamera throws when the device has no camera; that exception is caught
                // below and reported as CAMERA_OPEN_FAILED.
                this.selectCamera(this.sessionOptions.useFrontCamera); //选择摄像头
                this.openCamera();  //打开摄像头
            } catch (Exception exception) {
                exception.printStackTrace();
                this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, exception);
                return;
            }
        } else {
            // Reuse path: the old session's Camera object is shared, not reopened and not stopped,
            // and firstFrameRequestTime stays 0 so no first-frame report is sent.
            this.cameraId = oldSession.cameraId;
            this.camera = oldSession.camera;

            try {
                // Sizes are recomputed for the shared camera because display rotation may have
                // changed since the old session chose them.
                this.initResolution();
            } catch (KSCameraSDKException.IllegalStateException exception) {

                if (this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                }
                this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, exception);
                return;
            }

            this.refreshFpsRanges();
            // Buffers, pool and dummy texture were sized and attached for the old session's
            // preview, so they are carried over together with frameSize to stay consistent.
            this.bufferedPreviewSize = oldSession.bufferedPreviewSize;
            this.frameSize = oldSession.frameSize;
            this.frameBufferPool = oldSession.frameBufferPool;
            this.dummyTexture = oldSession.dummyTexture;
        }

        // Read after either path so cameraId is final; getFrameRotation uses this orientation,
        // falling back to 270 or 90 when it is null.
        this.cameraInfo = this.getCameraInfo(this.cameraId);

        try {
            // startPreview applies all parameters and installs the preview callback; it stops the
            // session itself before rethrowing.
            this.startPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_START_PREVIEW_FAILED, exception);
            return;
        }

        this.sessionCallback.onStarted(this);

        // Runs when Camera.takePicture delivers the JPEG: reports timing metadata, decodes the
        // image, wraps it as a captured VideoFrame and hands it to frameCallback.
        this.jpegPictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpegData, Camera camera) {
                if (takePictureCallback != null) {
                    CameraController.CaptureMetadata metadata = new CameraController.CaptureMetadata();
                    // Example: takePicture at uptime 10000 ms and JPEG arrival at 10450 ms give
                    // captureDuration 450.
                    metadata.captureDuration = SystemClock.uptimeMillis() - takePictureTime;
                    metadata.zslEnabled = zslEnabled;
                    takePictureCallback.onMetadataReady(metadata);
                }

                long timestampMs = TimeUtils.now();
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                assert bitmap.getConfig() == Bitmap.Config.ARGB_8888;

                // Four bytes per decoded pixel; a 4000x3000 picture needs 4000*4*3000 = 48,000,000
                // bytes.
                ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * 4 * bitmap.getHeight());
                bitmap.copyPixelsToBuffer(buffer);

                FrameBuffer cpuBuffer = new FrameBuffer(buffer);
                // EXIF is read from the original JPEG bytes before the rewrite below.
                ExifInterface exifInterface = CameraUtils.readExif(Camera1Session.this.context, jpegData);
                // takePicture set the JPEG rotation to 0, so the display-dependent rotation and
                // front-camera mirror travel in the frame transform instead of in the pixels.
                int rotation = getFrameRotation();

                VideoFrame videoFrame = VideoFrame.fromCpuFrame(cpuBuffer, bitmap.getWidth(),
                        bitmap.getHeight(), 3, timestampMs)
                        .withTransform(Transform.newBuilder().setRotation(rotation)
                                .setMirror(Camera1Session.this.sessionOptions.useFrontCamera).build());
                CameraUtils.applyCropTransform(videoFrame, Camera1Session.this.pictureScaleRatio, Camera1Session.this.pictureCropSize, 0); //对图片进行缩放
                videoFrame.attributes.setFromFrontCamera(Camera1Session.this.sessionOptions.useFrontCamera)
                        .setFov(Camera1Session.this.getHorizontalViewAngle()).setIsCaptured(true)
                        .setFrameSource(VideoFrameSource.kFrameSourceTakePicture);

                // Orientation is reset to normal because the rotation is already carried by the
                // transform, and the size tags report the cropped picture size rather than the
                // sensor size.
                if (exifInterface != null) {
                    exifInterface.setAttribute("Orientation", String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    exifInterface.setAttribute("ImageWidth", String.valueOf(pictureCropSize.getWidth()));
                    exifInterface.setAttribute("ImageLength", String.valueOf(pictureCropSize.getHeight()));
                }

                // Cleared after use so a later frame or capture does not reuse this callback.
                if (takePictureCallback != null) {
                    takePictureCallback.onExifReady(exifInterface);
                    takePictureCallback = null;
                }

                // 通知FrameCallback，进行图片生成
                frameCallback.onVideoFrame(Camera1Session.this, videoFrame);
                // Camera1 stops preview after takePicture, so without ZSL it must be restarted
                // here for preview frames to resume; a restart failure is only logged.
                if (!zslEnabled) {  //若zsl未开启，则重新开启预览
                    try {
                        startPreview();
                        Camera1Session.this.sessionCallback.onPreviewRestarted();
                    } catch (Exception ex) {
                        Log.e("Camera1Session", "startPreview exception after take picture!");
                    }
                }
            }
        };

        // Only logs the raw callback; the configured picture size is printed, and the data length
        // only when the camera supplies data.
        this.rawPictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpegData, Camera camera) {
                Log.e("Camera1Session", "RawPictureCallback: size: " + pictureSize.getWidth() + "x" +
                        pictureSize.getHeight());

                if (jpegData != null) {
                    Log.e("Camera1Session", "RawPictureCallback: " + jpegData.length);
                }
            }
        };

        // Passed to takePicture only when zslPause is false; it just logs the shutter event.
        this.shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                Log.e("Camera1Session", "onShutter.");
            }
        };
    }

    @Override
    @NonNull
    public ZoomController getZoomController() {
        // The three public getters return the same controller instances created in the
        // constructor, each built with this session.
        return getZoomControllerImpl();
    }

    @Override
    @NonNull
    public FlashController getFlashController() {
        return getFlashControllerImpl();
    }

    @Override
    @NonNull
    public AFAEController getAFAEController() {
        return getAFAEControllerImpl();
    }

    /**
     * shouldRebuildSession ,判断当前是否需要重新开启相机，当session判断为false 是，则直接采用上一个session的参数；true则通过新建的session 参数
     */
    private boolean shouldRebuildSession(Camera1Session oldSession) {
        // ResolutionRequest is compared by reference, so an equal but newly created request still
        // forces a rebuild.
        return oldSession == null || oldSession.sessionOptions.useFrontCamera != this.sessionOptions.useFrontCamera ||
                oldSession.resolutionRequest != this.resolutionRequest;
    }

    /**
     * 打开Camera
     * @throws IOException
     * @throws RuntimeException
     */

    private void openCamera() throws IOException, RuntimeException {
        // Open camera, fire first request callback
        this.firstFrameRequestTime = SystemClock.uptimeMillis();
        // Ordered setup: report the open request, open the camera, choose sizes, read fps ranges,
        // attach a dummy preview texture, then allocate callback buffers; each failing step
        // releases the camera and rethrows so no half-opened camera is kept.
        this.sessionCallback.onOpenCameraRequested(this.firstFrameRequestTime);
        try {
            this.camera = Camera.open(this.cameraId);  //打开Camera并获取Camera实例
        } catch (RuntimeException exception) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
            throw exception;
        }

        // Init resolution
        try {
            // Needs the opened camera because sizes come from its supported lists.
            this.initResolution(); //初始化分辨率

        } catch (KSCameraSDKException.IllegalStateException e) {
            camera.release();
            camera = null;
            throw e;
        }
        this.refreshFpsRanges(); //获取帧率范围

        // Camera1 needs a preview target before preview can start; frames are read through
        // callback buffers, so this texture only serves as that target.
        this.dummyTexture = new SurfaceTexture(0);
        try {
            this.camera.setPreviewTexture(this.dummyTexture);  //初始化预览
        } catch (IOException exception) {
            this.camera.release();
            this.camera = null;
            throw exception;
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            this.camera.release();
            this.camera = null;
            throw exception;
        }

        this.bufferedPreviewSize = this.previewSize;
        // Worked example for 1280x720 NV21 at 12 bits per pixel: 1280*720*12/8 = 1,382,400 bytes.
        this.frameSize = this.bufferedPreviewSize.getWidth() * this.bufferedPreviewSize.getHeight() *
                ImageFormat.getBitsPerPixel(17) / 8;  //计算一帧的帧大小

        // With three buffers the camera can fill one while others are still being copied; each is
        // returned by addCallbackBuffer after its frame is delivered.
        for (int i = 0; i < 3; ++i) {  //添加三个buffer存储一帧数据
            ByteBuffer buffer = ByteBuffer.allocate(this.frameSize);
            camera.addCallbackBuffer(buffer.array());
        }

        // Pool entries are created with frameSize, so the pool is replaced whenever frameSize
        // changes.
        this.frameBufferPool = new ObjectPool<FrameBuffer>(new FrameBufferFactory(this.frameSize));
        this.camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int errorCode, Camera camera) {
                Log.e(TAG, "Camera error :" + errorCode);

                // Only these three fatal errors stop the session; other codes are only logged.
                switch (errorCode) {
                    case Camera.CAMERA_ERROR_SERVER_DIED:
                    case Camera.CAMERA_ERROR_UNKNOWN:
                    case Camera.CAMERA_ERROR_EVICTED:
                        stop();
                        break;
                }
            }
        });
    }


    /**
     * Turns off vendor optical stabilization when the "ois" parameter is "on" or "still".
     */
    private void disableOis(Camera.Parameters parameters) {
        if ("on".equals(parameters.get("ois")) || "still".equals(parameters.get("ois"))) {
            parameters.set("ois", "off");
        }

        //ZSL CONFIG
        if (zslPending) {
            ZslModeHelper.setZslEnabled(parameters, false);
            zslPending = false;
        }
    }

    /**
     * 开启预览函数
     * @throws RuntimeException
     */
    protected void startPreview() throws RuntimeException {
        // Null parameters mean there is no usable camera, so preview cannot start.
        Camera.Parameters cameraParameters = this.getCameraParameters();//获取Camera.Parameters对象

        if (cameraParameters == null) {
            throw new KSCameraSDKException.IllegalStateException("error startPreview getCameraParameters");
        }

        // Must run before configureParameters so a pending ZSL reset is in place before ZSL is
        // chosen again.
        disableOis(cameraParameters);
        this.supportedPictureFormats = cameraParameters.getSupportedPictureFormats(); //获取Camera所支持的拍照格式
        this.maxMeteringAreas = cameraParameters.getMaxNumMeteringAreas();  //获取测光区域数量
        this.maxFocusAreas = cameraParameters.getMaxNumFocusAreas(); //获取对焦区域数量，用于打log
        Log.d("Camera1Session", "meter " + this.maxMeteringAreas + ", focus " + this.maxFocusAreas);

        int maxFps = 0; //帧率
        Iterator<Integer> iterator = cameraParameters.getSupportedPreviewFrameRates().iterator(); //获取预览帧率

        while (iterator.hasNext()) {
            int fps = iterator.next();
            Log.d("Camera1Session", "supported frame rate: " + fps); //打log
            if (maxFps < fps) {
                maxFps = fps;
            }
        }

        // pictureFormat is overwritten only when JPEG is listed; otherwise it keeps whatever an
        // earlier session stored.
        Iterator<Integer> formatIterator = this.supportedPictureFormats.iterator();
        while (formatIterator.hasNext()) {
            int format = formatIterator.next();
            Log.i("Camera1Session", String.format("Picture format: %x", format));
            if (format == ImageFormat.JPEG) {
                pictureFormat = ImageFormat.JPEG;
            }
        }

        // Sets sizes, format, fps, focus, ZSL and the subclass settings on the camera before the
        // preview callback is installed.
        this.configureParameters(camera, cameraParameters); //配置参数

        // After change parameters, re-set buffer.
        try {
            this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    // Timestamp is taken on arrival of the frame, not from the camera, then
                    // optionally smoothed.
                    long timestampNs = TimeUtils.now();
                    if (timestampSmoother != null) {
                        timestampNs = timestampSmoother.smooth(timestampNs);
                    }

                    // True only for the first frame after openCamera, because the block below
                    // resets firstFrameRequestTime.
                    boolean isFirstFrame = firstFrameRequestTime != 0;
                    if (firstFrameRequestTime != 0) {
                        sessionCallback.onFirstFrameReceived(firstFrameRequestTime, SystemClock.uptimeMillis());
                        firstFrameRequestTime = 0;
                    }

                    // Throws on a foreign thread; Camera1 delivers callbacks on the thread that
                    // opened the camera, which is expected to be the handler's thread.
                    ensureCameraThread();
                    // Frames from a camera other than the current one are ignored and their buffer
                    // is not queued again.
                    if (camera != Camera1Session.this.camera) {
                        Log.e(TAG, "callback from a different camera.");
                    }
                    else if (bytes == null) {
                        Log.e(TAG, "onPreviewFrame provide null bytes");
                        // A null array is taken as a sign the camera's preview size no longer
                        // matches the buffers; the recovery reallocates them if the size changed.
                        boolean isCallbackRecoverd = tryRecoverPreviewCallback();
                        Log.i(TAG, "tryRecoveryPreviewCallBack return : " + isCallbackRecoverd);
                    }

                    else {

                        // Such a frame is logged and dropped without calling frameCallback.
                        if (bytes.length > frameSize) {
                            Log.i(TAG, "error : bytes.length = " + bytes.length + " > frameSize = " + frameSize);
                        } else {
                            // The bytes are copied into a pooled FrameBuffer, so the camera array
                            // can be handed back right after delivery.
                            FrameBuffer buffer = frameBufferPool.acquire();
                            VideoFrame videoFrame = VideoFrame.fromCpuFrame(buffer.put(bytes),
                                    previewSize.getWidth(), previewSize.getHeight(), 2, timestampNs)
                                    .withTransform(Transform.newBuilder().setRotation(getFrameRotation())
                                            .setMirror(sessionOptions.useFrontCamera).build());
                            CameraUtils.applyCropTransform(videoFrame, previewScaleRatio, previewCropSize, 0);
                            videoFrame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                            videoFrame.attributes.setFromFrontCamera(sessionOptions.useFrontCamera);
                            videoFrame.attributes.setFov(getHorizontalViewAngle());
                            videoFrame.attributes.setIsFirstFrame(isFirstFrame);
                            videoFrame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);
                            //若此次拍照时间晚于等于调用此次拍照的时间
                            if (pendingCapture != null && (TimeUtils.now() - pendingCapture.timestamp >= 0)) {
                                videoFrame.attributes.setIsCaptured(true);  // 设置VideoFrame为拍照帧，传递给客户端
                                pendingCapture = null;
                            }//若当前有拍照的请求
                            frameCallback.onVideoFrame(Camera1Session.this, videoFrame); //获取到的每一帧都要传入frameCallback中
                            // Returning the array lets the camera fill it again; without this the
                            // three buffers would run out and frames would stop.
                            camera.addCallbackBuffer(bytes);
                        }
                    }
                }
            });
            this.camera.startPreview(); //开启预览
            if (this.sessionOptions.enableTimestampSmoothing) {
                // A new smoother is created on every successful start, so its history resets after
                // each preview restart.
                this.timestampSmoother = new FrameTimeSmoother();
            }
        } catch (Exception exception) {
            Log.e("Camera1Session", "start capture error.");
            // Any failure while installing the callback or starting preview releases the camera
            // before the exception goes to the caller.
            this.stop();
            throw exception;
        }
    }

    /**
     * Requires the camera thread; stop errors are logged and ignored so callers can continue to
     * restart.
     */
    private void stopPreview() {
        ensureCameraThread();
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
            } catch (RuntimeException exception) {
                Log.e("Camera1Session", "stopPreview error.");
            }
        }
    }

    /**
     * Stops preview, reallocates buffers and pool only when previewSize differs from the size they
     * were made for, then starts preview again and reports onPreviewRestarted.
     */
    private void restartPreview() {
        this.stopPreview();
        if (this.bufferedPreviewSize != null && !this.bufferedPreviewSize.equals(this.previewSize)) {
            this.bufferedPreviewSize = this.previewSize;
            // Same formula as in openCamera; e.g. 1920x1080 NV21 gives 1920*1080*12/8 = 3,110,400
            // bytes.
            this.frameSize = this.bufferedPreviewSize.getWidth() * this.bufferedPreviewSize.getHeight()
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

            for (int i = 0; i < 3; ++i) {
                ByteBuffer buffer = ByteBuffer.allocate(this.frameSize);
                camera.addCallbackBuffer(buffer.array());
            }
            this.frameBufferPool = new ObjectPool<FrameBuffer>(new FrameBufferFactory(this.frameSize));
        }
        this.startPreview();
        if (sessionCallback != null) {
            sessionCallback.onPreviewRestarted();
        }
    }

    /**
     * Releases the current camera and opens it again from scratch with the current sizes,
     * reporting onStarted or onFailure; used when the chosen preview size changes.
     */
    private void reopenCamera() {
        this.stop();

        try {
            this.openCamera();
            this.startPreview();
            this.sessionCallback.onStarted(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.sessionCallback.onFailure(FailureType.ERROR, ErrorCode.CAMERA_OPEN_FAILED, ex);
        }
    }

    /**
     * Returns true only when the camera reports a preview size different from previewSize; it then
     * adopts that size, recomputes frameSize and queues three new buffers with a new pool, and
     * returns false otherwise.
     */
    private boolean tryRecoverPreviewCallback() {
        boolean success = false;
        Log.e("Camera1Session", "tryRecoveryPreviewCallBack");
        Camera.Parameters parameters = this.getCameraParameters();
        if (parameters == null) {
            Log.e("Camera1Session", "tryRecoveryPreviewCallBack parameters == null");
        } else {
            Camera.Size size = parameters.getPreviewSize();
            if (size == null) {
                Log.e("Camera1Session", "tryRecoveryPreviewCallBack parameters.getPreviewSize == null");
            } else if (size.width == this.previewSize.getWidth() && size.height == this.previewSize.getHeight()) {
                Log.e("Camera1Session", "tryRecoveryPreviewCallBack parameters.getPreviewSize == previewSize");
            } else {
                success = true;
                this.previewSize = new Size2(size.width, size.height);
                this.bufferedPreviewSize = this.previewSize;
                this.frameSize = this.bufferedPreviewSize.getWidth() * this.bufferedPreviewSize.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

                for (int i = 0; i < 3; ++i) {
                    ByteBuffer buffer = ByteBuffer.allocate(this.frameSize);
                    this.camera.addCallbackBuffer(buffer.array());
                }

                this.frameBufferPool = new ObjectPool<FrameBuffer>(new FrameBufferFactory(this.frameSize));
                Log.e("Camera1Session", "tryRecoveryPreviewCallBack end");
            }
        }

        return success;
    }

    /**
     * 关闭相机
     */
    @Override
    public void stop() {
        // Can be called more than once: after the first call camera and dummyTexture are null and
        // nothing is released again.
        Log.d("Camera1Session", "camera 1 stopping.");
        this.ensureCameraThread();  //确保camera运行在同一线程
        if (this.camera != null) {
            try {
                // A failing stopPreview is only printed so release below still runs.
                this.camera.stopPreview();  //停止预览
            } catch (RuntimeException exception) {
                exception.printStackTrace();
            }
            this.camera.release(); //释放camera资源
            this.camera = null;
        }

        if (this.dummyTexture != null) {
            this.dummyTexture.release();  //释放dummyTexture
            this.dummyTexture = null;
        }

        Log.d("Camera1Session", "camera 1 stop done.");
    }


    /**
     * 设置预览Fps范围
     */

    @Override
    public boolean setFpsRange(int minFps, int maxFps) {
        // Stores the request in the options first, so adaptFpsRange's clamp against those options
        // leaves the values unchanged here.
        this.sessionOptions.minFps = minFps;
        this.sessionOptions.maxFps = maxFps;

        // Returns the result of adaptFpsRange unchanged.
        boolean isFpsSuccess = this.adaptFpsRange(minFps, maxFps);
        if (!isFpsSuccess) {
            return false;
        }
        return true;
    }

    @Override
    public boolean adaptFpsRange(int minFps, int maxFps) {
        // Clamps to the session options; with options 15..30, adaptFpsRange(10, 60) uses 15..30.
        maxFps = Math.min(maxFps, this.sessionOptions.maxFps);
        minFps = Math.max(minFps, this.sessionOptions.minFps);
        Camera.Parameters parameters = this.getCameraParameters();
        if (parameters == null) {
            // With no camera there is nothing to apply, and this is reported as success.
            return true;
        } else {
            // applyFpsRange only edits the parameters object; applyCameraParameters then pushes it
            // to the camera and gives the result.
            this.applyFpsRange(minFps, maxFps, parameters);
            return this.applyCameraParameters(parameters);
        }
    }

    private void applyFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
        // Custom mode may set a range the camera does not list, as long as a listed range encloses
        // it; otherwise a listed range is chosen.
        if (sessionOptions.supportCustomFpsRange) {
            /**
             * 选择适合的FpsRange
             */
            setCustomFpsRange(minFps, maxFps, parameters);
        } else {
            selectFpsRange(minFps, maxFps, parameters);
        }
    }
/**
 * 设置自定义FPSRange
 */
    private boolean setCustomFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
        // Example: listed range 7000..60000 and request 15..30 fps encloses it, so exactly
        // 15000..30000 is set; a request with min above max is refused.
        if (minFps <= maxFps) {
            // A min of 0 or less means only the maximum matters.
            if (minFps <= 0) {
                return setMaxFpsRange(maxFps, parameters);
            } else {
                int[] selectedRange = null;
                Iterator<int[]> iterator = fpsRanges.iterator();

                while (iterator.hasNext()) {
                    int[] fpsRange = iterator.next();
                    if (fpsRange != null && fpsRange.length == 2 && fpsRange[1] >= maxFps * 1000 && fpsRange[0] <= minFps * 1000) {
                        selectedRange = new int[]{minFps * 1000, maxFps * 1000};
                        break;
                    }
                }

                if (selectedRange != null) {
                    return setPreviewFpsRange(selectedRange[0], selectedRange[1], parameters);
                } else {
                    return setMaxFpsRange(maxFps, parameters);
                }
            }
        } else {
            Log.e("Camera1Session", "setRangeFpsSupportCustomRange error : minFps = " + minFps + " maxFps = " + maxFps);
            return false;
        }
    }

    /**
     * Picks the listed range that covers the request with the smallest upper bound, and among
     * equal upper bounds the largest lower bound. Example: ranges 15000..30000, 30000..30000 and
     * 7000..60000 with request 15..30: the second fails the lower bound, and 15000..30000 wins
     * over 7000..60000.
     */
    private boolean selectFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
        // With no minimum, the range containing maxFps with the lowest lower bound is chosen
        // instead.
        if (minFps <= 0) {
            return setMinFpsRange(maxFps, parameters);
        } else {
            int selectedMaxFps = 2147483647;
            int selectedMinFps = -2147483648;
            Iterator<int[]> iterator = fpsRanges.iterator();

            while (iterator.hasNext()) {
                int[] fpsRange = iterator.next();
                if (fpsRange != null && fpsRange.length == 2 && fpsRange[1] >= maxFps * 1000 && fpsRange[0] <= minFps * 1000) {
                    if (fpsRange[1] < selectedMaxFps) {
                        selectedMinFps = fpsRange[0];
                        selectedMaxFps = fpsRange[1];
                    } else if (fpsRange[1] == selectedMaxFps) {
                        selectedMinFps = Math.max(selectedMinFps, fpsRange[0]);
                    }
                }
            }

            // The sentinels remain only when no range qualified, which leads to the same fallback.
            if (selectedMinFps != -2147483648 && selectedMaxFps != 2147483647) {
                return setPreviewFpsRange(selectedMinFps, selectedMaxFps, parameters);
            } else {
                return setMinFpsRange(maxFps, parameters);
            }
        }
    }

    /**
     * Finds listed ranges containing maxFps, keeps the one with the lowest lower bound, and sets
     * that lower bound up to exactly maxFps*1000. Example: ranges 15000..30000 and 7000..30000
     * with maxFps 24 give 7000..24000. Returns false when no range contains maxFps.
     */
    private boolean setMaxFpsRange(int maxFps, Camera.Parameters parameters) {
        int[] maxRange = null;
        Iterator<int[]> iterator = fpsRanges.iterator();

        while (iterator.hasNext()) {
            int[] fpsRange = iterator.next();
            if (fpsRange != null && fpsRange.length == 2 && fpsRange[1] >= maxFps * 1000 && fpsRange[0] <= maxFps * 1000 && (maxRange == null || fpsRange[0] < maxRange[0])) {
                maxRange = fpsRange;
            }
        }

        if (maxRange != null) {
            return setPreviewFpsRange(maxRange[0], maxFps * 1000, parameters);
        } else {
            return false;
        }
    }

    /**
     * Despite its parameter name, it receives the maximum fps from its callers; among listed
     * ranges containing that value it takes the lowest lower bound, and on a tie the lowest upper
     * bound. Example: value 30 with 15000..30000, 7000..30000 and 7000..60000 gives 7000..30000.
     */
    private boolean setMinFpsRange(int minFps, Camera.Parameters parameters) {
        int selectedMaxFps = -2147483648;
        int selectedMinFps = 2147483647;
        Iterator<int[]> iterator = fpsRanges.iterator();

        while (iterator.hasNext()) {
            int[] fpsRange = iterator.next();
            if (fpsRange != null && fpsRange.length == 2 && fpsRange[1] >= minFps * 1000 && fpsRange[0] <= minFps * 1000) {
                if (fpsRange[0] < selectedMinFps) {
                    selectedMinFps = fpsRange[0];
                    selectedMaxFps = fpsRange[1];
                } else if (fpsRange[0] == selectedMinFps) {
                    selectedMaxFps = Math.min(selectedMaxFps, fpsRange[1]);
                }
            }
        }

        if (selectedMinFps != 2147483647 && selectedMaxFps != -2147483648) {
            return setPreviewFpsRange(selectedMinFps, selectedMaxFps, parameters);
        } else {
            return false;
        }
    }

    /**
     * Values are in the camera's thousandths of fps. Only the parameters object is changed, and
     * only when it differs from the current range; the result is always true and the caller must
     * apply the parameters.
     */
    private boolean setPreviewFpsRange(int minFps, int maxFps, Camera.Parameters parameters) {
        Log.d("Camera1Session", "setPreviewFpsRange : selectFpsRange : " + minFps + " ~ " + maxFps);
        int[] actualFpsRange = new int[2];
        parameters.getPreviewFpsRange(actualFpsRange);
        Log.d("Camera1Session", "setPreviewFpsRange : getPreviewFpsRange = " + actualFpsRange[0] + "~" + actualFpsRange[1]);
        if (actualFpsRange[0] != minFps || actualFpsRange[1] != maxFps) {
            parameters.setPreviewFpsRange(minFps, maxFps);
            Log.d("Camera1Session", "setPreviewFpsRange : setPreviewFpsRange : " + minFps + " ~ " + maxFps);
        }

        return true;
    }

    /**
     * Throws when the camera is absent or its parameters cannot be read; callers release the
     * camera on that exception.
     */
    private void initResolution() throws KSCameraSDKException.IllegalStateException {
        Camera.Parameters cameraParameters = this.getCameraParameters();
        if (cameraParameters == null) {
            throw new KSCameraSDKException.IllegalStateException("error initResolution getCameraParameters");
        }

        int currentScreenRotation = CameraUtils.getDisplayRotation(this.context);
        int sensorOrientation = this.getCameraOrientation();
        // Whether width and height swap depends on display rotation relative to sensor
        // orientation, and ResolutionSelector uses it to match the requested size.
        boolean isSwapDimension = CameraUtils.isDimensionSwapped(currentScreenRotation, sensorOrientation);//判断尺寸是否发生了交换
        Size2[] previewSizes = Size2.toCameraSizeArray(cameraParameters.getSupportedPreviewSizes());
        Size2[] pictureSizes = Size2.toCameraSizeArray(cameraParameters.getSupportedPictureSizes());


        ResolutionSelector resolutionSelector = new ResolutionSelector(resolutionRequest, isSwapDimension, previewSizes, pictureSizes);
        this.applyResolution(resolutionSelector);
    }

    /**
     * Copies the six values the selector computed; the camera is not touched here, so they take
     * effect at the next configureParameters.
     */
    private void applyResolution(ResolutionSelector resolutionSelector) {
        this.previewSize = resolutionSelector.getPreviewSize();
        this.previewCropSize = resolutionSelector.getPreviewCropSize();
        this.previewScaleRatio = resolutionSelector.getPreviewScaleRatio();
        this.pictureSize = resolutionSelector.getPictureSize();
        this.pictureCropSize = resolutionSelector.getPictureCropSize();
        this.pictureScaleRatio = resolutionSelector.getPictureScaleRatio();

        Log.i("Camera1Session", "initResolution resolutionRequest previewSize = " + this.resolutionRequest.previewSize.getWidth() + "x" + this.resolutionRequest.previewSize.getHeight() + " MaxPreviewSize = " + this.resolutionRequest.maxPreviewSize + " CanCrop = " + this.resolutionRequest.canCrop);
        // requestChangePreviewSize is optional in the request and logged only when set.
        if (this.resolutionRequest.requestChangePreviewSize != null) {
            Log.i("Camera1Session", "initResolution requestChangePreviewSize = " + this.resolutionRequest.requestChangePreviewSize.getWidth() + "x" + this.resolutionRequest.requestChangePreviewSize.getHeight());
        }
        Log.i("Camera1Session", "initResolution previewSize = " + this.previewSize.getWidth() + "x" + this.previewSize.getHeight());
        Log.i("Camera1Session", "initResolution previewCropSize = " + this.previewCropSize.getWidth() + "x" + this.previewCropSize.getHeight());
        Log.i("Camera1Session", "initResolution previewScaleRatio = " + this.previewScaleRatio);
        Log.i("Camera1Session", "initResolution pictureSize = " + this.pictureSize.getWidth() + "x" + this.pictureSize.getHeight());
        Log.i("Camera1Session", "initResolution pictureCropSize = " + this.pictureCropSize.getWidth() + "x" +
                this.pictureCropSize.getHeight());
        Log.i("Camera1Session", "initResolution pictureScaleRatio = " + this.pictureScaleRatio);
    }

    @Override
    public Size2[] getPreviewSizes() {
        // Size getters return an empty array instead of null when the camera or its parameters are
        // unavailable.
        Camera.Parameters cameraParameters = this.getCameraParameters();
        Size2[] sizes;
        if (cameraParameters != null) {
            sizes = CameraUtils.toSortedSizes(cameraParameters.getSupportedPreviewSizes(), true);
        } else {
            Log.e("Camera1Session", "getPreviewSizes in wrong state");
            sizes = new Size2[0];
        }

        return sizes;
    }

    @Override
    public Size2[] getPictureSizes() {
        Camera.Parameters cameraParameters = this.getCameraParameters();
        Size2[] sizes;
        if (cameraParameters != null) {
            sizes = CameraUtils.toSortedSizes(cameraParameters.getSupportedPictureSizes(), true);
        } else {
            Log.e("Camera1Session", "getPictureSizes in wrong state");
            sizes = new Size2[0];
        }

        return sizes;
    }

    @Override
    public boolean isHdrSceneModeSupported() {
        // True only when the supported scene mode list exists and contains "hdr"; false without a
        // camera.
        Camera.Parameters cameraParameters = this.getCameraParameters();
        if (cameraParameters != null) {
            List<String> sceneModes = cameraParameters.getSupportedSceneModes();
            return sceneModes != null && sceneModes.contains("hdr");
        } else {
            return false;
        }
    }

    @Override
    public boolean isHdrModeSupported() {
        return false;
    }

    /**
     * Takes the largest number from every listed range, counting lower and upper bounds, and
     * converts from thousandths to whole fps with integer division; ranges 15000..30000 and
     * 30000..60000 give 60, and a top of 29970 gives 29.
     */
    @Override
    public int getMaxPreviewFps() {

        int maxFps = 0;
        if (fpsRanges != null) {
            Iterator<int[]> iterator = fpsRanges.iterator();

            while (iterator.hasNext()) {
                int[] range = iterator.next();
                if (range != null) {
                    int[] same = range;
                    int i = range.length;

                    for (int j = 0; j < i; ++j) {
                        int fps = same[j];
                        if (fps > maxFps) {
                            maxFps = fps;
                        }
                    }
                }
            }
            maxFps = maxFps / 1000;
        }

        return maxFps;
    }

    @Override
    public Size2[] getRecordingSizes() {
        Camera.Parameters cameraParameters = this.getCameraParameters();
        Size2[] sizes;
        if (cameraParameters != null) {
            sizes = CameraUtils.toSortedSizes(cameraParameters.getSupportedVideoSizes(), true);
        } else {
            Log.e("Camera1Session", "getRecordingSizes in wrong state");
            sizes = new Size2[0];
        }

        return sizes;
    }

    /**
     * Returns the concrete controller types created in the constructor for callers inside this
     * package.
     */
    @NonNull
    public final Camera1ZoomController getZoomControllerImpl() {
        return this.featureController;
    }

    @NonNull
    public final Camera1FlashController getFlashControllerImpl() {
        return this.flashController;
    }

    @NonNull
    public final Camera1AFAEController getAFAEControllerImpl() {
        return this.afaeController;
    }

    /**
     * 选择Camera
     *
     * @param isFront 是否选择前置摄像头
     */
    private void selectCamera(boolean isFront) {
        // Takes the first camera index whose facing matches; if none matches but cameras exist,
        // index 0 is used, and with no camera at all an IllegalArgumentException is thrown.
        boolean isFound = false;
        int cameraId = 0;

        while (cameraId < Camera.getNumberOfCameras()) {
            if (isFront && this.isFrontCamera(cameraId)) {
                this.cameraId = cameraId;
                isFound = true;
                break;
            }

            if (!isFront && this.isBackCamera(cameraId)) {
                this.cameraId = cameraId;
                isFound = true;
                break;
            }

            ++cameraId;
        }

        if (!isFound) {
            if (Camera.getNumberOfCameras() > 0) {
                this.cameraId = 0;
            } else {
                throw new IllegalArgumentException("Cannot find camera.");
            }
        }

    }

    /**
     * An index whose info cannot be read counts as neither front nor back.
     */
    private boolean isFrontCamera(int index) {
        Camera.CameraInfo cameraInfo = this.getCameraInfo(index);
        return cameraInfo != null && cameraInfo.facing == 1;
    }

    private boolean isBackCamera(int index) {
        Camera.CameraInfo cameraInfo = this.getCameraInfo(index);
        return cameraInfo != null && cameraInfo.facing == 0;
    }

    /**
     * Returns null when the platform query throws, so callers must handle missing info.
     */
    private Camera.CameraInfo getCameraInfo(int cameraId) {
        //Camera.Info：Contains information about a camera.
        // 参数1：摄像头的ID(Index)
        // 参数2：Camera.Info对象
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (Exception ex) {
            Log.d("Camera1Session", "getCamerainfo failed on index " + cameraId, ex);
            return null;
        }
        return info;
    }

    /**
     * 配置Parameter
     */
    private void configureParameters(Camera camera, Camera.Parameters parameters) {
        // Builds the full configuration on the given parameters: sizes, NV21 preview, JPEG quality
        // 100, fps, antibanding, focus, picture format, ZSL and stabilization, then the subclass
        // settings, and finally applies it and calls onCameraOpened.
        Log.d("Camera1Session", "previewSize : " + this.previewSize.getWidth() + "x" + this.previewSize.getHeight());
        Log.d("Camera1Session", "pictureSize : " + this.pictureSize.getWidth() + "x" + this.pictureSize.getHeight());

        parameters.setPreviewSize(this.previewSize.getWidth(), this.previewSize.getHeight());
        parameters.setPictureSize(this.pictureSize.getWidth(), this.pictureSize.getHeight());


        parameters.setPreviewFormat(ImageFormat.NV21); //设置预览格式
        parameters.setJpegQuality(100);

        //预览帧率
        this.applyFpsRange(this.sessionOptions.minFps, this.sessionOptions.maxFps, parameters);

        //防频闪设置，自动模式
        String antibanding = parameters.getAntibanding();
        if (antibanding != null && antibanding != "auto") {
            Log.d("Camera1Session", "getAntibanding = " + antibanding);
            parameters.setAntibanding("auto");
        }

        // This intermediate setParameters checks the fps choice early; on failure a fallback range
        // from the supported list replaces it on the parameters object, which is applied again at
        // the end.
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (Exception exception) {
                Log.e("Camera1Session", "setParameters error : " + exception.toString());
                Log.e("Camera1Session", "try fallback fps");
                int[] fallbackFps = CameraUtils.selectFallbackFpsRange(parameters.getSupportedPreviewFpsRange());
                if (fallbackFps != null) {
                    parameters.setPreviewFpsRange(fallbackFps[0], fallbackFps[1]);
                }
            }
        }

        List<String> modes = parameters.getSupportedFocusModes(); //对焦模式，如针对View连续对焦，手动对焦等
        // Continuous video focus is used only when supported; otherwise the current focus mode is
        // kept.
        if (modes.contains("continuous-video")) {
            parameters.setFocusMode("continuous-video");
        }

        parameters.setPictureFormat(pictureFormat); //设置拍照格式

        // Reset on every configuration; it becomes true only when ZSL is requested, supported
        // outside recording mode, and the helper accepts it. The JPEG callback reads it to decide
        // whether preview must restart.
        this.zslEnabled = false;
        if (this.sessionOptions.enableZsl && this.isZslSupported() && ZslModeHelper.setZslEnabled(parameters, true)) {
            this.zslEnabled = true;
        }
        Log.i("Camera1Session", "request ZSL : " + this.sessionOptions.enableZsl + " ZSLEnabled : " + this.zslEnabled);
        Log.i("Camera1Session", "recordingHint : " + sessionOptions.recordingHint);

        // Reset before the check so the reported type follows the latest configuration.
        stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeNone;
        if (isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(sessionOptions.enableVideoStabilization);
            if (sessionOptions.enableVideoStabilization) {
                stabilizationType = DaenerysCaptureStabilizationType.kStabilizationTypeSystemEIS;
            }
            Log.e(TAG, "setVideoStabilization : " + sessionOptions.enableVideoStabilization);
        }

        // The subclass edits the same parameters object before the single final apply, so its
        // changes are applied together with everything above.
        this.configureCamera(camera, parameters);
        this.applyCameraParameters(parameters);
        this.onCameraOpened(camera);
    }

    /**
     * 确保在同一线程
     */
    private void ensureCameraThread() {
        // The handler was created in the constructor with the constructing thread's looper, so
        // that thread is the only one allowed to touch the camera here.
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Combines display rotation with sensor orientation. Back camera at display 90 with sensor 90:
     * 360-90 = 270, (90+270)%360 = 0. Front camera at display 90 with sensor 270: (270+90)%360 =
     * 0. Back camera at display 0: (90+360)%360 = 90.
     */
    protected int getFrameRotation() {
        //获取UI当前旋转角度
        int displayRotation = CameraUtils.getDisplayRotation(this.context);
        if (!this.sessionOptions.useFrontCamera) {
            displayRotation = 360 - displayRotation;
        }

        int cameraOrientation = this.cameraInfo == null ? (this.sessionOptions.useFrontCamera ? 270 : 90) : this.cameraInfo.orientation;
        return (cameraOrientation + displayRotation) % 360;
    }

    @Override
    public void setVideoStabilization(boolean videoSpeedResolution) {
        // Changing the flag restarts preview only in EIS mode when stabilization is supported;
        // otherwise the option is only stored for the next configuration.
        if (videoSpeedResolution != this.sessionOptions.enableVideoStabilization) {
            this.sessionOptions.enableVideoStabilization = videoSpeedResolution;
            if (this.sessionOptions.stabilizationMode == DaenerysCaptureStabilizationMode.kStabilizationModeEIS && this.isVideoStabilizationSupported()) {
                this.restartPreview();
            }
        }
    }

    @Override
    public void setZslEnabled(boolean zslEnabled) {
        // When ZSL is supported, zslPending makes startPreview clear ZSL first, and
        // configureParameters then sets it from the new option; when unsupported only the option
        // changes.
        if (zslEnabled != this.sessionOptions.enableZsl) {
            this.sessionOptions.enableZsl = zslEnabled;
            if (this.isZslSupported()) {
                this.zslPending = true;
                this.restartPreview();
            }
        }
    }

    private boolean isVideoStabilizationSupported() {
        return false;
    }

    /**
     * Always false while recordingHint is set; otherwise depends on the camera's parameters and is
     * false without a camera.
     */
    private boolean isZslSupported() {
        if (this.sessionOptions.recordingHint) {
            return false;
        } else {
            Camera.Parameters parameters = this.getCameraParameters();
            return parameters != null && ZslModeHelper.supportsZsl(parameters);
        }
    }

    @Override
    public DaenerysCaptureStabilizationType getStabilizationType() {
        return stabilizationType;
    }

    /**
     * Returns 0 when the camera info cannot be read.
     */
    @Override
    public int getCameraOrientation() {
        Camera.CameraInfo cameraInfo = this.getCameraInfo(this.cameraId);
        return cameraInfo != null ? cameraInfo.orientation : 0;
    }

    /**
     * Maps between the view size passed in and the camera's preview and crop sizes, using facing,
     * display rotation and sensor orientation; the DisplayLayout is passed through as the layout.
     */
    public Matrix getMeteringMatrix(Size2 previewSize, DisplayLayout currentScreenRotation) {
        return Camera1MeteringUtils.createMeteringMatrix(this.sessionOptions.useFrontCamera, CameraUtils.getDisplayRotation(this.context), this.getCameraOrientation(), previewSize, this.previewSize, this.previewCropSize, currentScreenRotation);
    }

    @Override
    public Size2 getPreviewSize() {
        return this.previewSize;
    }

    @Override
    public Size2 getPreviewCropSize() {
        return this.previewCropSize;
    }

    @Override
    public Size2 getPictureCropSize() {
        return this.pictureCropSize;
    }

    /**
     * Hook called at the end of every configureParameters, which runs on each startPreview and not
     * only after opening.
     */
    protected void onCameraOpened(Camera camera) {
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Returns 0 without a camera, and the fixed default 4.6 when the parameter query throws.
     */
    @Override
    public float getFocalLength() {
        Camera.Parameters cameraParameters = this.getCameraParameters();
        if (cameraParameters == null) {
            Log.e("Camera1Session", "getFocalLength: camera is null");
            return 0.0F;
        } else {
            float focalLength = 4.6F;

            try {
                focalLength = cameraParameters.getFocalLength();
            } catch (Exception ignored) {
            }

            return focalLength;
        }
    }

    @Override
    public float getHorizontalViewAngle() {
        // Queries the camera only while the cached value is 0 or less; missing parameters or a
        // failing query leave 0, so the next call tries again.
        if (this.horizontalViewAngle <= 0.0F) {
            Camera.Parameters cameraParameters = this.getCameraParameters();
            if (cameraParameters == null) {
                Log.e("Camera1Session", "getHorizontalViewAngle: camera is null");
                this.horizontalViewAngle = 0.0F;
            } else {
                try {
                    this.horizontalViewAngle = cameraParameters.getHorizontalViewAngle();
                } catch (Exception e) {
                    this.horizontalViewAngle = 0.0F;
                }
            }
        }

        // Values above 100 degrees are replaced by 65 and cached, so later calls return 65 without
        // querying.
        if (this.horizontalViewAngle > 100.0F) {
            Log.e("Camera1Session", "getHorizontalViewAngle error value : " + this.horizontalViewAngle);
            this.horizontalViewAngle = 65.0F;
        }

        return this.horizontalViewAngle;
    }

    @Override
    public void takePicture(CameraController.CaptureCallback captureCallback, boolean zslPause) {
        // Stored before the call so the JPEG callback can compute captureDuration and report to
        // this callback.
        takePictureTime = SystemClock.uptimeMillis();
        takePictureCallback = captureCallback;

        Camera.Parameters parameters = this.getCameraParameters();
        if (parameters != null) {
            // set exif orientation
            parameters.setRotation(0);
            this.applyCameraParameters(parameters);
        }

        assert this.camera != null;

        /**
         * 调用takePicture函数拍照
         * 参数1为按下快门瞬间的回调，
         * 参数2用于处理RAW格式的图像，
         * 参数3用于处理JPG图像
         */
        try {
            // With zslPause the shutter callback is left out; both paths deliver the JPEG to
            // jpegPictureCallback.
            if (zslPause) {
                this.camera.takePicture(null, this.rawPictureCallback, this.jpegPictureCallback);
            } else {
                this.camera.takePicture(this.shutterCallback, this.rawPictureCallback, this.jpegPictureCallback);
            }
        } catch (RuntimeException exception) {
            Log.e("Camera1Session", "Take picture failed!");
            // The next preview frame is marked as captured instead, so the capture still completes.
            this.requestCaptureFrame(0);
        }
    }

    @Override
    public void requestCaptureFrame(long delayMs) {
        // The timestamp uses the same clock as the preview callback's TimeUtils.now() check; a
        // delay of 0 marks the next frame.
        this.pendingCapture = new Camera1Session.PendingCapture();
        this.pendingCapture.timestamp = TimeUtils.now() + delayMs;
    }

    @Override
    public void setPreviewPaused(boolean isPause) {
    }

    /**
     * Null means no camera or a failing getParameters; many callers treat null as the camera being
     * unavailable.
     */
    public Camera.Parameters getCameraParameters() {
        Camera.Parameters cameraParameters = null;
        if (this.camera != null) {
            try {
                cameraParameters = this.camera.getParameters();
            } catch (Exception exception) {
                Log.e("Camera1Session", "getParameters error : " + exception.toString());
            }
        }

        return cameraParameters;
    }

    /**
     * Returns true only when a camera exists and setParameters succeeds; errors are logged, not
     * thrown.
     */
    public boolean applyCameraParameters(Camera.Parameters cameraParameters) {
        if (this.camera != null && cameraParameters != null) {
            try {
                this.camera.setParameters(cameraParameters);
                return true;
            } catch (Exception exception) {
                Log.e("Camera1Session", "setParameters error : " + exception.toString());
            }
        }

        return false;
    }

    private void refreshFpsRanges() {
        this.collectFpsRanges();
    }

    /**
     * Rebuilds the candidate list from the supported ranges and then appends the current range, so
     * the current range is also a candidate for the selectors. Without a camera the list stays
     * empty and every selector fails.
     */
    private void collectFpsRanges() {
        Camera.Parameters cameraParameters = this.getCameraParameters();
        this.fpsRanges.clear();
        if (cameraParameters != null) {
            List<int[]> ranges = cameraParameters.getSupportedPreviewFpsRange();
            if (ranges != null) {
                this.fpsRanges.addAll(ranges);
            }

            int[] currentRange = new int[2];
            cameraParameters.getPreviewFpsRange(currentRange);
            if (currentRange != null) {
                this.fpsRanges.add(currentRange);
            }
        }
    }

    @Override
    public void requestChangePreviewSize(Size2 previewSize) {
        // Stored on the shared request and used by the selector; the new sizes take effect at the
        // next startPreview.
        this.resolutionRequest.requestChangePreviewSize = previewSize;

        try {
            this.initResolution();
        } catch (KSCameraSDKException.IllegalStateException e) {
            // If the camera cannot give parameters, it is released and this session no longer has
            // a camera.
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    @Override
    public void resetRequestPreviewSize(int requestWidth, int requestHeight, int maxPreviewSize) {
        // Updates the request in place, so any session holding this same request object sees the
        // new values.
        this.resolutionRequest.previewSize = new Size2(requestWidth, requestHeight);
        this.resolutionRequest.maxPreviewSize = maxPreviewSize;
        boolean resolutionChanged = false;
        Camera.Parameters cameraParameters = this.getCameraParameters();
        if (cameraParameters == null) {
            Log.e("Camera1Session", "resetRequestPreviewSize error : cameraParameters == null");
        } else {
            int displayRotation = CameraUtils.getDisplayRotation(this.context);
            int cameraRotation = this.getCameraOrientation();
            boolean swappedDimensions = CameraUtils.isDimensionSwapped(displayRotation, cameraRotation);
            Size2[] supportedPreviewSizes = Size2.toCameraSizeArray(cameraParameters.getSupportedPreviewSizes());
            Size2[] supportedPictureSizes = Size2.toCameraSizeArray(cameraParameters.getSupportedPictureSizes());
            ResolutionSelector resolutionSelector = new ResolutionSelector(this.resolutionRequest, swappedDimensions, supportedPreviewSizes, supportedPictureSizes);
            // Only a change of the selected preview size forces reopening; picture or crop changes
            // are stored and used at the next configuration. Example: current 1280x720 and
            // selector choosing 1920x1080 leads to reopenCamera.
            if (this.previewSize != null && resolutionSelector.getPreviewSize() != null && !this.previewSize.equals(resolutionSelector.getPreviewSize())) {
                resolutionChanged = true;
            }

            try {
                this.applyResolution(resolutionSelector);
            } catch (KSCameraSDKException.IllegalStateException e) {
                if (this.camera != null) {
                    this.camera.release();
                    this.camera = null;
                }
            }

            if (resolutionChanged) {
                this.reopenCamera();
            }
        }
    }

    public Camera getCamera() {
        return this.camera;
    }

    // 设置不做时间戳平滑和帧大小检查的预览回调
    public void installPreviewCallback() {
        // Replaces the preview callback on the current camera; like the standard one it ignores
        // frames from another camera and null arrays and returns buffers after delivery, but it
        // never marks a frame as first.
        this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                Log.e(TAG, "setPreviewCallbackWithBuffer");
                if (firstFrameRequestTime != 0) {
                    sessionCallback.onFirstFrameReceived(firstFrameRequestTime, SystemClock.uptimeMillis());
                    firstFrameRequestTime = 0;
                }

                ensureCameraThread();
                if (camera != Camera1Session.this.camera) {
                    Log.e(TAG, "callback from a different camera.");
                    return;
                } else if (bytes == null) {
                    Log.e(TAG, "onPreviewFrame provide null bytes");
                    return;
                } else {
                    // Without the size check, arrays longer than frameSize go straight to
                    // buffer.put.
                    FrameBuffer buffer = frameBufferPool.acquire();
                    VideoFrame videoFrame = VideoFrame.fromCpuFrame(buffer.put(bytes),
                            previewSize.getWidth(), previewSize.getHeight(), 2, TimeUtils.now())
                            .withTransform(Transform.newBuilder().setRotation(getFrameRotation())
                                    .setMirror(sessionOptions.useFrontCamera).build());

                    CameraUtils.applyCropTransform(videoFrame, previewScaleRatio, previewCropSize, 0);
                    videoFrame.attributes.setColorSpace(ColorSpace.kBt601FullRange);
                    videoFrame.attributes.setFromFrontCamera(sessionOptions.useFrontCamera);
                    videoFrame.attributes.setFov(getHorizontalViewAngle());
                    videoFrame.attributes.setFrameSource(VideoFrameSource.kFrameSourcePreview);

                    // Same due-time rule as the standard preview callback, so a pending capture is
                    // still served with this callback installed.
                    if (pendingCapture != null && (TimeUtils.now() - pendingCapture.timestamp >= 0)) {
                        videoFrame.attributes.setIsCaptured(true);
                        pendingCapture = null;
                    }

                    frameCallback.onVideoFrame(Camera1Session.this, videoFrame);
                    camera.addCallbackBuffer(bytes);
                }
            }
        });
    }

    @Override
    public boolean isPictureSizeValid() {
        // False when no picture size was chosen or either dimension is zero or negative.
        return this.pictureSize != null && this.pictureSize.getWidth() > 0 && this.pictureSize.getHeight() > 0;
    }

    @Override
    public boolean isFrontFacing() {
        // Reports the requested facing from the options, even when selectCamera fell back to index
        // 0.
        return this.sessionOptions.useFrontCamera;
    }

    /**
     * Called inside configureParameters after the base settings and before they are applied, with
     * the same camera and parameters object.
     */
    protected abstract void configureCamera(Camera camera, Camera.Parameters parameters);

    /**
     * Holds the due time for marking a preview frame as captured, in TimeUtils.now() units.
     */
    private class PendingCapture {
        public long timestamp = 0L;

        private PendingCapture() {
        }
    }
}
