/*
 * Bridges the editor SDK's external-filter callbacks to a face-effect rendering service and to a
 * group of sticker and effect controllers. The constructor prepares the service configuration and
 * registers the controllers. init must run first: it creates the service on the filter's EGL
 * context, announces it with event 65537 and binds the frame wrapper to it. Original frames are
 * then routed through the wrapper, which renders into the request's target framebuffer, while
 * processed frames are handed to EditFilterHelper. releaseFilter posts 65538 and tears down the
 * service and the wrapper.
 */
package com.valtalix.android.kinder.camera.editor.edit_sticker;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.FaceData;
import com.kwai.camerasdk.models.GLSyncTestResult;
import com.kwai.camerasdk.render.OpengGL.EglBase10;
import com.kwai.video.editorsdk2.ExternalFilterDataFormatConfig;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterResult;
import com.kwai.video.westeros.models.BeautifyVersion;
import com.valtalix.android.kinder.camera.editor.edit_service.filter.EditFilterCallback;
import com.valtalix.android.kinder.camera.editor.edit_service.filter.EditFilterHelper;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.protocol.FaceMagicControl;
import com.valtalix.android.kinder.camera.editor.protocol.SwitchControlConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosConfig;
import com.valtalix.android.kinder.camera.editor.protocol.WesterosType;
import com.valtalix.android.kinder.camera.editor.westeros.FaceMagicAdjustInfo;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosFactory;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosStatesBinder;
import com.valtalix.android.kinder.camera.editor.westeros.controller.CStickerController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EffectController;
import com.valtalix.android.kinder.contorller.controller.ControllerGroup;

import java.util.List;

/**
 * Acts both as the EditFilterCallback the editor calls and as the ControllerGroup whose postEvent
 * calls announce service creation and release.
 */
public class EditorWesterosListener extends ControllerGroup implements EditFilterCallback {

    private static final String TAG = "EditorWesterosListener";
    private WesterosConfig mWesterosConfig;
    private Activity mContext;
    private WesterosStatesBinder mEditWesterosService;
    /**
     * Created once in the constructor and reused, so each init calls its setUp and each
     * releaseFilter calls its release.
     */
    private VideoWesterosWrapper mVideoWesterosContainer;
    private FaceMagicAdjustInfo mFaceMagicAdjustInfo;
    private List<FaceData> mFaceDataList;

    public EditorWesterosListener(Activity activity, FaceMagicAdjustInfo adjustInfo, List<FaceData> faceDataList) {
        mVideoWesterosContainer = new VideoWesterosWrapper(adjustInfo.getAdjustIntensity());
        mContext = activity;
        BeautifyVersion version = BeautifyVersion.kBeautifyVersion3;

        // These nested settings are read only in init, when WesterosFactory creates the service,
        // so editing them matters only before init runs.
        DaenerysConfig daenerysConfig = DaenerysConfigBuilder.defaultBuilder()
                .setEnableAdaptiveResolution(false)
                .setFaceDetectorMinFaceSize(200)
                .setGlsyncTestResult(GLSyncTestResult.kGLSyncTestFailed)
                .setSyncRenderThread(false)
                .setEnableSingleThreadRenderThread(true)
                .build();

        FaceMagicControl faceMagicControl = FaceMagicControl.newBuilder()
                .setAdjustControl(true)
                .setBeautyControl(true)
                .setBeauitfyVersion(version)
                .setSlimmingControl(true)
                .build();

        SwitchControlConfig switchControlConfig = SwitchControlConfig.newBuilder()
                .setIgnoreSensorControl(true)
                .setYearAndAgeDetectControl(false)
                .setFaceDetectMode(true)
                .build();
        mWesterosConfig = WesterosConfig.newBuilder()
                .setSwitchControlConfig(switchControlConfig)
                .setFaceMagicControl(faceMagicControl)
                .setDaenerysConfig(daenerysConfig)
                .setWesterosType(WesterosType.EditWesteros)
                .build();

        mFaceMagicAdjustInfo = adjustInfo;
        mFaceDataList = faceDataList;

        // The sticker controller is added before the effect controller. The effect controller is
        // also handed to this activity's operator, so the operator and the group hold the same
        // instance.
        addController(new CStickerController(mContext));
        EffectController effectController = new EffectController(mContext);
        OperatorManager.getInstance().getOperator(mContext).setController(effectController);
        addController(effectController);
    }

    @Override
    public void init(ExternalFilterInitParams params) {
        // Must run before the wrapper's setUp, which reads the engine and plugins from this
        // service; the EGL context comes from the editor's init params.
        mEditWesterosService = (WesterosStatesBinder) WesterosFactory.create(mContext, mWesterosConfig, mFaceMagicAdjustInfo, new EglBase10.Context(params.getEglContext()), null);
        // Posted before the wrapper is set up, so the service is announced before any frame is
        // rendered.
        postEvent(65537, mEditWesterosService);

        if (mVideoWesterosContainer != null) {
            mVideoWesterosContainer.setUp(mEditWesterosService, mFaceDataList);
        }
    }

    @Nullable
    @Override
    public ExternalFilterDataFormatConfig willFilterOriginalFrame(ExternalFilterFrameInfo info) {
        // Always returns null; the call only lets the wrapper record the first frame's size once
        // per setUp.
        if (mVideoWesterosContainer != null) {
            mVideoWesterosContainer.applyFrameInfo(info);
        }

        return null;
    }

    @Nullable
    @Override
    public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
        // The wrapper draws straight into the request's target framebuffer, and this method always
        // returns null.
        if (mVideoWesterosContainer != null) {
            mVideoWesterosContainer.renderFrame(request);
        }

        return null;
    }

    @Override
    public ExternalFilterResult filterProcessedFrame(ExternalFilterRequest request) {
        // Processed frames bypass the wrapper and are handled by EditFilterHelper, with this
        // listener as the callback.
        return EditFilterHelper.filterProcessedFrame(this, request);
    }

    @Override
    public ExternalFilterDataFormatConfig willFilterProcessedFrame(ExternalFilterFrameInfo info) {
        return EditFilterHelper.willFilterProcessedFrame(this, info);
    }

    @Override
    public void releaseFilter(ExternalFilterReleaseParams params) {
        // Posted before disposal, while the service still exists.
        postEvent(65538);

        // Nulling the field makes a repeated releaseFilter skip disposal; the wrapper's release is
        // guarded by its own null checks.
        if (mEditWesterosService != null) {
            mEditWesterosService.onDispose();
            mEditWesterosService = null;
        }

        if (mVideoWesterosContainer != null) {
            mVideoWesterosContainer.release();
        }
    }
}
