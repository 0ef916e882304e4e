/*
 * Runs a still-photo capture. takePhoto2 checks that the feature exists, the camera is in preview
 * and the button is enabled, then disables the button and posts the capture-begin event (262145).
 * CameraFlashController prepares the flash and posts 262151, which this class handles by calling
 * doCapture: it chooses the picture size and quality, calls CaptureFeature.capture and starts the
 * white overlay fade. The capture callback moves to the main thread, stops the fade, posts success
 * (262146 with bitmap, ratio and orientation) or error (262147), and enables the button again. A
 * finished countdown also calls beginCapture.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.camerasdk.CaptureImageController;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.editor.westeros.CameraSettings;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosService2;
import com.valtalix.android.kinder.camera.editor.westeros.feature.CaptureFeature;
import com.valtalix.android.kinder.camera.manager.data.globaldata.GlobalDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.MiuiUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.velbeno.utility.AppConfig;

public class CaptureController extends Controller implements CountDownViewHelper.CountDownListener {
    private static final String TAG = "CaptureController";

    private Activity activity;
    /**
     * Built from the service on 65537 and dropped on 65538; takePhoto2 and the 262151 event both
     * check it for null.
     */
    private CaptureFeature westeros;

    /**
     * Its enabled state also marks whether a capture is running: disabled in takePhoto2, enabled
     * again when a result arrives or when the feature is missing.
     */
    private View captureButton;
    private CaptureOverlayController overlay;
    /**
     * Used only to log how long each capture took.
     */
    private long captureStartTime;

    private CountDownViewHelper countDownHelper;

    public CaptureController(Activity activity
            , ViewGroup recordRootView
            , View vCapture) {
        this.activity = activity;
        this.captureButton = vCapture;

        overlay = new CaptureOverlayController(recordRootView);
        countDownHelper = new CountDownViewHelper(activity, recordRootView, this);
    }

    @Override
    public void onPause() {
        countDownHelper.cancelCountDown();
    }

    @Override
    public void onDestroy() {
        countDownHelper.release();
        overlay.release();
        super.onDestroy();
    }

    public void takePhoto2() {
        // Rejects the tap when the feature is gone, the camera is not in preview, or the button is
        // disabled because a capture is still running.
        if (westeros == null) {
            Log.d(TAG, "takePhoto(): mIWesteros is  null");
            return;
        } else if (CameraSettings.getInstance().getCameraState() != CameraController.CameraState.PreviewState
                || !captureButton.isEnabled())
        {
            Log.d(TAG, "takePhoto(): return "
                    + " vCountDownContainer.isShown() =" + countDownHelper.isCountDownShowing()
                    + " ShootConfig.getInstance().getCameraState()=" + SharedPreferencesDataRepos.getInstance(AppConfig.appContext).cameraFacing()
                    + " vCapture.isEnabled()=" + captureButton.isEnabled()
            );
            return;
        }
        Log.d(TAG, "takePhoto(): showCountDownView");
        // Disabled before the event is posted so repeated taps hit the isEnabled check and return
        // early.
        captureButton.setEnabled(false);
        beginCapture();
    }

    private void beginCapture() {
        captureStartTime = System.currentTimeMillis();
        postEvent(262145);
    }

    private void doCapture() {
        // On MIUI the quality is forced to 2, otherwise the stored type is used; only quality 0
        // turns on fast mode, so MIUI never uses it.
        final int bps = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).frameQualityType();
        final int frameQuality;
        if (MiuiUtils.isMiui()) {
            frameQuality = 2;
        } else {
            frameQuality = bps;
        }
        // Ratio and orientation are read now, before capture, and sent with the success event, so
        // a rotation during the capture does not change them.
        int resolutionRatio = ResolutionRatioService.getInstance().getCurResolutionRatio();

        final int orientation = CameraSettings.getInstance().getRotation();
        Log.d(TAG, "start capture ~~~~ ...."
                + "orientation : " + orientation);


        Size2 photoSize = buildPictureSize();

        Log.e(TAG, "capture start: photoSize:" + photoSize.getWidth() + "----" + photoSize.getHeight());
        final boolean fastMode = frameQuality == 0;
        CaptureImageController.CaptureImageCallback imageCallback = new CaptureImageController.CaptureImageCallback() {

            @Override
            public void didFinishCaptureImage(@Nullable Bitmap bitmap, @Nullable ExifInterface exifInfo) {
                Log.d(TAG, "onCaptureSuccess ...."
                        + "exsit time:" + (System.currentTimeMillis() - captureStartTime)
                        + " orientation :" + CameraSettings.getInstance().getRotation());

                // The callback moves to the main thread before touching views or posting events; a
                // result cancels the fade early if it is still running.
                MainThreadUtils.postToMain(() -> {
                    overlay.cancelFade();
                    postEvent(262146, bitmap, resolutionRatio, orientation);
                    ViewUtils.setViewEnabled(captureButton, true);
                    Log.d(TAG, "onCaptureSuccess real run.... "
                            + "exsit time:" + (System.currentTimeMillis() - captureStartTime));
                });
            }

            @Override
            public void onCaptureImageError(ErrorCode errorCode) {
                Log.d(TAG, "onCaptureError..."
                        + "exsit time:" + (System.currentTimeMillis() - captureStartTime));

                MainThreadUtils.postToMain(() -> {
                    overlay.cancelFade();
                    postEvent(262147);
                    ViewUtils.setViewEnabled(captureButton, true);
                    Log.d(TAG, "onCaptureError real run...."
                            + "exsit time:" + (System.currentTimeMillis() - captureStartTime));
                });
            }
        };

        westeros.capture(photoSize, fastMode, imageCallback);

        // The overlay fade starts after capture is requested.
        overlay.startFade();
    }

    /**
     * Width is fixed at 1440; height is the view height, scaled by 0.75 for ratio -1 or 1 and
     * 0.5625 for ratio 0, times 1440 / view width. Example 1080x1920 view: ratio 1 gives
     * 1920*0.75*1.333 = 1440x1920, ratio 0 gives 1440x1440, any other ratio 1440x2560. A zero
     * width or height falls back to the screen size.
     */
    private Size2 buildPictureSize() {
        final float pictureBaseWidth = 1440;
        float pictureBaseHeight = 2560;
        final float screenHeight = KwaiApp.getScreenHeight();
        final float screenWidth = KwaiApp.getScreenWidth();
        float pictureWidth = GlobalDataRepos.getInstance().getPictureViewSize()[0];
        float pictureHeight = GlobalDataRepos.getInstance().getPictureViewSize()[1];
        if (pictureWidth == 0) {
            pictureWidth = screenWidth;
        }
        if (pictureHeight == 0) {
            pictureHeight = screenHeight;
        }

        switch (ResolutionRatioService.getInstance().getCurResolutionRatio()) {
            case -1:
            case 1:
                pictureHeight *= 0.75f;
                pictureBaseHeight *= 0.75f;
                break;
            case 0:
                pictureHeight *= 0.5625f;
                pictureBaseHeight *= 0.5625f;
                break;
            default:
                break;
        }
        float scale = pictureBaseWidth / pictureWidth;
        return new Size2((int) pictureBaseWidth, (int) (pictureHeight * scale));
    }

    @Override
    public int getEventFlag() {
        return 2555904;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 65537: {
                //  create service
                WesterosService2 service = (WesterosService2) event.args[0];
                westeros = new CaptureFeature(service);
                Log.d(TAG, "capture mIWesteros create");
                break;
            }
            case 65538: {
                westeros = null;
                break;
            }

            case 262151:
                // Without a feature no capture runs, so the button is enabled again to keep it
                // from staying disabled.
                if (westeros != null) {
                    doCapture();
                } else {
                    ViewUtils.setViewEnabled(captureButton, true);
                }
                break;
        }
        return super.onHandleEvent(event);
    }

    @Override
    public void onCountDownStart() {

    }

    /**
     * Starts the same capture path as takePhoto2, minus its preview and button checks.
     */
    @Override
    public void onCountDownFinish() {
        beginCapture();
    }
}
