/*
 * Builds the camera controllers for the capture screen. newControllerRoot creates the root.
 * initPermissionController registers a permission controller with that root and routes its
 * callback to the root's first-frame hook. initWesterosController reads camera facing, shoot mode
 * and aspect ratio from shared preferences, then derives an encode resolution from the hardware
 * resolution, the chosen ratio and the screen shape. It packs capture, encoder, beauty and record
 * settings into a WesterosConfig. It hands that config to a new WesterosController, together with
 * a FaceMagicAdjustInfo holding the saved beauty and deform values and the current MV entity.
 */
package com.valtalix.android.kinder.camera.editor;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.models.AdaptiveResolution;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.GLSyncTestResult;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.video.westeros.models.BeautifyVersion;
import com.valtalix.android.kinder.camera.editor.protocol.FaceMagicControl;
import com.valtalix.android.kinder.camera.editor.protocol.RecordConfig;
import com.valtalix.android.kinder.camera.editor.protocol.SwitchControlConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosType;
import com.valtalix.android.kinder.camera.editor.protocol.nano.EditorProject;
import com.valtalix.android.kinder.camera.editor.protocol.nano.BeautyParams;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.editor.westeros.controller.PermissionController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.WesterosController;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.editor.material_model.MvDataManager;
import com.valtalix.android.kinder.contorller.controller.ControllerRootImpl;
import com.velbeno.utility.Log;
import com.velbeno.utility.AppConfig;

public class ControllerInitHelper {

    public static ControllerRootImpl newControllerRoot() {
        return new ControllerRootImpl(true);
    }


    public static PermissionController initPermissionController(Activity activity, ControllerRootImpl controllerRoot, ViewGroup permission) {
        Log.d("Init", " initPermissionController in");
        // The controller is registered with the root first; the callback only notifies the root
        // through onFistFrameRenderSuccess and does not touch the controller.
        PermissionController permissionController = new PermissionController(activity, permission);
        controllerRoot.addController(permissionController);
        permissionController.setPermissionCallback(() -> {
            Log.d("Init", " initPermissionController ～～～～～～");
            controllerRoot.onFistFrameRenderSuccess();
        });

        return permissionController;
    }

    public static WesterosController initWesterosController(Activity activity, VideoSurfaceView videoSurfaceView) {
        Log.d("ControllerInitHelper", "initWesterosController");
        boolean useHardwareEncoder = EncodeResolution.isHardwareSupported();
        boolean frontCamera = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).cameraFacing();
        // Any stored shoot mode other than 0 collapses to 1, so later checks only ever see 0 or 1.
        int shootMode = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getShootMode() == 0 ? 0 : 1;
        int ratio = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getResolutionRatioMode();
        //未设置比例时按拍摄模式选择
        if (ratio == -1) {
            // An unset ratio becomes 2 for shoot mode 1 and 1 otherwise; the switch below has no
            // case 2, so ratio 2 keeps the hardware resolution as returned.
            ratio = shootMode == 1 ? 2 : 1;
        }
        int[] encodeResolution = EncodeResolution.getResolution();
        // is540 is read from the hardware width before the switch changes anything, and it drives
        // both branches below.
        boolean is540 = (encodeResolution[0] == 540);
        switch (ratio) {
            // Ratio 0: a 540-wide resolution ends up 540 wide by 720 high; any other width becomes
            // 960 by 960.
            case 0:
                if (is540) {
                    encodeResolution[1] = 720;
                    encodeResolution[1] = 720;
                } else {
                    encodeResolution[1] = 960;
                    encodeResolution[0] = 960;
                }
                break;
            // Ratio 1 targets 3:4. With width 540 the height becomes 540 / 0.75 = 720; otherwise
            // the width is cut from the height, e.g. height 1280 gives width 960.
            case 1:
                if (is540) {
                    encodeResolution[1] = (int) ((float) encodeResolution[0] / 0.75f);
                } else {
                    encodeResolution[0] = (int) ((float) encodeResolution[1] * 0.75f);
                }
                break;
        }
        //处理屏幕比例
        {
            // This step reshapes the result above to the screen's shape, using integer division. A
            // screen wider than 9:16, e.g. 1200x1920, keeps the width and stretches the height:
            // 960 wide gives 960*1920/1200 = 1536. A 9:16 or taller screen keeps the height:
            // 540x720 on a 1080x1920 screen becomes 720*1080/1920 = 405 wide.
            int sh = ScreenUtils.getScreenHeight(AppConfig.appContext);
            int sw = ScreenUtils.getScreenWidth(AppConfig.appContext);
            if ((sw * 1.0 / sh) > (9.0 / 16)) {
                encodeResolution[1] = (encodeResolution[0] * sh) / sw;
            } else {
                encodeResolution[0] = (encodeResolution[1] * sw) / sh;
            }
        }
        com.kwai.logger.Logger.info("ControllerInitHelper", "initWesterosController");
        DaenerysCaptureConfig daenerysCaptureConfigBuilder = DaenerysConfigBuilder.defaultCaptureConfigBuilder()
                .setCameraApiVersion(CameraApiVersion.kAndroidCamera1)
                .setResolutionWidth(encodeResolution[0]).setResolutionHeight(encodeResolution[1])
                .setResolutionMaxPreviewSize(1280).setUseFrontCamera(frontCamera).setEnableFaceDetectAutoExposure(true)
                .build();

        Log.d("ControllerInitHelper", "encodeResolution->" + encodeResolution[0] + "," + encodeResolution[1]);
        // The 540 checks here use the width after the screen adjustment, so a width changed to 405
        // gets the 720P minimum and 10000 kbps. Math.min(30, 20) is 20, so every frame rate set
        // here is 20.
        DaenerysConfig.Builder daenerysConfigBuilder = DaenerysConfigBuilder.defaultBuilder()
                .setUseHardwareEncoder(useHardwareEncoder)
                .setMinAdaptiveResolution(encodeResolution[0] == 540 ? AdaptiveResolution.k540P : AdaptiveResolution.k720P)
                .setTargetFps(20)
                .setGlsyncTestResult(GLSyncTestResult.kGLSyncTestFailed)
                .setHardwareEncoderRecordingTargetFps(Math.min(30, 20))
                .setSoftwareEncoderRecordingTargetFps(20)
                .setVideoBitrateKbps(encodeResolution[0] == 540 ? 5000 : 10000)
                .setDropResolutionLimitRatio(0.7f)
                .setEnableAdaptiveResolution(true)
                .setLockResolutionWhileRecording(true);
        // Recording uses the same hardware-encoder flag as the Daenerys builder above.
        RecordConfig recordConfig = RecordConfig.newBuilder().setUseHardware(useHardwareEncoder).build();

        FaceMagicControl faceMagicControl = FaceMagicControl.newBuilder()
                .setSlimmingControl(true).setBeautyControl(true)
                .setBeauitfyVersion(BeautifyVersion.kBeautifyVersion3)
                .setDeformControl(true)
                .setMakeupControl(true)
                .build();
        SwitchControlConfig switchControlConfig = SwitchControlConfig.newBuilder().setImageMode(false).build();

        WesterosConfig westerosConfig = WesterosConfig.newBuilder()
                .setCaptureConfig(daenerysCaptureConfigBuilder)
                .setDaenerysConfig(daenerysConfigBuilder)
                .setFaceMagicControl(faceMagicControl)
                .setWesterosType(WesterosType.CameraWesteros)
                .setSwitchControlConfig(switchControlConfig)
                .setRecordConfig(recordConfig)
                .build();

        //初始化美颜参数
        EditorProject editorProject = new EditorProject();
        BeautyParams beautyParams = new BeautyParams();
        editorProject.videoParams = beautyParams;
        BeautifyConfig beautifyConfig = BeautifyConfig.getBeautifyConfig();
        // The saved beautify intensity feeds contrast and the soften intensity feeds strength; the
        // deform mode map is passed as curveMap.
        beautyParams.contrast = beautifyConfig.getBeatifyIntensity();
        beautyParams.strength = beautifyConfig.getSoftenIntensity();
        beautyParams.curveMap = DeformConfig.getDeformConfig().getDeformModeConfigsMap();
        FaceMagicAdjustInfo faceMagicAdjustInfo = new FaceMagicAdjustInfo();
        faceMagicAdjustInfo.setFaceMagicConfig(editorProject);
        // The MV entity is set only when one is current; otherwise FaceMagicAdjustInfo is left
        // without one.
        if (MvDataManager.Companion.getInstance().getCurrentMvEntity() != null) {
            faceMagicAdjustInfo.setMvEntity(MvDataManager.Companion.getInstance().getCurrentMvEntity());
        }
        return new WesterosController(activity, videoSurfaceView, westerosConfig, faceMagicAdjustInfo);
    }

}
