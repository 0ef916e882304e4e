/*
 * Owns the camera service for the capture screen. It creates the service through WesterosFactory
 * when event 4194305 arrives, which PermissionController posts after camera and storage are
 * granted. It then broadcasts the service to other controllers with event 65537 and returns it for
 * event 65540. Controller events start and stop capture, suspend rendering, and pause or resume
 * face magic; the paused flag keeps face magic off until an explicit resume. Service calls are
 * null-guarded because the service exists only from init until onDestroy. The first received frame
 * becomes event 65539, and teardown posts 65538 after disposing the service.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.util.Log;

import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.camera.editor.operator.EditorOperator;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.westeros.CameraSettings;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosCameraController;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosFactory;
import com.valtalix.android.kinder.camera.editor.westeros.aspect.AspectRatioMapper;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.velbeno.utility.AppConfig;

public class WesterosController extends Controller
        implements CameraController.CameraPrepareListener, MVManager.OnMVChangeListener {


    private WesterosCameraController westerosService;
    private FaceMagicAdjustInfo serviceBuilder;
    private CameraRenderer renderer;
    private WesterosConfig config;
    private Activity activity;
    /**
     * While true, resumeFaceMagic2 does nothing. onResume and event 8388610 clear it; events
     * 8388611 and 262146 set it.
     */
    private boolean paused;

    public WesterosController(Activity activity,
                              CameraRenderer renderer,
                              WesterosConfig config,
                              FaceMagicAdjustInfo westerosServiceBuilder) {

        setPriority(Priority.HIGH);
        this.activity = activity;
        this.renderer = renderer;
        this.config = config;
        this.serviceBuilder = westerosServiceBuilder;
    }

    @Override
    public void onFistFrameRenderSuccess() {
        LogManager.logInfo("WesterosController", "onFistFrameRenderSuccess");
    }

    @Override
    public int getEventFlag() {
        return 14024704;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 8388609:
                startCapture();
                break;
            case 8388611:
                // Capture stops first, then face magic pauses, and the flag then keeps later
                // resume calls from restarting face magic.
                stopCapture();
                pauseFaceMagic2();
                paused = true;
                break;
            case 8388610:
                // The flag must be cleared before the call, because resumeFaceMagic2 checks it.
                paused = false;
                resumeFaceMagic2();
                break;
            case 262146:
                // Unlike 8388611, this pauses face magic while capture keeps running.
                pauseFaceMagic2();
                paused = true;
                break;
            case 1048577:
                suspendRendering();
                break;
            case 4194305:
                // Returning true keeps the event from reaching the base class.
                init();
                return true;
        }
        return super.onHandleEvent(event);
    }

    public void init() {
        Log.d("WesterosController", "init");
        // The order matters: create the service, hook the first-frame callback, broadcast the
        // service (ExposureZoomController binds to it here), add the state and audio listeners,
        // then resume the camera and face magic.
        westerosService = (WesterosCameraController)
                WesterosFactory.create(activity, config, serviceBuilder, null, renderer);
        registerCameraCallbacks();
        initWesteros();
        registerListeners();
        onResume();
        Log.d("WesterosController", "init end");
    }


    private void registerCameraCallbacks() {
        westerosService.addCameraPrepareListener(new CameraController.CameraPrepareListener() {
            @Override
            public void onCameraPrepareOpen(long openTime) {
            }

            @Override
            public void onReceivedFirstFrame(long openTime, long receivedTime) {
                // Forwards to this class's own onReceivedFirstFrame, which turns the frame into
                // event 65539.
                WesterosController.this.onReceivedFirstFrame(openTime, receivedTime);
            }
        });
    }

    private void initWesteros() {
        Log.d("Init", " initWesteros in");
        // ExposureZoomController receives this as event 65537 and binds to the service.
        postEvent(65537, westerosService);
        EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
        if (operator != null) {
            // Registered for MV changes; both MV callbacks in this class are empty.
            operator.addMvListener(this);
        }
    }

    @Override
    public Object onGetRetEvent(ControllerEvent event) {
        Object retValue = super.onGetRetEvent(event);
        switch (event.eventId) {
            case 65540:
                // Answers with the current service, which is null before init and after onDestroy.
                // Other events keep the base result.
                retValue = westerosService;
                break;
        }
        return retValue;
    }

    /**
     * 注册相机回调
     */
    private void registerListeners() {
        westerosService.addCameraStateListener(cameraStateListener);
        westerosService.addAudioListener(audioErrorListener);
    }

    private void stopCapture() {
        if (hasService()) {
            westerosService.stopCapture();
        }
    }

    private void startCapture() {
        if (hasService()) {
            westerosService.startCapture();
        }
    }

    /**
     * 暂停渲染
     */
    private void suspendRendering() {
        if (hasService()) {
            westerosService.suspendRendering();
        }
    }

    @Override
    public void onResume() {
        // Cleared first, so an earlier pause event does not block the resumeFaceMagic2 call below.
        paused = false;
        if (westerosService != null) {
            Log.d("WesterosController", "onResume() mIWesterosService.resume()");
            westerosService.onResume();
            resumeFaceMagic2();
        }
    }

    @Override
    public void onPause() {
        if (westerosService != null) {
            Log.d("WesterosController", "onPause() mIWesterosService.pause()");
            westerosService.onPause();
        }
        // Safe to call without a service, because pauseFaceMagic2 checks for null itself.
        pauseFaceMagic2();
    }

    private void resumeFaceMagic2() {
        if (westerosService != null && !paused) {
            Log.d("WesterosController", "resumeFaceMagic()");
            westerosService.resumeFaceMagic();
        }
    }

    private void pauseFaceMagic2() {
        if (westerosService != null) {
            Log.d("WesterosController", "pauseFaceMagic()");
            westerosService.pauseFaceMagic();
        }
    }


    @Override
    public void onDestroy() {

        if (hasService()) {
            // Listeners are removed before disposal, 65538 tells other controllers the service is
            // gone, and the field is nulled so later guarded calls are skipped.
            westerosService.removeCameraStateListener(cameraStateListener);
            westerosService.removeAudioListener(audioErrorListener);
            westerosService.onDispose();
            postEvent(65538);
            westerosService = null;
        }
        // Undoes the registration made in initWesteros, looking up the operator again by activity.
        EditorOperator operator = OperatorManager.getInstance().getOperator(activity);
        if (operator != null) {
            operator.removeMvListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCameraPrepareOpen(long openTime) {
    }

    @Override
    public void onReceivedFirstFrame(long openTime, long receivedTime) {
        // Turns the first frame into event 65539, but only while a service exists.
        if (hasService()) {
            postEvent(65539);
        }
    }

    private CameraController.CameraStateListener cameraStateListener = new CameraController.CameraStateListener() {
        @Override
        public void onStateChange(CameraController.CameraState cameraState, CameraController.CameraState oldState) {
            Log.e("WesterosController", "Camera State:" + cameraState);
            // Stores the first state argument in CameraSettings for other code to read.
            CameraSettings.getInstance().setCameraState(cameraState);
        }

        @Override
        public void onOpenCameraFailed(ErrorCode errorCode, Exception e) {
            Log.e("WesterosController", "westeros controller: onOpenCameraFailed errCode=" + errorCode + ",errNumber=" + errorCode.getNumber() + ",errMsg=" + e.getMessage());
        }
    };

    private AudioController.AudioStateListener audioErrorListener = new AudioController.AudioStateListener() {
        @Override
        public void onStateChanged(AudioController.AudioState audioState, AudioController.AudioState oldState) {

        }

        @Override
        public void onError(ErrorCode errorCode) {
            Log.e("WesterosController", "westeros controller: onAudioCaptureError errCode=" + errorCode + ",errNumber=" + errorCode.getNumber());
        }
    };

    private boolean hasService() {
        return westerosService != null;
    }


    @Override
    public void onMVChangeBegin(MVEntity mv, boolean isEditorMode, int reason, int type) {

    }

    @Override
    public void onMVChange(MVEntity mv, MvConfig mvConfig) {

    }

    /**
     * Applies the saved aspect-ratio mode to the capture size; it does nothing while there is no
     * service.
     */
    Runnable resolutionUpdater = () -> {
        if (westerosService != null) {
            int ratioMode = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getResolutionRatioMode();
            // −1 means no saved mode and is treated as mode 2, which takes the default branch and
            // leaves the encode size unchanged.
            if (ratioMode == -1)
                ratioMode = 2;

            int[] resolution = EncodeResolution.getResolution();
            boolean is540P = (resolution[0] == 540);
            switch (ratioMode) {
                case 0:
                    if (is540P) {
                        resolution[1] = 720;
                        resolution[1] = 720;
                    } else {
                        resolution[1] = 960;
                        resolution[0] = 960;
                    }
                    break;
                case 1:
                    if (is540P) {
                        // For a 540 width this gives 540 / 0.75 = 720 as the height.
                        resolution[1] = (int) (resolution[0] / 0.75f);
                    } else {
                        // For a 1280 height this gives 1280 × 0.75 = 960 as the width.
                        resolution[0] = (int) (resolution[1] * 0.75f);
                    }
                    break;
                default:
                    break;
            }
            // the preview size is always forced to 720x1280
            resolution[0] = 720;
            resolution[1] = 1280;

            CameraSettings.getInstance().setPreviewSizes(resolution);
            // The ratio mode reaches the service only through this aspect ratio, since both
            // dimensions were overwritten above.
            westerosService.updateCaptureSize(resolution[0], resolution[1], AspectRatioMapper.toAspectRatio(ratioMode));

            // Posted after the capture size is updated, so listeners see the new size.
            postEvent(524291);

            LogManager.logDebug("ResolutionSwitch", "CResolutionViewContrl => resolutionRunnable -> update Westeros Service Resolution previewSize= " + resolution);

        }
    };


}
