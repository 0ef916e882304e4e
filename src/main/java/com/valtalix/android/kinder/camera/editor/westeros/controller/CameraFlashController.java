/*
 * Decides the flash mode and the front-camera screen flash from controller events. The
 * service-created event binds the camera controller and registers a state listener; facing and
 * flash-toggle events update two flags, and refreshFlashMode turns those flags into OFF or TORCH.
 * On capture begin it lights the torch (rear) or shows a full-screen mask at full brightness
 * (front), then posts the event that CaptureController answers with doCapture. Capture success or
 * error tears the flash or mask down again. Flash changes go through setFlashMode, which does
 * nothing until the controller is bound.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;

/**
 * 当用户进行关于打开关闭闪光灯或者拍照的时候，操作闪光灯的模式
 * 有几个规律：①前置摄像头不打开【闪光灯】，只能设置屏幕亮度，
 * ②当按下拍照的时候【闪光灯】设置为torch模式
 */

public class CameraFlashController extends Controller {
    private static final String TAG = "CFlashController";
    /**
     * Null until the 65537 event binds it; until then setFlashMode ignores every request.
     */
    private WesterosCameraController westeros;

    /**
     * Both flags are only changed by events; every flash decision here reads them.
     */
    private boolean frontCamera;
    private boolean flashOpen;
    /**
     * 遮罩层
     */
    private View maskView;
    /**
     * Cleared in onDestroy; setScreenBrightness and hideBrightnessMask check it and do nothing
     * once it is null.
     */
    private Activity activity;

    /**
     * Set true by the success event and false by the error event; while true the state listener
     * below stops refreshing the flash mode.
     */
    private boolean captureSucceeded;

    /**
     * Refreshes the flash when the camera leaves preview for idle or opening, e.g. during a camera
     * reopen, so the torch follows the flags; skipped after a successful capture.
     */
    private CameraController.CameraStateListener cameraStateListener = new CameraController.CameraStateListener() {
        @Override
        public void onStateChange(CameraController.CameraState prevState, CameraController.CameraState state) {
            if (!captureSucceeded && prevState == CameraController.CameraState.PreviewState
                    && (state == CameraController.CameraState.IdleState || state == CameraController.CameraState.OpeningState)) {
                Log.d(TAG, "cameraState onStateChange");
                refreshFlashMode();
            }
        }

        @Override
        public void onOpenCameraFailed(ErrorCode errorCode, Exception ex) {
        }
    };

    public CameraFlashController(Activity activity, boolean frontCamera, boolean isOpen) {
        this.activity = activity;
        this.frontCamera = frontCamera;
        this.flashOpen = isOpen;
    }

    @Override
    public int getEventFlag() {
        return 9371648;
    }

    @Override
    public boolean onHandleEvent(final ControllerEvent event) {
        switch (event.eventId) {
            // Only a WesterosCameraController argument is bound; any other argument type leaves
            // the controller unbound.
            case 65537: {
                if (event.args[0] instanceof WesterosCameraController) {
                    bindWesteros((WesterosCameraController) event.args[0]);
                }
                break;
            }
            case 524292: {
                // The flag is updated before switching so both the switch and the refresh see the
                // new facing, e.g. front with flash on gives OFF.
                setFrontCamera((Boolean) event.args[0]);
                if (westeros != null) {
                    westeros.switchCamera(this.frontCamera);
                }
                Log.d(TAG, "user operate ==> CAMERA_FACE_CHANGE: isFront:" + this.frontCamera);
                refreshFlashMode();
                break;
            }
            case 524293: {
                setFlashOpen((Boolean) event.args[0]);
                Log.d(TAG, "user operate ==> FLASH_STATE_CHANGE: isOpen:" + this.flashOpen);
                refreshFlashMode();
                break;
            }
            case 262145: {
                // The flash or mask is prepared first, then the real-capture event is posted, so
                // the light is on before doCapture runs.
                Log.d(TAG, "user operate ==> CAPTURE_BEGIN: isOpen:" + this.flashOpen
                        + " isFront:" + this.frontCamera);
                //按下拍照，先打开闪光灯
                openFlashWhenCapture();
                delayRealCapture();
                break;
            }

            case 262146: {
                Log.d(TAG, "user operate ==> CAPTURE_SUCCESS:");
                // Marking success makes the state listener skip refreshes caused by the camera
                // leaving preview after the shot.
                captureSucceeded = true;
                finishCaptureFlash();
                break;
            }
            case 262147: {
                Log.d(TAG, "user operate ==> CAPTURE_ERROR:");
                captureSucceeded = false;
                finishCaptureFlash();
                break;
            }
            case 524289: {
                refreshFlashMode();
                break;
            }
            case 8388610: {
                turnOnTorch();
                break;
            }
            case 8388611:
            case 8388613: {
                turnOffFlash();
                break;
            }
        }
        // Each event is also passed to the base class, and its result is returned.
        return super.onHandleEvent(event);
    }

    @Override
    public void onFistFrameRenderSuccess() {
    }

    /**
     * 只需要控制后置摄像头的模式，前置设置off即可
     */
    private void refreshFlashMode() {
        // Flash off gives OFF; flash on gives TORCH on the rear camera and OFF on the front, whose
        // light comes from the screen mask instead.
        if (flashOpen) {
            if (frontCamera) {
                /*
                  前置设置off,不打开闪光灯
                 */
                setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
            } else {
                /*
                   后置设置torch,打开闪光灯
                 */
                setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
            }
        } else {
            setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        }
    }

    private void bindWesteros(WesterosCameraController westeros) {
        this.westeros = westeros;
        // Registering here lets camera state changes call refreshFlashMode; onDestroy removes this
        // listener again.
        this.westeros.addCameraStateListener(cameraStateListener);
    }

    private void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    private void setFlashOpen(boolean flashOpen) {
        this.flashOpen = flashOpen;
    }

    /**
     * 闪光灯开启且为后置摄像头时，设置成torch
     */
    private void turnOnTorch() {
        // Does nothing when flash is off or the front camera is active, so it never turns the
        // torch on against the flags.
        if (flashOpen && !frontCamera) {
            setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
        }
    }

    private void turnOffFlash() {
        setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
    }

    /**
     * 通知控制器可以真正拍照了,开启闪光灯时前置摄像头的通知有延迟
     */
    private void delayRealCapture() {
        // With flash off the real-capture event is posted at once; with flash on it goes through
        // the main handler, 200 ms later on the front camera to give the mask and brightness time
        // to show, 0 ms on the rear.
        final boolean needOpenFlash = flashOpen;
        Log.d(TAG, "timerToRealCapture ..."
                + "needOpenFlash :" + needOpenFlash
                + " mFlashOpen=" + flashOpen);
        if (needOpenFlash) {
            long delayTime = frontCamera ? 200 : 0;
            MainThreadUtils.postMainDelayed(() -> postEvent(262151), delayTime);
        } else {
            postEvent(262151);
        }
    }

    /**
     * 拍照的时候 打开闪光灯
     */
    private void openFlashWhenCapture() {
        boolean needOpenFlash = flashOpen;
        Log.d(TAG, "openFlashWhenCapture ..."
                + "needOpenFlash :" + needOpenFlash
                + " mFlashOpen=" + flashOpen);
        // Front camera: show the mask and set window brightness to 1 (full); rear camera: torch.
        if (needOpenFlash) {
            if (frontCamera) {
                //前置摄像头
                showBrightnessMask();
                setScreenBrightness(1);
                Log.d(TAG, "show Brightness FlashView");
            } else {
                //后置摄像头
                setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
            }
        }
    }

    private void showBrightnessMask() {
        // Created once and added to the decor view full screen; the cast needs the decor view to
        // be a FrameLayout. The touch listener returns true so taps do not reach the UI underneath
        // while the mask is up.
        if (maskView == null) {
            maskView = new View(activity);
            ((FrameLayout) activity.getWindow().getDecorView())
                    .addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            maskView.setOnTouchListener((v, event) -> true);
        }
        // Raised on each call so it stays above views added after it was first created.
        maskView.bringToFront();
    }

    /**
     * 删除遮罩层View
     */
    private void hideBrightnessMask() {
        // Nulling the field makes the next showBrightnessMask build and add a fresh view.
        if (maskView != null && activity != null) {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(maskView);
            maskView = null;
        }
    }

    /**
     * 结束拍照操作,需要关闭闪光灯,恢复屏幕亮度
     */
    private void finishCaptureFlash() {
        // Front camera: only when the mask is visible, after 200 ms, restore automatic brightness
        // and remove the mask. Rear camera: torch off at once, whatever the flash toggle says.
        if (frontCamera) {
            if (ViewUtils.isVisibleView(maskView)) {
                MainThreadUtils.postMainDelayed(() -> {
                    setScreenBrightness(-1);
                    ViewUtils.hide(maskView);
                    hideBrightnessMask();
                }, 200);
            }
        } else {
            setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        }
    }

    private void setFlashMode(FlashController.FlashMode flashMode) {
        if (westeros != null) {
            westeros.setFlashMode(flashMode);
            Log.d(TAG, "setFlashMode:" + flashMode + " isFront:" + frontCamera + " isOpen:" + flashOpen);
        }
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness -1:自动
     */
    private void setScreenBrightness(int brightness) {
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // -1 is the window value for no brightness override, so the system setting applies
            // again; any other value of 0 or less is raised to 1, e.g. 0 becomes full brightness.
            if (brightness == -1) {
                layoutParams.screenBrightness = -1;
            } else {
                layoutParams.screenBrightness = brightness <= 0 ? 1 : brightness;
            }
            window.setAttributes(layoutParams);
        }
    }


    @Override
    public void onDestroy() {
        if (westeros != null) {
            // Unregisters the listener so a destroyed controller no longer reacts to camera state
            // changes.
            westeros.removeCameraStateListener(cameraStateListener);
        }
        // Nulling the activity makes the delayed restore in finishCaptureFlash skip the brightness
        // change after destroy.
        activity = null;
        super.onDestroy();
    }
}
