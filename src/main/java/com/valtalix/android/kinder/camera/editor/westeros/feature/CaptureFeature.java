/*
 * Takes a still picture through Daenerys' capture image controller and then resets the preview.
 * With picture beauty on, it captures a rendered video frame; otherwise it captures a preview
 * image with flash. On success, both paths call the renderer's beforeCapture, schedule a delayed
 * PreviewRefresher on the renderer's view, and then hand the bitmap to the caller. Errors are only
 * forwarded.
 */
package com.valtalix.android.kinder.camera.editor.westeros.feature;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.util.Log;

import com.kwai.camerasdk.CaptureImageController;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.render.VideoTextureView;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.CaptureRequest;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;

public class CaptureFeature extends BaseFeature {

    private CameraRenderer renderer;

    public CaptureFeature(WesterosService2 hostControl) {
        super(hostControl);
        this.daenerys = hostControl.getDaenerys();
        this.renderer = hostControl.getPreviewView();
    }

    public void capture(Size2 size, boolean enablePictureBeauty, final CaptureImageController.CaptureImageCallback callback) {
        if (enablePictureBeauty) {
            // Image quality optimizing is set only on the beauty request. The plain request below
            // omits it.
            CaptureRequest.VideoFrameCaptureRequest captureRequest = new CaptureRequest.VideoFrameCaptureRequest(size.getWidth(), size.getHeight(), renderer.getDisplayLayout(), true);
            daenerys.getCaptureImageController().captureFrameImage(captureRequest, new CaptureImageController.CaptureImageCallback() {
                @Override
                public void didFinishCaptureImage(@Nullable Bitmap bitmap, @Nullable ExifInterface metadata) {
                    // Runs before the caller's callback, so the renderer is already in capture
                    // state and the refresh is queued when the caller sees the bitmap. The refresh
                    // itself runs 300 ms later.
                    stopPreview();
                    refreshPreview(true);
                    callback.didFinishCaptureImage(bitmap, metadata);
                    // Even on this success path the bitmap may be null, so only a non-null one is
                    // logged.
                    if (bitmap != null) {
                        Log.d("CaptureFeature", "capture bitmap " + bitmap.getWidth() + "---" + bitmap.getHeight());
                    }
                }

                @Override
                public void onCaptureImageError(ErrorCode errorCode) {
                    callback.onCaptureImageError(errorCode);
                }
            });
        } else {
            CaptureRequest.PreviewCaptureRequest captureRequest = new CaptureRequest.PreviewCaptureRequest(size.getWidth(), size.getHeight(), renderer.getDisplayLayout());
            daenerys.getCaptureImageController().captureImageWithFlash(captureRequest, new CaptureImageController.CaptureImageCallback() {
                @Override
                public void didFinishCaptureImage(@Nullable Bitmap bitmap, @Nullable ExifInterface metadata) {
                    stopPreview();
                    // false: after the delay, the plain path only calls afterCapture and does not
                    // restart the preview.
                    refreshPreview(false);
                    callback.didFinishCaptureImage(bitmap, metadata);
                }

                @Override
                public void onCaptureImageError(ErrorCode errorCode) {
                    callback.onCaptureImageError(errorCode);
                }
            });
        }
    }

    /**
     * Deferred end of a capture. It always calls afterCapture on the renderer, and restarts the
     * preview only when the flag is set and the host is a WesterosCameraController.
     */
    private class PreviewRefresher implements Runnable {
        boolean refreshing = false;

        public PreviewRefresher(boolean refreshing) {
            this.refreshing = refreshing;
        }

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public void run() {
            if (renderer != null) {
                renderer.afterCapture();
            }
            if (refreshing && host != null && host instanceof WesterosCameraController) {
                ((WesterosCameraController) host).restartPreview();
            }
        }
    }

    /**
     * One instance is reused for every capture so that removeCallbacks can find the one already
     * posted.
     */
    private PreviewRefresher previewRefresher;

    /**
     * Updates the flag on the single runnable and removes it before postDelayed, so at most one
     * refresh is pending. Two captures within 300 ms produce one refresh that uses the latest
     * flag. Any renderer that is not a VideoTextureView is handled as a VideoSurfaceView.
     */
    private void refreshPreview(boolean refreshing) {
        if (previewRefresher == null) {
            previewRefresher = new PreviewRefresher(refreshing);
        } else {
            previewRefresher.setRefreshing(refreshing);
        }
        //refresh preview
        if (renderer instanceof VideoTextureView) {
            ((VideoTextureView) renderer).removeCallbacks(previewRefresher);
            ((VideoTextureView) renderer).postDelayed(previewRefresher, 300);
        } else {
            ((VideoSurfaceView) renderer).removeCallbacks(previewRefresher);
            ((VideoSurfaceView) renderer).postDelayed(previewRefresher, 300);
        }
    }

    /**
     * Calls beforeCapture only when a renderer exists; the matching afterCapture runs in
     * PreviewRefresher.
     */
    private void stopPreview() {
        if (renderer != null) {
            renderer.beforeCapture();
        }
    }
}
