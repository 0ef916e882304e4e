/*
 * Builds and owns the camera, audio, rendering and effect pipeline behind IWesterosService. The
 * constructor reads saved preferences to configure a camera controller, an audio controller and a
 * Westeros instance. Its Daenerys core takes audio from the audio controller, frames from the
 * camera controller, and draws into the supplied surface view. Face-detection model data and the
 * YCNN and faceless plugins are attached later: the work is subscribed on an IO thread and applied
 * on the main thread. Effect calls go through the FaceMagicController obtained from the faceless
 * plugin, so they depend on that setup having run. Capture, recording and preview control delegate
 * to Daenerys, and dispose releases the SDK objects and nulls their fields.
 */
package com.valtalix.android.kinder.camera.manager.lifecycle.westeros;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.camerasdk.AudioControllerFactory;
import com.kwai.camerasdk.CameraControllerFactory;
import com.kwai.camerasdk.CaptureImageController;
import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.DaenerysConfigBuilder;
import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.face.FaceDetectorContext;
import com.kwai.camerasdk.mediarecorder.MediaRecorderListener;
import com.kwai.camerasdk.mediarecorder.RecorderControl;
import com.kwai.camerasdk.models.AdaptiveResolution;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CaptureImageMode;
import com.kwai.camerasdk.models.DaenerysCaptureConfig;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.FaceDetectType;
import com.kwai.camerasdk.models.GLSyncTestResult;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.utils.Size2;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.video.westeros.Westeros;
import com.kwai.video.westeros.models.EffectCommand;
import com.kwai.video.westeros.models.EffectCommandType;
import com.kwai.video.westeros.models.EffectControl;
import com.kwai.video.westeros.models.EffectDescription;
import com.kwai.video.westeros.models.EffectHint;
import com.kwai.video.westeros.models.EffectResource;
import com.kwai.video.westeros.models.EffectSlot;
import com.kwai.video.westeros.models.EffectType;
import com.kwai.video.westeros.models.FeatureType;
import com.kwai.video.westeros.models.FilterBasicAdjustType;
import com.kwai.video.westeros.v2.faceless.FaceMagicController;
import com.kwai.video.westeros.v2.faceless.FacelessPlugin;
import com.kwai.video.westeros.v2.ycnn.YcnnPlugin;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.event.ShowNoFaceDetectedEvent;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.data.globaldata.GlobalDataRepos;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.net.response.data.FilterItem;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.resource.ResourceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Single owner of the SDK objects for one surface view; the getters return the held objects
 * themselves, so callers act on the same instances this class later disposes.
 */
public class WesterosService implements IWesterosService {

    private static final String TAG = "WesterosService";

    /**
     * Assigned only after init() returns; the faceless plugin reads it inside a main-thread
     * subscriber, which runs after the constructor when the service is built on the main thread.
     */
    private Context mContext;

    //  是否录制音频
    public static final boolean NEED_RECORD_AUDIO = false;

    // 目标fps
    public static final int TARGIT_FPS = 20;

    /**
     * Prefix matched against effect names in onEffectDescriptionUpdated to detect a loaded lookup
     * filter.
     */
    private static final String LOOKUP_CONFIG_KEY = "lookup";

    /**
     * Prefix matched the same way to detect a loaded makeup effect.
     */
    private static final String MAKEUP_CONFIG_KEY = "dg_makeup";


    // AUDIO
    private AudioController mAudioController;

    // Camera
    private CameraController mCameraController;

    // Westeros
    private Westeros mWesteros;

    /**
     * Core obtained from mWesteros; it is the audio sink and owns the recorder, still-capture and
     * stats objects that the getters below fetch on each call.
     */
    private Daenerys mDaenerys;

    // View
    private VideoSurfaceView mVideoSurfaceView;

    /**
     * One YCNN detector context shared by Westeros and Daenerys; its model data is set later, and
     * only if the model directory exists.
     */
    private FaceDetectorContext mFaceDetectorContext;
    /**
     * Width then height of the encode size, written by initDaeneryConfig and
     * updateResolutionRatio.
     */
    private int[] mEncodeResolution = new int[2];

    /**
     * Client listener registered through setCameraStateCallback; mStateCallback forwards camera
     * events to it.
     */
    private CameraController.CameraStateListener mInnerStateCallback;

    /**
     * Cached by getFaceMagicController once the faceless plugin supplies one; null until then.
     */
    private FaceMagicController mFaceMagicController;

    /**
     * Both plugins stay null until the initWesterosResource subscriber has run.
     */
    private FacelessPlugin mFacelessPlugin;
    protected YcnnPlugin mYcnnPlugin;

    /**
     * Fixed listener handed to the camera controller at creation, before any client can register.
     * It forwards to whatever mInnerStateCallback holds when an event arrives; events that arrive
     * while none is set are dropped.
     */
    private CameraController.CameraStateListener mStateCallback = new CameraController.CameraStateListener() {

        @Override
        public void onStateChange(CameraController.CameraState state, CameraController.CameraState oldState) {
            if (mInnerStateCallback != null) {
                mInnerStateCallback.onStateChange(state, oldState);
            }
        }

        @Override
        public void onOpenCameraFailed(ErrorCode errorCode, Exception e) {
            if (mInnerStateCallback != null) {
                mInnerStateCallback.onOpenCameraFailed(errorCode, e);
            }
        }
    };

    /**
     * Last sticker passed to loadMagicEffect; the face hint handler reads its needFaceTip flag.
     */
    private StickerEntity mCurrentSticker;

    /**
     * Read and then set to null by onEffectDescriptionUpdated, so it gets at most one result.
     */
    private LoadEffectCallback mLoadEffectCallback;

    public WesterosService(Context context, VideoSurfaceView glSurfaceView) {
        // init must run first because every later call here relies on the controllers it creates.
        init(context, glSurfaceView);
        mContext = context;
    }

    /**
     * Order matters: initDaeneryConfig creates mWesteros, and the resource step only applies
     * plugins when mWesteros is non-null.
     */
    private void init(Context context, VideoSurfaceView videoSurfaceView) {
        initDaeneryConfig(context, videoSurfaceView);
        initWesterosResource(context);
        configDaenerysLog();
    }

    /**
     * Derives a resolution from the encoder size and the saved ratio, then pins it to 720x1280. It
     * builds the capture and engine configs from it and wires the camera, audio, Westeros and
     * Daenerys objects together.
     */
    private void initDaeneryConfig(Context context, VideoSurfaceView videoSurfaceView) {
        boolean isHardwareSupported = EncodeResolution.isHardwareSupported();

        // Each preference is read through a fresh service lookup; cameraFacing feeds
        // setUseFrontCamera below.
        boolean cameraFacing = Targaryen.getService(context, IDataService.class).sharedPreferences(context).cameraFacing();
        // Any non-zero saved shoot mode collapses to 1.
        int shootMode = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getShootMode() == 0 ? 0 : 1;
        int curRatioMode = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getResolutionRatioMode();
        // -1 means no saved ratio: shoot mode 1 picks ratio 2, which the switch leaves unchanged,
        // and shoot mode 0 picks ratio 1.
        if (curRatioMode == -1) {
            curRatioMode = shootMode == 1 ? 2 : 1;
        }

        int[] resolution = EncodeResolution.getResolution();

        // 540P is detected from the width alone.
        boolean is540P = resolution[0] == 540;

        // Ratio 0 squares the size, giving 720x720 from a 540P encoder and 960x960 otherwise.
        // Ratio 1 forces 3:4, e.g. width 540 gives height 540 / 0.75 = 720, or height 1280 gives
        // width 960. Other ratios keep the encoder size.
        switch (curRatioMode) {
            case 0:
                if (is540P) {
                    resolution[0] = resolution[1] = 720;
                } else {
                    resolution[1] = resolution[0] = 960;
                }
                break;
            case 1:
                if (is540P) {
                    resolution[1] = (int) (resolution[0] / 0.75f);
                } else {
                    resolution[0] = (int) (resolution[1] * 0.75f);
                }
                break;
            default:
                break;
        }
        // the preview and encode resolution is fixed at 720x1280 whatever the ratio mode
        resolution[0] = 720;
        resolution[1] = 1280;

        // Copied into the field, so getEncodeResolution reports 720x1280 after construction.
        mEncodeResolution[0] = resolution[0];
        mEncodeResolution[1] = resolution[1];


        // Requests Camera1 at 720x1280, caps preview size at 1280, uses the saved facing and lets
        // detected faces drive auto exposure.
        DaenerysCaptureConfig captureConfig = DaenerysConfigBuilder
                .defaultCaptureConfigBuilder()
                .setCameraApiVersion(CameraApiVersion.kAndroidCamera1)
                .setResolutionWidth(resolution[0])
                .setResolutionHeight(resolution[1])
                .setResolutionMaxPreviewSize(1280)
                .setUseFrontCamera(cameraFacing)
                .setEnableFaceDetectAutoExposure(true)
                .build();
        // With the width fixed at 720, this selects k720P as the minimum adaptive resolution and a
        // 10000 kbps bitrate. The hardware recording fps is min(30, 20) = 20. Adaptive resolution
        // may drop to 0.7 of the size, but is locked while recording.
        DaenerysConfig.Builder daenerysConfigBuilder = DaenerysConfigBuilder
                .defaultBuilder()
                .setUseHardwareEncoder(isHardwareSupported)
                .setMinAdaptiveResolution(resolution[0] == 540 ? AdaptiveResolution.k540P : AdaptiveResolution.k720P)
                //目标fps
                .setTargetFps(TARGIT_FPS)
                .setGlsyncTestResult(GLSyncTestResult.kGLSyncTestFailed)
                .setHardwareEncoderRecordingTargetFps(Math.min(30, TARGIT_FPS))
                .setSoftwareEncoderRecordingTargetFps(TARGIT_FPS)
                .setVideoBitrateKbps(resolution[0] == 540 ? 5000 : 10000)
                .setDropResolutionLimitRatio(0.7f)
                .setEnableAdaptiveResolution(true)
                .setLockResolutionWhileRecording(true);
        mCameraController = CameraControllerFactory.createCameraController(context, captureConfig, mStateCallback);
        // Audio uses the capture config's sample rate and channel count, so the two configs agree
        // on the audio format.
        mAudioController = AudioControllerFactory.createAudioController(context, captureConfig.getSampleRate(), captureConfig.getChannelCount());
        mWesteros = new Westeros(context, daenerysConfigBuilder.build());
        mVideoSurfaceView = videoSurfaceView;
        mDaenerys = mWesteros.getDaenerys();
        // Wiring: the audio controller feeds Daenerys as a sink, Daenerys takes frames from the
        // camera controller and renders them into the surface view.
        mAudioController.addSink(mDaenerys);
        mDaenerys.setCameraController(mCameraController);
        mDaenerys.setVideoSurfaceView(mVideoSurfaceView);
        // Auto white balance and symbol drawing are off and saturation adjustment is on for every
        // session.
        mWesteros.setFeatureEnabled(FeatureType.kAutoWhiteBalance, false);
        mWesteros.setFeatureEnabled(FeatureType.kSaturationAdjust, true);
        mWesteros.setFeatureEnabled(FeatureType.kDrawSymbol, false);
        mFaceDetectorContext = new FaceDetectorContext(context, FaceDetectType.kYcnnFaceDetect);
        mWesteros.setFaceDetectorContext(mFaceDetectorContext);
        mDaenerys.setFaceDetectorContext(mFaceDetectorContext);
    }

    /**
     * Model directory from the app's resource manager; it is used for both the face detector data
     * and the Ylab model directory.
     */
    public String getModelDir() {
        return ResourceManager.getResourceDir2(ResourceManager.Category.MODEL);
    }

    /**
     * The path is computed on the calling thread. Subscription happens on an IO thread, and the
     * existence check and plugin setup run on the main thread. Any error is only printed, which
     * leaves the plugins unset and getFaceMagicController returning null.
     */
    @SuppressLint("CheckResult")
    public void initWesterosResource(Context context) {
        String ylabModelDir = getModelDir();
        Observable.just(ylabModelDir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    File file = new File(s);
                    Log.d("xxx", s + " " + file.exists());
                    // Detector data is set only for an existing directory, but the plugins below
                    // are applied either way.
                    if (file.exists()) {
                        mFaceDetectorContext.setData(FaceDetectType.kYcnnFaceDetect, s);
                    }
                    // Skips the setup when dispose has already nulled mWesteros before this
                    // subscriber ran.
                    if (mWesteros != null) {
                        mWesteros.getResourceManager().setYlabModelDir(s);
                        // The YCNN plugin is applied before the faceless plugin. mFacelessPlugin
                        // must be set before initFaceMagicConfig, whose main-thread code reads the
                        // controller from it.
                        YcnnPlugin ycnnPlugin = new YcnnPlugin();
                        mWesteros.applyPlugin(ycnnPlugin);
                        mYcnnPlugin = ycnnPlugin;
                        FacelessPlugin facelessPlugin = new FacelessPlugin(mContext);
                        mWesteros.applyPlugin(facelessPlugin);
                        mFacelessPlugin = facelessPlugin;
                        initFaceMagicConfig(context);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * On an IO thread, copies the "deform" asset directory into the base directory when the deform
     * config file is missing. Then, on the main thread, it points Westeros at that file, turns on
     * the default effects, sets brightness to zero and registers the effect listener. Errors are
     * only printed.
     */
    @SuppressLint("CheckResult")
    public void initFaceMagicConfig(Context context) {
        Observable.just(StoragePaths.deformConfigRelativePath())
                .map(path -> {
                    File file = new File(path);
                    if (!file.exists()) {
                        FileUtils.copyAssetsDir(context, "deform", StoragePaths.getBaseDir());
                    }
                    return path;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Does nothing if the service was disposed while the copy ran.
                    if (mWesteros != null) {
                        //设置美形数据文件路径
                        mWesteros.getResourceManager().setDeformJsonPath(StoragePaths.deformConfigRelativePath());

                        // Beauty, deform, basic adjust and lookup are on; makeup stays off until
                        // an effect enables it.
                        getFaceMagicController().updateEffectControl(EffectControl.newBuilder()
                                .setEnableBeautifyEffect(true)
                                //美形
                                .setEnableDeformEffect(true)
                                //美妆
                                .setEnableMakeupEffect(false)
                                .setDisableBeautifyV3(false)
                                .setEnableBasicAdjustEffect(true)
                                .setEnableLookupEffect(true)
                                .build());

                        // Brightness adjustment starts at intensity 0.0.
                        getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder()
                                .setCommandType(EffectCommandType.kFilterBasicAdjust)
                                .setFilterBasicAdjustType(FilterBasicAdjustType.kBrightness)
                                .setBasicAdjustIntensity(0.0f)
                                .build());

                        // Each of the four effect types is also switched on individually,
                        // alongside the control flags above.
                        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeBasicAdjust, true);
                        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeBeauty, true);
                        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeDeform, true);
                        getFaceMagicController().setEffectEnable(EffectType.kEffectTypeLookup, true);

                        getFaceMagicController().setFaceMagicListener(new FaceMagicController.FaceMagicListener() {
                            @Override
                            public void onEffectDescriptionUpdated(@Nullable EffectDescription effectDescription, EffectSlot effectSlot) {
                                Log.d(TAG, "onEffectDescriptionUpdated:" + GsonHolder.gson.toJson(effectDescription));
                                if (effectDescription != null && effectDescription.getEffectsList() != null && !effectDescription.getEffectsList().isEmpty() && mLoadEffectCallback != null) {
                                    boolean hasLookup = false;
                                    boolean hasMakeup = false;
                                    List<String> effectsList = effectDescription.getEffectsList();
                                    for (String effectName : effectsList) {
                                        if (effectName.startsWith(LOOKUP_CONFIG_KEY)) {
                                            hasLookup = true;
                                        }
                                        if (effectName.startsWith(MAKEUP_CONFIG_KEY)) {
                                            hasMakeup = true;
                                        }
                                    }
                                    float lookupIntensity = effectDescription.getLookupConfig() != null ? effectDescription.getLookupConfig().getIntensity() : 0.0f;
                                    mLoadEffectCallback.onLoadEffect(new MVResult(hasLookup, hasMakeup, lookupIntensity));
                                }
                                mLoadEffectCallback = null;
                            }

                            @Override
                            public void onEffectHintUpdated(EffectHint effectHint) {
                                // Stop-hint always posts an event with true. Show-hint posts false
                                // for a sticker needing a face tip, or true for one that does not;
                                // it posts nothing when no sticker is set.
                                switch (effectHint.getType()) {
                                    case kStopShowFaceNotDetected:
                                        EventBus.getDefault().post(new ShowNoFaceDetectedEvent(true));
                                        break;
                                    case kShowFaceNotDetected:
                                        if (mCurrentSticker != null && mCurrentSticker.needFaceTip) {
                                            EventBus.getDefault().post(new ShowNoFaceDetectedEvent(false));
                                        } else if (mCurrentSticker != null && !mCurrentSticker.needFaceTip) {
                                            EventBus.getDefault().post(new ShowNoFaceDetectedEvent(true));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onLoadGroupEffect(@Nullable EffectDescription effectDescription, EffectSlot effectSlot, String s) {

                            }

                            @Override
                            public void onEffectPlayCompleted(EffectSlot effectSlot, int i) {

                            }
                        });
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Console logging at level 1 with file logging off; set through a static call, so it is not
     * tied to this instance.
     */
    private void configDaenerysLog() {
        Daenerys.LogParam logParam = new Daenerys.LogParam();
        logParam.isConsoleEnable = true;
        logParam.isFileEnable = false;
        logParam.logLevel = 1;
        Daenerys.setLogParam(logParam);
    }

    private static void logDaenerysMessage(String messageString) {
        Log.d(TAG, messageString);
    }


    /**
     * Returns null until the faceless plugin is applied. Each call retries until a controller is
     * cached, after which the cached one is always returned.
     */
    @Override
    public FaceMagicController getFaceMagicController() {
        if (mFaceMagicController == null) {
            this.mFaceMagicController = mFacelessPlugin != null ? mFacelessPlugin.getFaceMagicController() : null;
        }
        return mFaceMagicController;
    }

    @Override
    public CameraController getCameraService() {
        return mCameraController;
    }

    @Override
    public AudioController getAudioService() {
        return mAudioController;
    }

    @Override
    public RecorderControl getMediaRecordService() {
        return mDaenerys.getRecorderControl();
    }

    @Override
    public CaptureImageController getCaptureImageService() {
        return mDaenerys.getCaptureImageController();
    }

    @Override
    public StatsHolder getStatsService() {
        return mDaenerys.getStatsHolder();
    }

    /**
     * Fully qualified because the app's own ResourceManager is imported; this is the Westeros
     * resource manager.
     */
    @Override
    public com.kwai.video.westeros.ResourceManager getResourceManager() {
        return mWesteros.getResourceManager();
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    @Override
    public void setCameraStateCallback(CameraController.CameraStateListener callback) {
        mInnerStateCallback = callback;
    }

    /**
     * Passed straight to the audio controller, so it is ignored only after dispose.
     */
    @Override
    public void setAudioStateCallback(AudioController.AudioStateListener callback) {
        if (null != mAudioController) {
            mAudioController.setStateCallback(callback);
        }
    }

    /**
     * HD capture takes a still image at calculateHighCapturePictureSize, with the system stream
     * muted below Android M. Otherwise it grabs the next preview frame, cropped to 9:16 and using
     * the view's display layout. A null bitmap is reported as an error.
     */
    @Override
    public void capturePicture(String fileName, boolean isHdCapture, final OnCaptureCallback onCaptureCallback) {
        if (isHdCapture) {
            Size2 previewSize = calculateHighCapturePictureSize();
            muteSystemStream();
            mDaenerys.getCaptureImageController().captureStillImage(fileName, previewSize, new CaptureImageController.CaptureImageCallback() {
                @Override
                public void didFinishCaptureImage(Bitmap bitmap, ExifInterface exifInterface) {
                    if (null == bitmap) {
                        onCaptureCallback.onCaptureError();
                    } else {
                        onCaptureCallback.onCaptureSuccess(bitmap);
                    }
                    // Preview and stats are stopped and restarted after every capture, whether it
                    // succeeded or failed.
                    pause();
                    resume();
                }

                @Override
                public void onCaptureImageError(ErrorCode errorCode) {
                    onCaptureCallback.onCaptureError();
                    pause();
                    resume();
                }
            });
            // Runs as soon as captureStillImage returns, not from its callback; the unmute itself
            // is delayed 1 s by the timer.
            recoverSystemStream();
        } else {
            Size2 previewCropSize = getCapturePreviewCropSize();
            mDaenerys.getRecorderControl().capturePreview(bitmap -> {
                if (null == bitmap) {
                    onCaptureCallback.onCaptureError();
                } else {
                    onCaptureCallback.onCaptureSuccess(bitmap);
                }
                pause();
                resume();
            }, previewCropSize.getWidth(), previewCropSize.getHeight(), mVideoSurfaceView.getDisplayLayout(), CaptureImageMode.kCaptureNextFrame);
        }
    }

    /**
     * Records at speed 1.0 up to maxRecordDuration and forwards progress in milliseconds. Error
     * code 0 reports the path and duration from the recording stats, and any other code reports
     * failure.
     */
    @Override
    public void recordVideo(String outputPath, boolean isReverse, int maxRecordDuration, final OnRecordVideoCallback callback) {
        mDaenerys.getRecorderControl().startRecording(outputPath, isReverse, 1.0f, maxRecordDuration, true, new MediaRecorderListener() {
            @Override
            public void onProgress(long durationMs, long fileSizeBytes, boolean saveCenterFrame, @Nullable VideoFrame videoFrame) {
                callback.onRecordVideoProgress(durationMs);
            }

            @Override
            public void onFinished(int errorCode, String errorMessage, RecordingStats recordingStats) {
                if (errorCode == 0) {
                    callback.onRecordVideoSuccess(recordingStats.getPath(), recordingStats.getDurationMs());
                } else {
                    callback.onRecordVideoFail();
                }
            }
        });
    }

    @Override
    public void stopRecordVideo() {
        // Completion is reported later through onFinished of the listener given to recordVideo.
        mDaenerys.getRecorderControl().stopRecording(true);
    }

    /**
     * Mutes STREAM_SYSTEM only below Android M; any exception is printed and capture continues.
     */
    private void muteSystemStream() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context
                        .AUDIO_SERVICE);
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                }
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Below Android M, unmutes STREAM_SYSTEM 1000 ms later. A new Timer thread waits, then posts
     * to a Handler bound to the calling thread's looper, so the unmute runs on that thread.
     * Building the Handler on a thread without a looper throws, and the exception is printed.
     */
    private void recoverSystemStream() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                final Handler handler = new Handler();
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context
                                        .AUDIO_SERVICE);
                                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                            }
                        });
                    }
                };
                timer.schedule(task, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disableMVEffects() {
        // Both mWesteros and the face-magic controller may still be null here.
        if (mWesteros != null && getFaceMagicController() != null) {
            getFaceMagicController().disableEffectAtSlot(EffectSlot.kEffectSlotMain);
        }
    }

    /**
     * Empty resourceKey or no filter clears the lookup and reports (false, false, -1). Otherwise
     * it switches the lookup, using a path made by plain concatenation, e.g. "/mv/" + "lut.png",
     * and reports (true, false, intensity). The callback is called directly, not through the
     * description listener. Any exception is logged and the callback is not called.
     */
    @Override
    public void loadMVEffect(MVEntity mvEntity, String resourceKey, String effectIndexFilePath, LoadEffectCallback callback) {
        Log.d(TAG, "loadMVEffect: " + GsonHolder.gson.toJson(mvEntity));
        try {
            FilterItem lookupConfigModel = mvEntity.getFilter();
            //表示没有滤镜
            if (TextUtils.isEmpty(resourceKey) || lookupConfigModel == null) {
                EffectCommand effectCommand = EffectCommand.newBuilder()
                        .setCommandType(EffectCommandType.kClearLookupEffect)
                        .build();
                getFaceMagicController().sendEffectCommand(effectCommand);
                callback.onLoadEffect(new MVResult(false, false, -1f));
            } else {
                EffectCommand effectCommand = EffectCommand.newBuilder()
                        .setCommandType(EffectCommandType.kSwitchLookupEffect)
                        .setLookupPath(mvEntity.getLocalPath() + lookupConfigModel.getResourcePath())
                        .setLookupDimension(lookupConfigModel.getDimension())
                        .setLookupIntensity(lookupConfigModel.getIntensity())
                        .setLookupType(lookupConfigModel.getType()).build();
                getFaceMagicController().sendEffectCommand(effectCommand);
                callback.onLoadEffect(new MVResult(true, false, lookupConfigModel.getIntensity()));
            }
        } catch (Exception e) {
            Log.e(TAG, "load mv ", e);
            e.printStackTrace();
        }
    }

    /**
     * The sticker is recorded first so face hints refer to it. A non-empty path loads its asset
     * directory and index file into the main slot; an empty or null path clears that slot, the
     * same one disableMVEffects clears.
     */
    @Override
    public void loadMagicEffect(StickerEntity stickerEntity, String effectFilePath, String effectIndexFilePath) {
        this.mCurrentSticker = stickerEntity;
        Log.d(TAG, "load magic effect magic path : " + effectFilePath + " , effectIndexFilePath : " + effectIndexFilePath);
        if (!TextUtils.isEmpty(effectFilePath)) {
            EffectResource effectResource = EffectResource.newBuilder().setAssetDir(effectFilePath).setIndexFile(effectIndexFilePath).build();
            getFaceMagicController().setEffectAtSlot(effectResource, EffectSlot.kEffectSlotMain);
        } else {
            getFaceMagicController().disableEffectAtSlot(EffectSlot.kEffectSlotMain);
        }
    }

    /**
     * Stores the ratio-adjusted size as the encode resolution. For a 720x1280 encoder, ratio 0
     * gives 960x960 and ratio 1 gives 960x1280. The camera is still reconfigured to request
     * 720x1280 with the saved facing.
     */
    @Override
    public void updateResolutionRatio(Context context, int resolutionRatioMode) {

        int[] resolution = EncodeResolution.getResolution();

        boolean is540P = resolution[0] == 540;

        switch (resolutionRatioMode) {
            case 0:
                if (is540P) {
                    resolution[0] = resolution[1] = 720;
                } else {
                    resolution[1] = resolution[0] = 960;
                }
                break;
            case 1:
                if (is540P) {
                    resolution[1] = (int) (resolution[0] / 0.75f);
                } else {
                    resolution[0] = (int) (resolution[1] * 0.75f);
                }
                break;
            default:
                break;
        }

        mEncodeResolution[0] = resolution[0];
        mEncodeResolution[1] = resolution[1];

        DaenerysCaptureConfig captureConfig = DaenerysConfigBuilder
                .defaultCaptureConfigBuilder()
                .setCameraApiVersion(CameraApiVersion.kAndroidCamera1)
                .setResolutionWidth(720)
                .setResolutionHeight(1280)
                .setResolutionMaxPreviewSize(1280)
                .setUseFrontCamera(Targaryen.getService(context, IDataService.class).sharedPreferences(context).cameraFacing())
                .setEnableFaceDetectAutoExposure(true)
                .build();
        // Preview is stopped before the config is replaced and resumed afterwards.
        mCameraController.stopPreview();
        mCameraController.updateDaenerysCaptureConfig(captureConfig);
        mCameraController.resumePreview();
    }

    /**
     * Returns the field's own array, so later updates show through it and writes to it change the
     * field.
     */
    @Override
    public int[] getEncodeResolution() {
        return mEncodeResolution;
    }

    /**
     * Ignored after dispose; the intensity goes to the current makeup effect as an effect command.
     */
    @Override
    public void adjustConfigMakeupIntensity(float intensity) {
        if (mWesteros != null) {
            getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder().setCommandType(EffectCommandType.kSetMakeupIntensity).setMakeupIntensity(intensity).build());
        }
    }

    /**
     * Same as above for the lookup filter intensity.
     */
    @Override
    public void adjustConfigLookupIntensity(float intensity) {
        if (mWesteros != null) {
            getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder().setCommandType(EffectCommandType.kSetlookupIntensity).setLookupIntensity(intensity).build());
        }
    }

    /**
     * 获取镜头状态。
     */
    @Override
    public CameraController.CameraState getCameraState() {
        return mCameraController.getState();
    }


    @Override
    public void setFlashMode(FlashController.FlashMode flashMode) {
        mCameraController.setFlashMode(flashMode);
    }


    /**
     * Sends a reset command to the face-magic controller unless disposed.
     */
    @Override
    public void sendResetCommand() {
        if (mWesteros != null) {
            getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder().setCommandType(EffectCommandType.kReset).build());
        }
    }

    /**
     * Appends a custom trigger of type 1001 unless disposed.
     */
    @Override
    public void send1001CustomTypeCommand() {
        if (mWesteros != null) {
            getFaceMagicController().sendEffectCommand(EffectCommand.newBuilder().setCommandType(EffectCommandType.kAppendCustomTrigger).setCustomTriggerType(1001).build());
        }
    }

    /**
     * Scales a 1440 pixel wide picture to the picture view's aspect for the current resolution ratio.
     */
    private Size2 calculateHighCapturePictureSize() {
        // Example: a 1080x1920 view at ratio 1 becomes 1080x1440, so the scale is 1440 / 1080 =
        // 1.333 and the result is 1440x1920. At ratio 0 the view height is 1080, giving 1440x1440.
        float[] pictureSize = new float[]{1440, 2560};
        float screenHeight = KwaiApp.getScreenHeight();
        float screenWidth = KwaiApp.getScreenWidth();
        float pictureViewWidth = GlobalDataRepos.getInstance().getPictureViewSize()[0];
        float pictureViewHeight = GlobalDataRepos.getInstance().getPictureViewSize()[1];
        // A zero view dimension falls back to the screen dimension.
        if (pictureViewWidth == 0) {
            pictureViewWidth = screenWidth;
        }
        if (pictureViewHeight == 0) {
            pictureViewHeight = screenHeight;
        }
        switch (ResolutionRatioService.getInstance().getCurResolutionRatio()) {
            case 1:
            // -1 is treated as ratio 1 (3:4); other unlisted ratios keep the full view height.
            case -1:
                pictureViewHeight *= 0.75f;
                pictureSize[1] *= 0.75f;
                break;
            case 0:
                pictureViewHeight *= 0.5625f;
                pictureSize[1] *= 0.5625f;
                break;
            default:
                break;
        }
        float ratio = pictureSize[0] / pictureViewWidth;
        Size2 size2 = new Size2((int) pictureSize[0], (int) (ratio * pictureViewHeight));
        return size2;
    }

    /**
     * Stops preview and pauses stats together; resume restarts both.
     */
    @Override
    public void pause() {
        mCameraController.stopPreview();
        mDaenerys.getStatsHolder().pause();
    }

    @Override
    public void resume() {
        mCameraController.resumePreview();
        mDaenerys.getStatsHolder().resume();
    }

    /**
     * For a camera rotated 90 or 270 degrees the preview's height is the on-screen width. Example:
     * a 1280x720 preview at 90 degrees gives width 720 and height 720 * 16 / 9 = 1280. The integer
     * division truncates, so 500 wide gives 888.
     */
    private Size2 getCapturePreviewCropSize() {
        Size2 previewSize = mCameraController.getPreviewSize();
        int width, height;
        if (mCameraController.getCameraOrientation() % 180 == 90) {
            width = previewSize.getHeight();
            height = width * 16 / 9;
        } else {
            width = previewSize.getWidth();
            height = width * 16 / 9;
        }
        return new Size2(width, height);
    }

    /**
     * Releases the detector, Westeros, view, camera and audio in that order and nulls each, so a
     * second call skips them. The pending subscribers check mWesteros and do nothing once it is
     * null.
     */
    @Override
    public void dispose() {
        if (mFaceDetectorContext != null) {
            mFaceDetectorContext.release();
            mFaceDetectorContext = null;
        }

        if (mWesteros != null) {
            mWesteros.dispose();
            mWesteros = null;
        }

        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.release();
            mVideoSurfaceView = null;
        }

        if (mCameraController != null) {
            mCameraController.dispose();
            mCameraController = null;
        }

        if (mAudioController != null) {
            mAudioController.dispose();
            mAudioController = null;
        }
        mContext = null;
    }
}
