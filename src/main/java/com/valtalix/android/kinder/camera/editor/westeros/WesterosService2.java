/*
 * Sets up and owns one Westeros effects engine with its Daenerys pipeline, preview binding and
 * face-magic effect controller. The constructor runs a fixed sequence: logging, a tuned Daenerys
 * config written back into config, the engine with its YCNN and faceless plugins, the sensor and
 * face-detect switches, model paths, the initial effect control and a forwarding face-magic
 * listener, and then it binds the preview view. Callers drive effects through trigger, reset,
 * pause and resume commands and pass touches in. onPause, onResume and onDispose are extended by
 * subclasses, which must chain to them.
 */
package com.valtalix.android.kinder.camera.editor.westeros;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.FaceDetectType;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.render.CameraRenderer;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.render.VideoTextureView;
import com.kwai.video.westeros.UIInteractionHandler;
import com.kwai.video.westeros.Westeros;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.EffectControl;
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.models.EffectType;
import com.kwai.video.westeros.models.FeatureType;
import com.kwai.video.westeros.models.FilterBasicAdjustType;
import com.kwai.video.westeros.models.Point;
import com.kwai.video.westeros.models.YlabModelPathConfig;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.kwai.video.westeros.v2.faceless.FacelessPlugin;
import com.kwai.video.westeros.v2.ycnn.YcnnPlugin;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.editor.FaceDetectService;
import com.valtalix.android.kinder.camera.editor.ListenerRegistry;
import com.valtalix.android.kinder.camera.editor.protocol.FaceMagicControl;
import com.valtalix.android.kinder.camera.editor.protocol.SwitchControlConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WesterosService2 implements ListenerRegistry.Listener {

    protected Westeros westeros;
    /**
     * Built in applyFaceMagicControl and exposed through its getter, so callers can derive a
     * changed EffectControl from it.
     */
    protected EffectControl.Builder effectControlBuilder;
    protected Daenerys daenerys;
    protected FaceMagicAdjustInfo adjustInfo;
    protected YcnnPlugin ycnnPlugin;
    protected FacelessPlugin facelessPlugin;
    protected FaceMagicController faceMagicController;
    protected List<FaceMagicController.FaceMagicListener> faceMagicListeners;
    /**
     * Replaced rather than mutated: configureDaenerys and subclass capture changes each store a
     * rebuilt copy.
     */
    protected WesterosConfig config;
    protected EglBase.Context eglContext;
    protected CameraRenderer previewView;
    protected Context context;
    /**
     * Random per instance and passed as the stats session id in the Daenerys config, so it must be
     * set before initialize runs.
     */
    protected String sessionId;


    public WesterosService2(Context context,
                            CameraRenderer previewView,
                            WesterosConfig config,
                            FaceMagicAdjustInfo adjustInfo,
                            EglBase.Context eglContext) {

        this.previewView = previewView;
        this.context = context;
        this.eglContext = eglContext;
        faceMagicListeners = new ArrayList<>();
        this.config = config;

        sessionId = UUID.randomUUID().toString();
        this.adjustInfo = adjustInfo;

        // The steps of initialize must keep their order. configureDaenerys rewrites config before
        // initWesteros reads it, and the later steps need the westeros, daenerys or faceless
        // plugin that initWesteros creates.
        initialize();

        // Runs after initialize because daenerys only exists once initWesteros has built westeros.
        bindPreviewView(previewView);

    }

    private void initialize() {

        initLogger();
        configureDaenerys(context, config);
        initWesteros(context, config.getSwitchControlConfig());
        applySwitchControl(config.getSwitchControlConfig());
        initResources();
        applyFaceMagicControl(config);
        bindFaceMagicListener();
        onReady();

    }

    /**
     * Applied through a static Daenerys call on every construction. Console and file output are
     * off even though a file path is set, and messages passed to logCb go to Log.d under the given
     * tag.
     */
    private void initLogger() {
        Daenerys.LogParam logParam = new Daenerys.LogParam();
        logParam.isConsoleEnable = false;
        logParam.isFileEnable = false;
        logParam.filePath = StoragePaths.loggerDir;
        logParam.logLevel = 3;
        logParam.logCb = msg -> Log.d("IWesterosService", msg);
        Daenerys.setLogParam(logParam);
    }

    private void configureDaenerys(Context context, WesterosConfig config) {

        // Overrides these fields of the caller's Daenerys config and keeps the rest of the
        // caller's settings; the result is written back into this.config for initWesteros to read.
        DaenerysConfig daenerysConfig = config.getDaenerysConfig()
                .toBuilder()
                .setTargetFps(30)
                .setHardwareEncoderRecordingTargetFps(30)
                .setSoftwareEncoderRecordingTargetFps(20)
                .setDropResolutionLimitRatio(0.7f)
                .setEnableAdaptiveResolution(true)
                .setHardwareEncoderAlignSize(1)
                .setStatsSessionId(sessionId)
                .setVideoCodecConfig("{\"videotoolbox\":null,\"x264\":{\"key_frame_interval\":1,\"preset\":2,\"profile\":0,\"vbv_max_rate_frac\":20000,\"vbv_buffer_size_frac\":10000}}")
                .setLockResolutionWhileRecording(true)
                .build();

        this.config = this.config.toBuilder().setDaenerysConfig(daenerysConfig).build();

    }


    /**
     * Any view that is not a VideoTextureView is cast to VideoSurfaceView, so other CameraRenderer types
     * throw ClassCastException.
     */
    private void bindPreviewView(CameraRenderer previewView) {
        if (previewView instanceof VideoTextureView) {
            daenerys.setVideoTextureView((VideoTextureView) previewView);
        } else {
            daenerys.setVideoSurfaceView((VideoSurfaceView) previewView);
        }
    }

    private void initWesteros(Context context, SwitchControlConfig switchControlConfig) {

        // The engine is built from the Daenerys config that configureDaenerys just rewrote, with
        // the EGL context the caller passed in.
        westeros = new Westeros(context, config.getDaenerysConfig(), eglContext);

        westeros.setFeatureEnabled(FeatureType.kAutoWhiteBalance, false);
        westeros.setFeatureEnabled(FeatureType.kDrawSymbol, false);
        westeros.setFeatureEnabled(FeatureType.kSaturationAdjust, false);

        // daenerys is fetched from westeros rather than created here, and later steps and
        // subclasses rely on it being set.
        daenerys = westeros.getDaenerys();

        // Image mode is only ever switched on here, when the switch config asks for it; no shown
        // call turns it off.
        if (switchControlConfig.getImageMode()) {
            westeros.setShouldApplyImageModeForImage(true);
        }

        // Both plugins are kept in fields so onDispose can release them, and the faceless plugin
        // is where getFaceMagicController gets its controller.
        YcnnPlugin ycnnPlugin = new YcnnPlugin();
        westeros.applyPlugin(ycnnPlugin);
        this.ycnnPlugin = ycnnPlugin;

        FacelessPlugin facelessPlugin = new FacelessPlugin(this.context);
        westeros.applyPlugin(facelessPlugin);
        this.facelessPlugin = facelessPlugin;

    }

    private void applySwitchControl(SwitchControlConfig switchControlConfig) {

        // FaceDetectService is reached through getInstance, and this bind runs at construction and
        // on every onResume, so each time it is pointed back at this instance's westeros and
        // daenerys.
        FaceDetectService.getInstance().bindDetector(westeros, daenerys);

        // One flag drives both settings. True enables the face detect service and makes westeros
        // ignore sensor updates; false turns both off.
        if (switchControlConfig.getIgnoreSensorControl()) {
            FaceDetectService.getInstance().setEnabled(true);
            westeros.ignoreSensorUpdate(true);
        } else {
            FaceDetectService.getInstance().setEnabled(false);
            westeros.ignoreSensorUpdate(false);
        }

    }

    private void initResources() {
        Log.d("camdev", " initWesterosResourceConfig in  " + StoragePaths.modelDir());
        // The map is keyed by model name, and every entry points at the same
        // StoragePaths.modelDir() directory.
        Map<String, String> order = new HashMap<>();

        order.put("magic_ycnn_model_gesture", StoragePaths.modelDir());
        order.put("magic_ycnn_model_general_handpose", StoragePaths.modelDir());
        order.put("magic_ycnn_model_matting", StoragePaths.modelDir());
        order.put("magic_ycnn_model_handpose", StoragePaths.modelDir());
        order.put("magic_ycnn_model_landmark", StoragePaths.modelDir());

        YlabModelPathConfig modelPathConfig = YlabModelPathConfig.newBuilder()
                .putAllMap(order)
                .build();
        westeros.getResourceManager().setYlabModelPathConfig(modelPathConfig);
        FaceDetectService.getInstance().setYcnnModelDir(FaceDetectType.kYcnnFaceDetect, StoragePaths.modelDir());
    }

    private void applyFaceMagicControl(WesterosConfig westerosConfig) {

        FaceMagicControl faceMagicControl = westerosConfig.getFaceMagicControl();

        Log.d("camdev_westeros", "faceMagicControl.getDeformControl() " + faceMagicControl.getDeformControl() + "   " + StoragePaths.deformConfigAbsolutePath());

        // Lookup is always enabled, and the basic-adjust, beauty, deform and makeup effects follow
        // the FaceMagicControl flags.
        effectControlBuilder = EffectControl.newBuilder()
                .setEnableBasicAdjustEffect(faceMagicControl.getAdjustControl())
                .setEnableBeautifyEffect(faceMagicControl.getBeautyControl())
                .setEnableDeformEffect(faceMagicControl.getDeformControl())
                .setBeautifyVersion(faceMagicControl.getBeauitfyVersion())
                .setEnableLookupEffect(true)
                .setEnableMakeupEffect(faceMagicControl.getMakeupControl());

        // The deform JSON path is set on the resource manager before the effect control reaches
        // the controller.
        westeros.getResourceManager().setDeformJsonPath(StoragePaths.deformConfigAbsolutePath());


        getFaceMagicController().updateEffectControl(effectControlBuilder.build());
        // Brightness basic adjust starts at intensity 0 on each construction.
        getFaceMagicController().sendEffectCommand(
                EffectCommand.newBuilder()
                        .setCommandType(EffectCommandType.kFilterBasicAdjust)
                        .setFilterBasicAdjustType(FilterBasicAdjustType.kBrightness)
                        .setBasicAdjustIntensity(0)
                        .build()
        );
        // These per-type enable flags repeat the choices made in the EffectControl, with lookup
        // again forced on.
        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeBasicAdjust, faceMagicControl.getAdjustControl());
        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeBeauty, faceMagicControl.getBeautyControl());
        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeDeform, faceMagicControl.getDeformControl());
        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeLookup, true);
    }

    private void onReady() {

    }

    /**
     * Registers a single forwarding listener on the controller that passes each callback to every
     * entry in faceMagicListeners. A listener that throws has its stack trace printed and the rest
     * still run. Nothing is registered when no controller is available.
     */
    private void bindFaceMagicListener() {

        if (getFaceMagicController() != null) {
            getFaceMagicController().setFaceMagicListener(new FaceMagicController.FaceMagicListener() {
                @Override
                public void onEffectDescriptionUpdated(@Nullable EffectDescription effectDescription, EffectSlot effectSlot) {
                    for (FaceMagicController.FaceMagicListener listener : faceMagicListeners) {
                        try {
                            listener.onEffectDescriptionUpdated(effectDescription, effectSlot);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onEffectHintUpdated(EffectHint effectHint) {
                    for (FaceMagicController.FaceMagicListener listener : faceMagicListeners) {
                        try {
                            listener.onEffectHintUpdated(effectHint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onEffectPlayCompleted(EffectSlot effectSlot, int i) {
                    for (FaceMagicController.FaceMagicListener listener : faceMagicListeners) {
                        try {
                            listener.onEffectPlayCompleted(effectSlot, i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadGroupEffect(@Nullable EffectDescription effectDescription, EffectSlot effectSlot, String s) {
                    for (FaceMagicController.FaceMagicListener listener : faceMagicListeners) {
                        try {
                            listener.onLoadGroupEffect(effectDescription, effectSlot, s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    public void addFaceMagicListener(FaceMagicController.FaceMagicListener listener) {
        faceMagicListeners.add(listener);
    }

    public void removeFaceMagicListener(FaceMagicController.FaceMagicListener listener) {
        faceMagicListeners.remove(listener);
    }

    /**
     * Sends a kAppendCustomTrigger command with trigger type 1002; does nothing while no
     * face-magic controller is available.
     */
    public void sendCustomTrigger1002() {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(
                    EffectCommand.newBuilder()
                            .setCommandType(EffectCommandType.kAppendCustomTrigger)
                            .setCustomTriggerType(1002)
                            .build()
            );
        }
    }

    /**
     * Sends a kAppendCustomTrigger command with trigger type 1001; does nothing while no
     * face-magic controller is available.
     */
    public void sendCustomTrigger1001() {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(
                    EffectCommand.newBuilder()
                            .setCommandType(EffectCommandType.kAppendCustomTrigger)
                            .setCustomTriggerType(1001)
                            .build()
            );
        }
    }

    /**
     * Sends only kReset; the effect control and the enable flags set in applyFaceMagicControl are
     * not sent again here.
     */
    public void resetEffects() {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(
                    EffectCommand.newBuilder()
                            .setCommandType(EffectCommandType.kReset)
                            .build()
            );
        }
    }

    @CallSuper
    public void onPause() {
        if (daenerys != null) {
            daenerys.getStatsHolder().pause();
        }
    }

    @CallSuper
    public void onResume() {
        if (daenerys != null) {
            daenerys.getStatsHolder().resume();
        }
        // Reapplying the switch control binds FaceDetectService to this engine again and sets its
        // enabled state and the sensor setting from config.
        applySwitchControl(config.getSwitchControlConfig());
    }

    /**
     * 暂停特效渲染
     */
    public void pauseFaceMagic() {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(
                    EffectCommand.newBuilder()
                            .setCommandType(EffectCommandType.kPause)
                            .build()
            );
        }
    }

    /**
     * 恢复特效渲染
     */
    public void resumeFaceMagic() {
        if (getFaceMagicController() != null) {
            getFaceMagicController().sendEffectCommand(
                    EffectCommand.newBuilder()
                            .setCommandType(EffectCommandType.kResume)
                            .build()
            );
        }
    }

    /**
     * 触屏处理
     */
    public void handleTouch(MotionEvent event, List<Point> weterosPoints) {
        if (westeros != null) {
            UIInteractionHandler handler = westeros.getUiInteractionHandler();
            if (handler != null) {
                // Masking drops the pointer index bits. ACTION_POINTER_DOWN, ACTION_POINTER_UP and
                // any other action make no call, and CANCEL is reported as a touch end.
                switch ((event.getAction()) & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        handler.onTouchBegan(weterosPoints);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.onTouchMoved(weterosPoints);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.onTouchEnded(weterosPoints);
                        break;
                }
            }
        }
    }

    /**
     * Caches the first non-null result. While facelessPlugin is null the lookup yields null and is
     * retried on the next call.
     */
    public FaceMagicController getFaceMagicController() {
        if (faceMagicController == null) {
            faceMagicController = facelessPlugin != null ? facelessPlugin.getFaceMagicController() : null;
        }
        return faceMagicController;
    }

    public Daenerys getDaenerys() {
        return daenerys;
    }

    public CameraRenderer getPreviewView() {
        return previewView;
    }

    public WesterosConfig getConfig() {
        return config;
    }

    public Westeros getWesteros() {
        return westeros;
    }

    public YcnnPlugin getYcnnPlugin() {
        return ycnnPlugin;
    }

    public FacelessPlugin getFacelessPlugin() {
        return facelessPlugin;
    }

    public EffectControl.Builder getEffectControlBuilder() {
        return effectControlBuilder;
    }

    public FaceMagicAdjustInfo getAdjustInfo() {
        return adjustInfo;
    }

    @CallSuper
    public void onDispose() {
        if (daenerys != null) {
            daenerys.getStatsHolder().setListener(null);
        }

        context = null;

        // Unregisters this service from the ListenerRegistry singleton and drops every face-magic
        // listener.
        ListenerRegistry.getInstance().removeListener(this);
        faceMagicListeners.clear();

        // The plugins are released before westeros is disposed, and the preview view is released
        // last. Each field is nulled so a second call skips it.
        if (facelessPlugin != null) {
            facelessPlugin.release();
            facelessPlugin = null;
        }

        if (ycnnPlugin != null) {
            ycnnPlugin.release();
            ycnnPlugin = null;
        }

        if (westeros != null) {
            westeros.dispose();
            westeros = null;
        }

        if (previewView != null) {
            previewView.release();
            previewView = null;
        }

    }

}
