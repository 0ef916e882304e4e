/*
 * Takes a still image for a caller by arming a preview-frame capture on the recorder and
 * delivering the resulting bitmap, or an error code, through CaptureImageCallback. The camera and
 * renderer are held only through weak references set by setCameraController and setRenderer.
 * cameraRef is read without a null check, so setCameraController has to run before any capture.
 * When the camera supports taking pictures, the frame capture is armed first and
 * camera.takePicture runs second; its callbacks fill exifInfo and captureState, which the frame
 * callback and updateCaptureStats read. Otherwise, or through captureImageWithFlash directly, the
 * frame comes from preview alone, with the flash switched to torch while the frame is pending.
 */
package com.kwai.camerasdk;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.mediarecorder.DelegatingRecorder;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.CaptureImageStats;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.CameraControllerImpl;
import com.kwai.camerasdk.videoCapture.CaptureRequest.PreviewCaptureRequest;
import com.kwai.camerasdk.videoCapture.CaptureRequest.VideoFrameCaptureRequest;
import com.kwai.camerasdk.videoCapture.PreviewCaptureListener;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.lang.ref.WeakReference;

public class CaptureImageController {

    private static final String TAG = "CaptureImageController";
    /**
     * Set once from the constructor; every capture method checks it and reports
     * CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR when it is null.
     */
    private final DelegatingRecorder recorder;
    /**
     * A weak reference, so this controller does not keep the camera reachable; a cleared reference
     * makes captures fail with CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR and makes stats updates do
     * nothing.
     */
    private WeakReference<CameraControllerImpl> cameraRef;
    private WeakReference<CameraRenderer> rendererRef;
    /**
     * Written by the takePicture callbacks and read when the frame arrives; if the EXIF callback
     * has not fired by then, the caller receives null.
     */
    private ExifInterface exifInfo;
    /**
     * Metadata of the last takePicture, read by updateCaptureStats; null yields pictureTaken false
     * and pictureTimeMs 0 in the stats.
     */
    private CameraController.CaptureMetadata captureState;

    public CaptureImageController(DelegatingRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * A null controller is still wrapped, so cameraRef is non-null after the first call, but get()
     * then returns null.
     */
    public void setCameraController(@Nullable CameraControllerImpl cameraController) {
        this.cameraRef = new WeakReference<>(cameraController);
    }

    /**
     * Synchronized with the other blocks that lock the controller; a null renderer clears the
     * field itself, so readers check both rendererRef and its referent.
     */
    public synchronized void setRenderer(CameraRenderer renderer) {
        if (renderer == null) {
            this.rendererRef = null;
        } else {
            this.rendererRef = new WeakReference<>(renderer);
        }
    }

    /**
     * Runs before each takePicture-based capture so EXIF and metadata from an earlier capture are
     * not reported with the new frame.
     */
    private void resetState() {
        this.exifInfo = null;
        this.captureState = null;
    }

    /**
     * 获取当前摄像头最后预览帧图片 (已弃用，请根据实际情况选择 {@link #captureImageWithFlash(PreviewCaptureRequest, CaptureImageCallback)}
     * 或 {@link #captureFrameImage(VideoFrameCaptureRequest, CaptureImageCallback)}）
     *
     * @param size     图片的输出大小
     * @param callback 回调接口
     */
    @Deprecated
    public void captureStillImage(@NonNull final String filePath, @NonNull final Size2 size,
                                  @NonNull final CaptureImageCallback callback) {
        // Delegates with imageQualityOptimize set to false.
        captureStillImage(filePath, size, callback, false);
    }

    /**
     * 获取当前摄像头最后预览帧图片 (已弃用，请根据实际情况选择 {@link #captureImageWithFlash(PreviewCaptureRequest, CaptureImageCallback)}
     * 或 {@link #captureFrameImage(VideoFrameCaptureRequest, CaptureImageCallback)}）
     *
     * @param size                 图片的输出大小
     * @param callback             回调接口
     */
    @Deprecated
    public void captureStillImage(@NonNull final String filePath, @NonNull final Size2 size,
                                  @NonNull final CaptureImageCallback callback,
                                  boolean imageQualityOptimize) {
        Log.i(TAG, "captureStillImage");
        final long startTime = SystemClock.uptimeMillis();
        if (recorder == null) {
            if (callback != null) {
                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR);
            }
        } else {
            final CameraControllerImpl camera = cameraRef.get();
            if (camera == null) {
                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR);
            } else if (!camera.supportTakePicture()) {
                Log.e(TAG, "camera is not support take picture, use capturePreviewImage instead");
                DisplayLayout layout = DisplayLayout.FIX_WIDTH_HEIGHT;
                synchronized (this) {
                    if (this.rendererRef != null) {
                        CameraRenderer renderer = this.rendererRef.get();
                        if (renderer != null) {
                            layout = renderer.getDisplayLayout();
                        }
                    }
                }
                PreviewCaptureRequest request = new PreviewCaptureRequest(size.getWidth(), size.getHeight(), layout);
                captureImageWithFlash(request, callback);
            } else {

                resetState();

                // beforeCapture is called before arming; afterCapture is posted to the renderer's
                // view both when the frame arrives and when arming fails, so each beforeCapture
                // gets a matching afterCapture.
                synchronized (this) {
                    if (this.rendererRef != null) {
                        CameraRenderer cameraRenderer = this.rendererRef.get();
                        if (cameraRenderer != null) {
                            cameraRenderer.beforeCapture();
                        }
                    }
                }

                boolean success = recorder.capturePreviewUpdatingStats(new PreviewCaptureListener() {
                    @Override
                    public void onPreviewCaptured(Bitmap bitmap) {
                        synchronized (this) {
                            if (rendererRef != null) {
                                final CameraRenderer renderer = rendererRef.get();
                                if (renderer != null) {
                                    // afterCapture goes through View.post, so it runs on the
                                    // view's thread rather than on the thread delivering the
                                    // frame.
                                    renderer.getView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            renderer.afterCapture();
                                        }
                                    });
                                }
                            }
                        }

                        if (callback != null) {
                            // A bitmap with zero width or height is treated like null: stats are
                            // recorded with the error code, and the caller gets
                            // CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED.
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                updateCaptureStats(bitmap, SystemClock.uptimeMillis() - startTime, true);
                                callback.didFinishCaptureImage(bitmap, exifInfo);
                            } else {
                                updateCaptureStats(null, SystemClock.uptimeMillis() - startTime, true);
                                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED);
                            }
                        }
                    }
                }, size.getWidth(), size.getHeight(), DisplayLayout.FIX_WIDTH_HEIGHT, CaptureImageMode.kCaptureSpecificFrame, false);
                // If arming fails, the renderer is restored and the method returns before
                // takePicture, so the camera is never triggered for a capture that cannot deliver.
                if (!success) {
                    synchronized (this) {
                        if (rendererRef != null) {
                            final CameraRenderer renderer = rendererRef.get();
                            if (renderer != null) {
                                renderer.getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        renderer.afterCapture();
                                    }
                                });
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR);
                    }
                    return;
                }

                // takePicture is issued only after the frame capture is armed; its callbacks only
                // store EXIF and metadata, while the image itself arrives through the preview
                // listener above.
                camera.takePicture(new CameraController.CaptureCallback() {
                    @Override
                    public void onExifReady(ExifInterface exif) {
                        exifInfo = exif;
                    }

                    @Override
                    public void onMetadataReady(CameraController.CaptureMetadata metadata) {
                        captureState = metadata;
                    }
                }, imageQualityOptimize);
            }
        }
    }

    /**
     * Reports one capture's outcome to the camera. Example: a 1920x1080 bitmap after 350 ms with
     * no metadata gives code OK, width 1920, height 1080, pictureTaken false, pictureTimeMs 0 and
     * costTimeMs 350. A null bitmap gives the error code and width and height 0.
     */
    private void updateCaptureStats(@Nullable Bitmap bitmap, long costTimeMs, boolean usePreview) {
        CameraControllerImpl camera = cameraRef.get();
        if (camera != null) {
            camera.updateCaptureImageStats(
                    CaptureImageStats.newBuilder()
                            .setErrorCode(bitmap == null ? ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED : ErrorCode.OK)
                            .setWidth(bitmap == null ? 0 : bitmap.getWidth())
                            .setHeight(bitmap == null ? 0 : bitmap.getHeight())
                            .setUsePreview(usePreview)
                            .setPictureTaken(captureState != null ? captureState.pictureTaken : false)
                            .setPictureTimeMs(captureState == null ? 0 : captureState.pictureTimeMs)
                            .setCostTimeMs(costTimeMs)
                            .build());
        }
    }

    /**
     * 获取当前摄像头最后预览帧指定类型的图片
     */
    public void captureFrameImage(@NonNull final VideoFrameCaptureRequest request,
                                  @NonNull final CaptureImageCallback callback) {
        Log.i(TAG, "captureStillImage");
        final long startTime = SystemClock.uptimeMillis();
        if (recorder == null) {
            if (callback != null) {
                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR);
            }
        } else {
            final CameraControllerImpl camera = cameraRef.get();
            if (camera == null) {
                if (callback != null) {
                    callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR);
                }
            } else if (!camera.supportTakePicture()) {
                Log.e(TAG, "camera is not support take picture, use capturePreviewImage instead");
                // The fallback keeps the request's size and layout; isImageQualityOptimize has no
                // effect on this path.
                PreviewCaptureRequest previewCaptureRequest = new PreviewCaptureRequest(request.getWidth(), request.getHeight(), request.getDisplayLayout());
                captureImageWithFlash(previewCaptureRequest, callback);
            } else {
                // Same arm-then-takePicture order as captureStillImage, but this path does not
                // call beforeCapture or afterCapture on the renderer.
                resetState();

                boolean success = recorder.capturePreview(new PreviewCaptureListener() {
                    @Override
                    public void onPreviewCaptured(Bitmap bitmap) {
                        if (callback != null) {
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                updateCaptureStats(bitmap, SystemClock.uptimeMillis() - startTime, true);
                                callback.didFinishCaptureImage(bitmap, exifInfo);
                            } else {
                                updateCaptureStats(null, SystemClock.uptimeMillis() - startTime, true);
                                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED);
                            }
                        }
                    }
                }, request.getWidth(), request.getHeight(), request.getDisplayLayout(), CaptureImageMode.kCaptureSpecificFrame);
                // takePicture runs only when arming succeeded; on failure the caller gets only the
                // native-capture error.
                if (!success) {
                    if (callback != null) {
                        callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR);
                    }

                } else {
                    camera.takePicture(new CameraController.CaptureCallback() {
                        @Override
                        public void onExifReady(ExifInterface exif) {
                            exifInfo = exif;
                        }

                        @Override
                        public void onMetadataReady(CameraController.CaptureMetadata metadata) {
                            captureState = metadata;
                        }
                    }, request.isImageQualityOptimize());
                }
            }
        }
    }

    /**
     * Preview-only capture that ignores supportTakePicture and does not reset exifInfo or
     * captureState; the caller always receives a null ExifInterface.
     */
    public void captureImageWithFlash(@NonNull final PreviewCaptureRequest request,
                                      @NonNull final CaptureImageCallback callback) {
        final long startTime = SystemClock.uptimeMillis();
        if (recorder == null) {
            if (callback != null) {
                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_MEDIA_RECORDER_NULL_ERROR);
            }
        } else {
            final CameraControllerImpl camera = cameraRef.get();
            if (camera == null) {
                if (callback != null) {
                    callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_CAMERA_NULL_ERROR);
                }
            } else {
                // The flash mode is read once, before arming, and the frame callback uses that
                // value to decide whether to restore FLASH_MODE_ON.
                final boolean isOn = camera.getFlashMode() == FlashController.FlashMode.FLASH_MODE_ON;
                boolean success = recorder.capturePreviewUpdatingStats(new PreviewCaptureListener() {
                    @Override
                    public void onPreviewCaptured(Bitmap bitmap) {
                        // Undoes the torch switch made below once the frame has arrived; this
                        // happens only when the flash was on at the start.
                        if (isOn && cameraRef != null) {
                            CameraControllerImpl cameraControllerImpl = cameraRef.get();
                            if (cameraControllerImpl != null) {
                                cameraControllerImpl.setFlashMode(FlashController.FlashMode.FLASH_MODE_ON);
                            }
                        }
                        if (callback != null) {
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                updateCaptureStats(bitmap, SystemClock.uptimeMillis() - startTime, false);
                                callback.didFinishCaptureImage(bitmap, null);
                            } else {
                                updateCaptureStats(null, SystemClock.uptimeMillis() - startTime, false);
                                callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_BITMAP_NULL_FAILED);
                            }
                        }
                    }
                }, request.getWidth(), request.getHeight(), request.getDisplayLayout(), CaptureImageMode.kCaptureSpecificFrame, false);
                if (!success) {
                    if (callback != null) {
                        callback.onCaptureImageError(ErrorCode.CAMERA_CAPTURE_IMAGE_NATIVE_CAPTURE_ONE_VIDEO_FRAME_ERROR);
                    }
                } else {
                    // Torch is enabled only after arming succeeds, so a failed arm leaves the
                    // flash mode untouched.
                    if (isOn) {
                        camera.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
                    }
                    // Passes 1000 when the flash was on and 0 otherwise; the torch has already
                    // been set by this point.
                    camera.markNextFrameToCapture(isOn ? 1000L : 0L);
                }
            }
        }
    }

    /**
     * Results reach the caller through exactly one of these methods per capture attempt; the
     * ExifInterface is null on the preview-only path or when EXIF had not arrived yet.
     */
    public interface CaptureImageCallback {
        void didFinishCaptureImage(@Nullable Bitmap image, @Nullable ExifInterface exifInterface);

        void onCaptureImageError(ErrorCode errorCode);
    }
}
