/*
 * Runs the camera home screen. It first waits for the MODEL resource category to download, then
 * asks for runtime permissions, and only then builds the camera, effect and sticker pipeline
 * around a WesterosService bound to the render surface. The recording, MV, sticker and beauty
 * fragments share one container through FragmentHelper. EventBus handlers run on the main thread
 * and switch the top and bottom controls in response to capture, record-state and panel events.
 * Tap-to-focus, pinch zoom and slider zoom go through the bound service's camera controller, and
 * lifecycle callbacks pause, resume and finally release the shared singletons in onDestroy.
 */
package com.valtalix.android.kinder.camera.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.kwai.camerasdk.audioCapture.AudioController;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.SessionSegmentStats;
import com.kwai.camerasdk.render.VideoSurfaceView;
import com.kwai.camerasdk.stats.StatsListener;
import com.kwai.camerasdk.videoCapture.CameraController;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.camera.adapter.BindingActivity;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.camera.event.AlbumImportStateChangeEvent;
import com.valtalix.android.kinder.camera.event.BottomPanelEvent;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.event.MVListStateChangeEvent;
import com.valtalix.android.kinder.camera.event.RecordStatesEvent;
import com.valtalix.android.kinder.camera.event.RedDotEvent;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.event.ShowNoFaceDetectedEvent;
import com.valtalix.android.kinder.camera.event.ShowShootBtnEvent;
import com.valtalix.android.kinder.camera.event.StickerOptionEvent;
import com.valtalix.android.kinder.camera.event.StickerStateEvent;
import com.valtalix.android.kinder.camera.event.SwitchRecordModeEvent;
import com.valtalix.android.kinder.camera.helper.permission.CameraPermissionHelper;
import com.valtalix.android.kinder.camera.helper.camera.SessionHelper;
import com.valtalix.android.kinder.camera.helper.orientation.OrientationListener;
import com.valtalix.android.kinder.camera.helper.audiofocus.AudioFocusHelper;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.HardwareEncodeHelper;
import com.valtalix.android.kinder.camera.helper.decodeconfig.DecodeConfigHelper;
import com.valtalix.android.kinder.camera.helper.encode.EncodeConfigHelper;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.debug.DebugConfig;
import com.valtalix.android.kinder.camera.editor.ControllerInitHelper;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EffectController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.StickerSelection;
import com.valtalix.android.kinder.camera.home.beauty.AdjustBeautifyFragment;
import com.valtalix.android.kinder.camera.home.mv.MvTipsFragment;
import com.valtalix.android.kinder.camera.home.record.FlashHandler;
import com.valtalix.android.kinder.camera.home.record.RecordV2Fragment;
import com.valtalix.android.kinder.camera.home.record.ShootManager;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.init.IInitService;
import com.valtalix.android.kinder.camera.manager.lifecycle.ActivityLifeCycleService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.IWesterosService;
import com.valtalix.android.kinder.camera.manager.lifecycle.westeros.WesterosService;
import com.valtalix.android.kinder.camera.manager.navigator.INavigator;
import com.valtalix.android.kinder.camera.manager.select.SelectManager;
import com.valtalix.android.kinder.camera.music.MusicMediaPlayer;
import com.valtalix.android.kinder.camera.mv.HomeMvFragment;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.sticker.StickerNewFragment;
import com.valtalix.android.kinder.camera.sticker.manager.StickerEngine;
import com.valtalix.android.kinder.camera.sticker.manager.StickerType;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.video.VideoActivity;
import com.valtalix.android.kinder.camera.widget.FocusMeteringAdapter;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.camera.widget.seekbar.VerticalSeekBar;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.controller.ControllerRootImpl;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.resource.ResourceIntent;
import com.valtalix.android.kinder.utils.resource.ResourceManager;
import com.velbeno.utility.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The camera helpers and westerosService are created only after the model download and the
 * permission grant, so onResume, onPause and onDestroy check them for null before using them.
 */
public class MainCameraActivity extends BindingActivity {

    private CameraPermissionHelper permissionHelper;

    /**
     * Refreshed by checkZoomSupport on every applyZoom call, and stays false until the bound
     * camera controller reports that it supports zoom.
     */
    private boolean zoomSupported;
    /**
     * Last zoom value actually sent to the camera. Pinch gestures scale from it, and a camera that
     * reaches preview again reapplies it. The slider works in offsets from 1x, so with these
     * bounds its range is 0 to 3.
     */
    private float currentZoom = 1.0f;
    private float minZoom = 1.0f;
    private float maxZoom = 4.0f;
    /**
     * While true, a tap on the preview also resumes sticker audio and moves the bottom controls.
     * Record state 1 clears it, and record states 0 and 2 and ResetMainStateEvent set it again.
     */
    private boolean shootReady = true;

    private OrientationListener cameraHelper;
    private SessionHelper sessionHelper;
    private AudioFocusHelper controlHelper;
    private FragmentHelper fragmentNavigator;
    /**
     * Created by initWesterosService and disposed and nulled in onDestroy, so it stays null until
     * camera setup has run.
     */
    private IWesterosService westerosService;
    /**
     * Delivers the events of the operator's effect controller: the sticker events go to this
     * activity's sticker manager, which renders through the bound WesterosService.
     */
    private final ControllerRootImpl effectControllers = ControllerInitHelper.newControllerRoot();

    /**
     * Exposed through isRecording; record state 1 sets it, and states 0 and 2 and
     * ResetMainStateEvent clear it.
     */
    private boolean recording;
    /**
     * Keeps onPermissionsDenied from showing the no-permission view and subscribing its click
     * streams again while the view is already up.
     */
    private boolean noPermissionShown;
    private boolean firstWindowFocus = true;
    /**
     * Last recordStateType received. onBottomPanelEvent acts only while this is 0.
     */
    private int recordState = 0;
    /**
     * Set by switchCamera2 so that the next Opening-to-Preview transition resets zoom to minZoom
     * instead of reapplying currentZoom.
     */
    private boolean switchingCamera;

    @BindView(R.id.rl_main_container)
    View mMainContainer;

    @BindView(R.id.resource_loading_view)
    ViewStub mLoadingViewStub;
    /**
     * Inflated from mLoadingViewStub on first use and then kept, because a ViewStub can be
     * inflated only once.
     */
    View loadingView;
    /**
     * Created only when the model resource was missing at onCreate; it stays registered until
     * onDestroy unregisters it.
     */
    private BroadcastReceiver resourceReceiver;
    /**
     * pageStatus starts at 2 and becomes 1 on the first camera state change. It is reported
     * through getPageParams.
     */
    private int pageStatus = 2;

    @BindView(R.id.vsv_render_content)
    VideoSurfaceView vRenderContent;

    @BindView(R.id.view_render_mask)
    View vRenderMask;

    @BindView(R.id.rl_sticker_render_container)
    RelativeLayout vStickerContainer;

    @BindView(R.id.no_permission_layout)
    FrameLayout vNoPermissionLayout;

    @BindView(R.id.rl_bottom_control)
    ViewGroup vBottomControl;

    @BindView(R.id.tv_beauty_title)
    TextView vBeautyTitle;

    @BindView(R.id.iv_beauty_icon)
    ImageView vBeautifyIcon;

    @BindView(R.id.rl_beautify)
    View vAdjustBeautifyFunction;

    @BindView(R.id.tv_switch_mv_title)
    TextView vMVTitle;

    @BindView(R.id.iv_switch_mv)
    View vMV;

    @BindView(R.id.iv_switch_mv_icon)
    ImageView vMvIcon;

    @BindView(R.id.tv_switch_music_title)
    TextView vShowMusicTitle;

    @BindView(R.id.iv_switch_music_icon)
    ImageView vShowMusicIcon;

    @BindView(R.id.rl_switch_music)
    View vShowMusic;

    @BindView(R.id.tv_magic_title)
    TextView vShowStickerTitle;

    @BindView(R.id.iv_magic_icon)
    ImageView vShowStickerIcon;

    @BindView(R.id.iv_magic)
    View vShowSticker;

    @BindView(R.id.import_fake)
    View vImportPermissionView;

    @BindView(R.id.back_fake)
    View vBackPermissionView;

    @BindView(R.id.main_menu_set_time)
    TextView vSetTimeFunction;

    @BindView(R.id.main_menu_switch_camera)
    View vMainSwitchCamera;

    @BindView(R.id.main_menu_flash)
    TextView vSwitchFlashFunction;

    @BindView(R.id.focus_metering_view)
    FocusMeteringView vFocusMeteringView;

    @BindView(R.id.zoom_seek_bar)
    VerticalSeekBar vZoomSeekBar;

    @BindView(R.id.include_main_menu_h5_enter)
    View vTopActionContainer;

    @BindView(R.id.back)
    View vBack;

    @BindView(R.id.tv_debug)
    TextView vDebug;

    @BindView(R.id.face_detect_tip)
    TextView vFaceDetectTip;


    /**
     * Capture state 0 carries a finished photo. States 1 and 2 both restore the top controls, and
     * any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCapturePicture(CapturePictureEvent event) {
        switch (event.state) {
            case 0: {
                handleCapturePicture(event);
                break;
            }
            case 1: {
                hideRecordControls();
                break;
            }
            case 2: {
                hideRecordControls();
                break;
            }
        }
    }

    /**
     * Starts the photo preview with the saved path and the bitmap's size, then recycles the
     * bitmap.
     */
    private void handleCapturePicture(CapturePictureEvent event) {
        // The file-exists part of the log short-circuits on a null event or a null path, so the
        // log line is written before the input is validated.
        Log.d("MainCameraActivity", "onCapturePicture success: " + GsonHolder.JsonHelper.toJson(event) + " " + (event != null && event.mSavePath != null && new File(event.mSavePath).exists()));
        // Nothing is previewed unless there is a saved path and a bitmap; for example, an empty
        // mSavePath returns here.
        if (event == null || StringUtils.isEmpty((CharSequence) event.mSavePath) || event.bitmap == null) {
            return;
        }
        // Only the width and height travel with the path, because the bitmap is recycled right
        // after this call. Any later reader of event.bitmap sees it already recycled.
        PhotoPreviewActivity.start(this, event.mSavePath, event.bitmap.getWidth(), event.bitmap.getHeight(), 10, null);
        if (!event.bitmap.isRecycled()) {
            event.bitmap.recycle();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchRecordMode(SwitchRecordModeEvent event) {
        // Action 0 calls showBottomControls and action 1 calls hideBottomControls. Sticker audio
        // is resumed after every action, including actions with no case.
        switch (event.action) {
            case 0: {
                showBottomControls();
                break;
            }
            case 1: {
                hideBottomControls();
                break;
            }
        }
        resetStickerState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordState(RecordStatesEvent event) {
        // Stored before the switch, so states with no case (such as 3 or 5) still update
        // recordState and still gate onBottomPanelEvent.
        recordState = event.recordStateType;
        switch (event.recordStateType) {
            case 0: {
                // State 0 means recording stopped: the screen may turn off again, and the top
                // controls come back.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                recording = false;
                shootReady = true;
                hideRecordControls();
                hideBottomControls();
                break;
            }
            case 1: {
                // State 1 means recording started: the screen is kept on, and the persistent shoot
                // count grows by one for each start.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).increaseShootCount();
                recording = true;
                shootReady = false;
                showRecordControls();
                showBottomControls();
                break;
            }
            case 2: {
                // State 2 only re-enables shooting; the controls stay as state 1 left them.
                shootReady = true;
                recording = false;
                break;
            }
            case 4: {
                // State 4 hides camera switching and the timer. States 6 and 7 bring back only the
                // switch-camera button.
                ViewVisibilityUtils.hide(vMainSwitchCamera);
                ViewVisibilityUtils.hide(vSetTimeFunction);
                showBottomControls();
                break;
            }
            case 6:
            case 7: {
                ViewVisibilityUtils.show(vMainSwitchCamera);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetMainStateEvent(ResetMainStateEvent event) {
        // Puts the flags back into the idle state of record state 0 and brings RecordV2Fragment to
        // the front.
        recording = false;
        recordState = 0;
        shootReady = true;
        fragmentNavigator.showFragment(RecordV2Fragment.class);
        hideRecordControls();
        hideBottomControls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomPanelEvent(BottomPanelEvent event) {
        // Ignored while recordState is not 0. playBottomPanelAnimation runs no animation: unless
        // action is 1 it invokes the listener at once. So action 0 posts ShowShootBtnEvent and
        // calls hideBottomControls after 200 ms, action 1 posts nothing, and any other action
        // posts the event with no delayed call.
        if (recordState == 0) {
            playBottomPanelAnimation(event.action == 1, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    EventBus.getDefault().post(new ShowShootBtnEvent());
                }
            });
            if (event.action == 0) {
                hideBottomControlsDelayed(200);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerOptionEvent(StickerOptionEvent event) {
        // Opens the sticker panel in its recording variant. openStickerPanelIdle uses a different
        // animation and posts STICKER_OPEN_IN_IDLE instead.
        fragmentNavigator.showFragment(StickerNewFragment.class, true, R.anim.bottom_in_anim, 0);
        EventBus.getDefault().post(new StickerStateEvent(StickerStateEvent.STICKER_OPEN_IN_RECORD));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickerFaceDetectEvent(ShowNoFaceDetectedEvent event) {
        if (event != null) {
            // A true hide flag removes the tip from layout with GONE; false shows it.
            ViewVisibilityUtils.setVisibility(vFaceDetectTip, event.hide ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumImportStateChangeEvent(AlbumImportStateChangeEvent event) {
        // Action 0 brings RecordV2Fragment back after 300 ms. The Handler is created on the main
        // thread, where this subscriber runs, so the delayed call runs there as well. Action 1
        // restores the top controls.
        switch (event.action) {
            case 0: {
                new Handler().postDelayed(() -> fragmentNavigator.showFragment(RecordV2Fragment.class), 300);
                break;
            }
            case 1: {
                hideRecordControls();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(RedDotEvent event) {
        // Only action 4 is handled: it stores that the sticker red dot no longer needs to be
        // shown.
        switch (event.action) {
            case 4: {
                Targaryen.getService(this, IDataService.class).sharedPreferences(this).setNeedShowStickerRedDot(false);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_main);
        // Without the MODEL resource, camera setup waits. A download starts unless one is already
        // running, the loading view appears, and the receiver calls initAfterPermission once the
        // MODEL download reports SUCCESS. Otherwise setup continues at once.
        if (!ResourceManager.hasDownloaded(ResourceManager.Category.MODEL)) {
            if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.MODEL)) {
                ResourceManager.downloadCategory(ResourceManager.Category.MODEL);
            }
            showLoading2();
            registerResourceReceiver();
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void showLoading2() {
        // The stub is inflated and its hint text set only on the first call; later calls just show
        // the cached view.
        if (loadingView == null) {
            loadingView = mLoadingViewStub.inflate();
            ((TextView) loadingView.findViewById(R.id.tv_loading_hint)).setText(R.string.model_resource_loading);
        }
        ViewVisibilityUtils.show(loadingView);
    }

    @Override
    public void hideLoading2() {
        ViewVisibilityUtils.hide(loadingView);
    }

    /**
     * Sizes the preview and shows RecordV2Fragment. Below Android M, permissions are granted at
     * install time, so the camera starts directly. Otherwise the runtime permission flow takes
     * over, and its callbacks call initCameraAndEffects.
     */
    private void initAfterPermission() {
        applyPreviewRatio();
        resetStickerState();
        initRecordFragment();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hideNoPermissionView();
            initCameraAndEffects();
        } else {
            requestPermissions();
        }
    }

    // Continues initialization once the model resource download reports success.
    private void registerResourceReceiver() {
        resourceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If reading the category throws, category stays null, so the SUCCESS check below
                // fails and the loading view stays up. Any status other than SUCCESS also leaves
                // it up.
                ResourceManager.Category category = null;
                try {
                    category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                Log.d("MainCameraActivity", "onReceive " + category + " " + status);
                if (category == ResourceManager.Category.MODEL && status == ResourceIntent.Status.SUCCESS) {
                    Log.d("MainCameraActivity", "model resource loading SUCCESS");
                    hideLoading2();
                    initAfterPermission();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
        // ResourceManager reports through the app's local broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(resourceReceiver, intentFilter);
    }

    /**
     * Skips unregistering when no receiver was created, and only prints any exception the
     * broadcast manager throws.
     */
    private void unregisterResourceReceiver() {
        if (resourceReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(resourceReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void applyPreviewRatio() {
        // Mode 3 is written first, so the check that follows passes as long as the preference
        // keeps the value just stored.
        Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).setResolutionRatioMode(3);
        if (Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).getResolutionRatioMode() == 3) {
            int screenWidth = DisplayUtils.getScreenWidth();
            int screenHeight = DisplayUtils.getScreenHeight(this);

            // Pad the container vertically so the preview keeps a 16:9 area
            int diff = (int) (screenHeight - screenWidth * 16 / 9F);

            // Half the surplus height goes to each side. For example, a 1080x2400 screen needs
            // 1080*16/9 = 1920 px, so diff is 480 and each padding is 240. Integer division drops
            // an odd pixel, and a screen shorter than 16:9 gives negative padding.
            mMainContainer.setPadding(0, diff / 2, 0, diff / 2);
        }
    }

    /**
     * Creates the permission helper and wires its callbacks. checkPermissions(true) starts the
     * check, and system results return through onRequestPermissionsResult.
     */
    private void requestPermissions() {
        permissionHelper = new CameraPermissionHelper(this);
        permissionHelper.setPermissionListener(new CameraPermissionHelper.PermissionListener() {
            @Override
            public void onCameraPermissionGranted() {

            }

            @Override
            public void onPermissionsGranted() {
                // On grant, the flag is persisted and the pipeline is built.
                // westerosService.resume() is called here because onResume ran before the service
                // existed.
                Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).setIsAllPermissionPassed(true);
                hideNoPermissionView();
                initCameraAndEffects();
                westerosService.resume();
            }

            @Override
            public void onPermissionsDenied() {
                // On denial the view is shown only if it is not already up, so its click streams
                // are not subscribed twice.
                if (!noPermissionShown) {
                    showNoPermissionView(false);
                }
            }

            @Override
            public void onPermissionRequestFailed() {
                // A failed request still builds the pipeline, but the no-permission view is left
                // as it is.
                initCameraAndEffects();
            }

            @Override
            public void onCameraReady(boolean ready) {
                // ready true shows the no-permission view with the settings path; false hides it.
                if (ready) {
                    showNoPermissionView(true);
                } else {
                    hideNoPermissionView();
                }
            }
        });
        permissionHelper.checkPermissions(true);
    }

    /**
     * Order matters. The WesterosService is created first because bindViewListeners reads it in
     * debug mode and the tap and zoom handlers use it. Fragments are added only after
     * FragmentHelper exists. On a repeated call, initWesterosService reloads resources on the
     * existing service instead of creating another one.
     */
    private void initCameraAndEffects() {
        HardwareEncodeHelper.init(KwaiApp.getAppContext());
        StoragePaths.ensureDirectories();

        Targaryen.getService(mSelf, IInitService.class).init(mSelf);

        initWesterosService();
        initCoreComponents();
        initFragments();
        bindViewListeners();
        initResolutionMask();
        initHardwareEncode();

        initBeautyHelper();

        registerMusicListener();
    }

    private void initBeautyHelper() {
        // Uses the application context so the upload does not hold the activity.
        EncodeConfigHelper.uploadDeviceInfo(mSelf.getApplicationContext());
    }


    private void registerMusicListener() {
        // When a sticker brings its own music, the music button is dimmed to 0.5 alpha and tagged
        // TRUE; otherwise it goes back to full alpha and is tagged FALSE. Music is unmuted when
        // such music appears and keepPlaying is false. Callbacks arriving while the activity is
        // finishing are ignored.
        SelectManager.getInstance().addOnMusicAppearByStickerListener((appear, entity, keepPlaying) -> {
            if (!isFinishing()) {
                if (appear && entity != null) {
                    vShowMusic.setAlpha(0.5f);
                    vShowMusic.setTag(Boolean.TRUE);
                } else {
                    vShowMusic.setAlpha(1.0f);
                    vShowMusic.setTag(Boolean.FALSE);
                }
                if (appear && !keepPlaying) {
                    setMusicMuted(false);
                }
            }
        });
    }

    private void playBottomPanelAnimation(boolean show, AnimatorListenerAdapter animatorListenerAdapter) {
        // For a hide (show false), the listener's end callback is called synchronously with a null
        // animator. For a show, nothing is called.
        if (!show) {
            animatorListenerAdapter.onAnimationEnd(null);
        }
    }

    @SuppressLint("RxLeakedSubscription")
    private void showNoPermissionView(boolean shouldGotoSetting) {
        noPermissionShown = true;
        vNoPermissionLayout.setVisibility(View.VISIBLE);
        if (shouldGotoSetting) {
            vNoPermissionLayout.setOnClickListener(v -> permissionHelper.showCameraMicDenied());
        } else {
            vNoPermissionLayout.setOnClickListener(v -> permissionHelper.checkPermissions(true));
        }

        // Import clicks are limited to one per second. Without storage write permission, a dialog
        // is shown instead of opening the album.
        RxView.clicks(vImportPermissionView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(v -> {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        DialogFactory.createOkDialog(mSelf).setTitle(mSelf.getString(R.string.permission_denied_title, "相册读取"))
                                .setMessageRes(R.string.no_permission_prompt)
                                .setOkRes(R.string.i_know)
                                .show(null).show();
                    } else {
                        resetStickerState();
                        openAlbumImport();
                    }
                });

        RxView.clicks(vBackPermissionView)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(v -> finish());

        // Showing this view also records that the popup need not be shown.
        Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).setIsNeedShowPopup(false);
    }

    private void hideNoPermissionView() {
        noPermissionShown = false;
        vNoPermissionLayout.setVisibility(View.GONE);
    }

    private void initRecordFragment() {
        // The navigator is created lazily here because this runs before initCameraAndEffects. The
        // shoot-mode listener is attached before the fragment is shown.
        initFragmentHelper();
        RecordV2Fragment recordV2Fragment = fragmentNavigator.createFragment(RecordV2Fragment.class);
        recordV2Fragment.setOnShootModeChangeListener(shootModeListener);
        fragmentNavigator.showFragmentImmediately(RecordV2Fragment.class, recordV2Fragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper turns the system result into the listener callbacks set in
        // requestPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (firstWindowFocus) {
            firstWindowFocus = false;
        }
    }

    @Override
    public void onResume() {
        // Until camera setup has run, the helpers are null, so a resume during the model download
        // or the permission prompt only resumes sticker audio and music.
        super.onResume();
        Log.d("MainCameraActivity", "onResume");
        if (westerosService != null) {
            westerosService.resume();
            FlashHandler.getInstance().resume(westerosService);
        }
        if (cameraHelper != null) {
            cameraHelper.resume(mSelf);
        }

        if (controlHelper != null) {
            controlHelper.requestFocus();
        }

        if (((StickerEngine) BaseStickerManager.getManager(false)).getAudioController() != null) {
            ((StickerEngine) BaseStickerManager.getManager(false)).getAudioController().resume();
        }

        MusicMediaPlayer.getInstance().resumeMusic();
    }

    /**
     * Leaves zoomSupported unchanged when no WesterosService is bound or the lookup throws. A null
     * camera controller sets it to false.
     */
    private void checkZoomSupport() {
        try {
            WesterosService service = Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class);
            if (service != null) {
                CameraController controller = service.getCameraService();
                this.zoomSupported = controller != null && controller.isZoomSupported();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCoreComponents() {
        // initFragmentHelper does nothing here when initRecordFragment has already created the
        // navigator. initFlash applies the stored music mute state, and bindStickerContainer wires
        // sticker rendering into the effect controllers.
        initHelpers();
        initFragmentHelper();
        refreshTimerIcon();
        initFlashAndZoom();
        initFlash();
        initStickerHelper();
        bindStickerContainer();
    }

    private void initResolutionMask() {
        ResolutionRatioService.getInstance().registerMaskView(mSelf, vRenderContent, vRenderMask);
        // The block is posted so it runs after layout, when the render view has its size. init
        // always receives mode 3, the same value applyPreviewRatio stores.
        vRenderContent.post(() -> {
            int mode = Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).getShootMode() == 0
                    ? 0
                    : 1;

            if (Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).getResolutionRatioMode() == -1 && mode == 1) {

            }
            ResolutionRatioService.getInstance().init(mSelf, 3);
        });
    }

    private void initHelpers() {
        // Stores the orientation and session singletons that onResume, onPause and onDestroy act
        // on.
        cameraHelper = OrientationListener.getInstance();
        sessionHelper = SessionHelper.getInstance(mSelf);
    }

    private void initFragmentHelper() {
        if (fragmentNavigator == null) {
            fragmentNavigator = new FragmentHelper(R.id.rl_fragment_container, getSupportFragmentManager());
        }
    }

    private void initFlashAndZoom() {
        // FlashHandler is initialised before refreshFlashIcon reads its state.
        FlashHandler.getInstance().init(mSelf);
        refreshFlashIcon();
    }

    private void initFlash() {
        // Applies the stored music mute preference to both the music player and sticker audio.
        setMusicMuted(Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).isMusicMute());
    }

    private void setMusicMuted(boolean muted) {
        // Muting sets the music volume to 0 and unmuting sets it to 1. Sticker audio is muted as
        // well whenever the sticker engine has an audio controller.
        MusicMediaPlayer.getInstance().setMusicVolume(muted ? 0f : 1f);
        if (((StickerEngine) BaseStickerManager.getManager(false)).getAudioController() != null) {
            ((StickerEngine) BaseStickerManager.getManager(false)).getAudioController().setMute(muted);
        }
    }

    private void initStickerHelper() {
        // onResume requests audio focus through this helper, and onDestroy abandons it.
        controlHelper = new AudioFocusHelper(mSelf);
    }

    private void bindStickerContainer() {
        // Sticker views render inside vStickerContainer.
        BaseStickerManager.getManager(false).attachView(mSelf, vStickerContainer);
        // The sticker and MV panels apply through this activity's operator, which forwards to the
        // effect controller; onDestroy releases the operator and the controllers.
        EffectController effectController = new EffectController(mSelf);
        OperatorManager.getInstance().getOperator(mSelf).setController(effectController);
        effectControllers.addController(effectController);
        effectControllers.addController(new Controller() {
            @Override
            public int getEventFlag() {
                // Handles only events under flag 0x200000. Any other event id makes onHandleEvent
                // return false, so this controller leaves the event unhandled.
                return 0x200000;
            }

            @Override
            public boolean onHandleEvent(ControllerEvent event) {
                // 2097156 loads a sticker and reports it once the manager shows it; 2097157
                // unloads one.
                if (event.eventId != 2097156 && event.eventId != 2097157) {
                    return false;
                }
                StickerEntity sticker = (StickerEntity) event.args[0];
                BaseStickerManager manager = BaseStickerManager.getManager(false);
                if (event.eventId == 2097156) {
                    manager.showSticker(mSelf, sticker);
                } else {
                    manager.removeSticker(mSelf, sticker);
                }
                // The callback runs only when the sticker's material id is in the manager's list
                // after the call. After a removal, it therefore runs only if that id is still
                // listed.
                if (event.callback != null && manager.getMaterialIds().contains(sticker.getMaterialId())) {
                    event.callback.accept(new StickerSelection(sticker, null));
                }
                return true;
            }
        });
    }

    private void initHardwareEncode() {
        DecodeConfigHelper.fetchDecodeConfig(mSelf.getApplicationContext());
    }

    private void initFragments() {
        // MvTipsFragment is registered under its simple name with the true flag, while the other
        // panels are keyed by class. The MV fragment also receives gestures from the focus view.
        MvTipsFragment fragment = fragmentNavigator.createFragment(MvTipsFragment.class);
        fragmentNavigator.addFragment(MvTipsFragment.class.getSimpleName(), fragment, true);

        HomeMvFragment mvFragment = fragmentNavigator.createFragment(HomeMvFragment.class);
        vFocusMeteringView.addListener(mvFragment.simpleGestureListener());
        fragmentNavigator.addFragment(HomeMvFragment.class, mvFragment);

        Bundle bundle = new Bundle();
        bundle.putBoolean("in_edit", false);
        BaseFragment stickerFragment = fragmentNavigator.createFragment(StickerNewFragment.class);
        // The sticker fragment is added with in_edit set to false in its arguments.
        fragmentNavigator.addFragment(StickerNewFragment.class, stickerFragment, bundle);

        BaseFragment adjustBeautifyFragment = fragmentNavigator.createFragment(AdjustBeautifyFragment.class);
        fragmentNavigator.addFragment(AdjustBeautifyFragment.class, adjustBeautifyFragment);
    }

    private void initWesterosService() {
        // A repeated call only reloads resources and the face magic config on the existing
        // service. Callbacks and service bindings are set up only on the first call.
        if (westerosService != null) {
            // load resource again
            ((WesterosService) westerosService).initWesterosResource(mSelf);
            ((WesterosService) westerosService).initFaceMagicConfig(mSelf);
        } else {
            westerosService = new WesterosService(mSelf, vRenderContent);
            westerosService.setCameraStateCallback(new CameraController.CameraStateListener() {

                @Override
                public void onStateChange(CameraController.CameraState newState, CameraController.CameraState oldState) {
                    // Any camera state change moves pageStatus from its initial 2 to 1.
                    // getPageParams reports this value under "status".
                    pageStatus = 1;
                    // Only the Opening-to-Preview transition, a camera that has just finished
                    // opening, reapplies zoom. After a switch it resets to minZoom; otherwise it
                    // restores currentZoom, so 2.0 stays 2.0.
                    if (newState == CameraController.CameraState.PreviewState && oldState == CameraController.CameraState.OpeningState) {
                        if (switchingCamera) {
                            applyZoom(minZoom);
                            // The empty Observable completes on the main thread, so its completion
                            // action moves the seek bar there. Progress minZoom - 1 is 0.
                            Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, () -> {
                                vZoomSeekBar.setProgress(minZoom - 1.0f);
                            }, Functions.emptyConsumer());
                            switchingCamera = false;
                        } else {
                            applyZoom(currentZoom);
                        }
                    }
                    // Every state change is forwarded to the permission helper once that helper
                    // exists.
                    if (permissionHelper != null) {
                        permissionHelper.onCameraStateChanged(newState);
                    }
                }

                @Override
                public void onOpenCameraFailed(ErrorCode errorCode, Exception e) {
                }
            });
            westerosService.setAudioStateCallback(new AudioController.AudioStateListener() {
                @Override
                public void onStateChanged(AudioController.AudioState newState, AudioController.AudioState oldState) {

                }

                @Override
                public void onError(ErrorCode errorCode) {
                    // Only a microphone open failure is reported to the permission helper, and the
                    // report runs on the UI thread.
                    if (errorCode.equals(ErrorCode.AUDIO_MICROPHONE_OPEN_FAILED)) {
                        runOnUiThread(() -> {
                            if (permissionHelper != null) {
                                permissionHelper.onPermissionsReady();
                            }
                        });
                    }
                }
            });
            // applyZoom, checkZoomSupport and the tap handler find the camera through
            // getBindActivityLifeCycleService, so this binding must exist before any of them work.
            Targaryen.getService(mSelf, ActivityLifeCycleService.class).bindService(mSelf, westerosService);
            MVManager.getInstance(false).bindService(mSelf, westerosService);
        }
    }

    private void bindViewListeners() {
        vFocusMeteringView.addListener(new FocusMeteringAdapter() {
            @Override
            public void onHorizontalScroll(boolean isLeftToRight) {
            }

            @Override
            public void onClick(Rect[] rect, int rawX, int rawY) {
                // With a service present, a tap switches auto AF/AE to tap mode, then meters the
                // tapped rects against the render view's width and height.
                if (westerosService != null) {
                    vFocusMeteringView.startFocusAnimation();

                    if (Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class).getCameraService().getAFAEMode() == AFAEController.AFAEMode.Auto) {
                        Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class).getCameraService().setAFAETapMode();
                    }

                    int width = vRenderContent.getWidth();
                    int height = vRenderContent.getHeight();

                    Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class).getCameraService().setAFAEMeteringRegions(rect, new int[]{1000}, width, height, DisplayLayout.FIX_WIDTH_HEIGHT);
                }
                // Every tap returns to RecordV2Fragment. Only while shooting is ready does it also
                // resume sticker audio and call hideBottomControls after 200 ms.
                fragmentNavigator.showFragment(RecordV2Fragment.class, true, 0, R.anim.bottom_out_anim);
                if (shootReady) {
                    resetStickerState();
                    hideBottomControlsDelayed(200);
                }
            }

            @Override
            public void onZoomStart() {
                vZoomSeekBar.show();
                vZoomSeekBar.cancelHide();
            }

            @Override
            public void onZoomProcess(float factor) {
                // The pinch factor scales the last applied zoom. For example, currentZoom 2.0 with
                // factor 1.1 requests 2.2, while 3.8 with factor 1.2 requests 4.56, which is
                // clamped to 4. The bar then shows currentZoom - 1 on a range of maxZoom - 1 = 3.
                float zoom = currentZoom * factor;
                vZoomSeekBar.show();
                applyZoom(zoom);
                vZoomSeekBar.setMaxProgress(maxZoom - 1.0f);
                vZoomSeekBar.setProgress(currentZoom - 1.0f);
            }

            @Override
            public void onZoomEnd() {
                vZoomSeekBar.scheduleHide();
            }
        });

        vZoomSeekBar.setOnSlideChangeListener(new VerticalSeekBar.OnSlideChangeListener() {

            @Override
            public void onSlideStart(VerticalSeekBar seekBar, float value) {
                vZoomSeekBar.cancelHide();
            }

            @Override
            public void onSlideChanged(VerticalSeekBar seekBar, float value) {
                // Slider values are offsets from 1x, so a value of 1.5 requests zoom 2.5. Changes
                // apply only while the bar is shown.
                if (vZoomSeekBar.isShown()) {
                    applyZoom(1f + value);
                }
            }

            @Override
            public void onSlideEnd(VerticalSeekBar seekBar, float value) {
                if (vZoomSeekBar.isShown()) {
                    vZoomSeekBar.scheduleHide();
                }
            }
        });
        RxView.clicks(vBack).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> finish());
        // Opening the MV panel posts MVListStateChangeEvent(1) and BottomPanelEvent(1), then calls
        // showBottomControls after 200 ms.
        RxView.clicks(vMV).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> {
            resetStickerState();
            EventBus.getDefault().post(new MVListStateChangeEvent(1));
            EventBus.getDefault().post(new BottomPanelEvent(1));
            fragmentNavigator.showFragment(HomeMvFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
            showBottomControlsDelayed(200);
        });
        RxView.clicks(vMainSwitchCamera).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> switchCamera2());
        RxView.clicks(vSetTimeFunction).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> toggleCaptureTimer());
        RxView.clicks(vSwitchFlashFunction).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> switchFlash());
        RxView.clicks(vShowSticker).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> {
            resetStickerState();
            openStickerPanelIdle();
        });
        RxView.clicks(vShowMusic).throttleFirst(1000, TimeUnit.MILLISECONDS).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> {
        });
        RxView.clicks(vAdjustBeautifyFunction).compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(v -> openBeautifyPanel());
        reportPreviewSize();

        // In debug mode, the stats listener sets the debug text through vDebug.post so the change
        // happens on the UI thread.
        if (DebugConfig.getInstance(mSelf).isDebugMode()) {
            vDebug.setVisibility(View.VISIBLE);
            westerosService.getStatsService().setListener(new StatsListener() {
                @Override
                public void onDebugInfo(String s) {
                    vDebug.post(() -> vDebug.setText(s));
                }

                @Override
                public void onSessionSegmentStats(SessionSegmentStats stats) {

                }

                @Override
                public void onReportJsonStats(String json) {
                }
            });
        }
    }

    private void reportPreviewSize() {
       // Posting waits for layout, so the container's measured width and height are what is stored
       // in global data.
       mMainContainer.post(() -> {
           if (!isFinishing()) {
              Targaryen.getService(mSelf, IDataService.class).globalData().setPictureViewSize(new int[]{mMainContainer.getWidth(), mMainContainer.getHeight()});
           }
       });
    }

    private boolean isPhotoMode() {
        // Shoot mode 0 is photo mode. onPause resets the flash only outside it.
        return Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).getShootMode() == 0;
    }

    private void applyZoom(float zoom) {
        // Support is checked again on each call. Values are clamped to [minZoom, maxZoom], so 5.0
        // becomes 4.0 and 0.5 becomes 1.0. currentZoom changes only when the camera is zoomable
        // and a service is bound.
        checkZoomSupport();
        if (zoom >= maxZoom) {
            zoom = maxZoom;
        }
        if (zoom <= minZoom) {
            zoom = minZoom;
        }
        if (zoomSupported && null != Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class)) {
            Targaryen.getService(mSelf, ActivityLifeCycleService.class).getBindActivityLifeCycleService(mSelf, WesterosService.class).getCameraService().setZoom(zoom);
            currentZoom = zoom;
        }
    }

    private void resetStickerState() {
        // Resumes the sticker engine's audio when it has an audio controller; no other sticker
        // state is touched.
        if (((StickerEngine) BaseStickerManager.getManager(false)).getAudioController() != null) {
            ((StickerEngine) BaseStickerManager.getManager(false)).getAudioController().resume();
        }
    }

    private void toggleCaptureTimer() {
        // Cycles the timer setting between 0 and 1. 0 becomes 1, 1 becomes 0, and other stored
        // values fold into that range, so 2 becomes 1.
        int timeToShootType = Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).timeToShootType();
        timeToShootType++;
        timeToShootType = timeToShootType % 2;
        Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).setTimeToShootType(timeToShootType);
        refreshTimerIcon();
    }

    private void refreshTimerIcon() {
        // Type 1 shows the 3 s timer icon; any other value shows the timer-off icon.
        if (Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).timeToShootType() == 1) {
            ResourceStrings.setDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_3s);
        } else {
            ResourceStrings.setDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_off);
        }

    }

    private void switchFlash() {
        // The icon is redrawn from FlashHandler's state after the toggle.
        FlashHandler.getInstance().switchFlash(mSelf, westerosService);
        refreshFlashIcon();
    }

    private void openBeautifyPanel() {
        // Shows the beauty panel, resumes sticker audio, calls showBottomControls after 200 ms and
        // posts BottomPanelEvent(1).
        fragmentNavigator.showFragment(AdjustBeautifyFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
        resetStickerState();
        showBottomControlsDelayed(200);
        EventBus.getDefault().post(new BottomPanelEvent(1));
    }

    private void switchCamera2() {
        // Flags the switch so the camera state callback resets zoom once the new camera reaches
        // preview. The stored facing flag is inverted after the switch request, and flash is
        // updated for the new side.
        switchingCamera = true;
        boolean currentFacingFront = Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).cameraFacing();
        westerosService.getCameraService().switchCamera(!currentFacingFront);
        Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).setCameraFacing(!currentFacingFront);
        FlashHandler.getInstance().switchCameraFace(!currentFacingFront, westerosService);
        refreshFlashIcon();
    }

    private void refreshFlashIcon() {
        // When cameraFacing is true, the flash button is disabled and drawn at 0.4 alpha. The icon
        // still follows FlashHandler's flash state either way.
        boolean enabled = FlashHandler.getInstance().getFlashState();
        boolean frontCamera = Targaryen.getService(mSelf, IDataService.class).sharedPreferences(mSelf).cameraFacing();
        vSwitchFlashFunction.setEnabled(!frontCamera);
        vSwitchFlashFunction.setAlpha(frontCamera ? 0.4f : 1f);
        if (enabled) {
            ResourceStrings.setDrawable(vSwitchFlashFunction, R.drawable.shoot_icon_flash_on);
        } else {
            ResourceStrings.setDrawable(vSwitchFlashFunction, R.drawable.shoot_icon_flash_off);
        }
    }

    private void openStickerPanelIdle() {
        // Idle variant of the sticker panel. It shows the switch-camera button, posts
        // MVListStateChangeEvent(1) and BottomPanelEvent(1), and calls showBottomControls after
        // 200 ms.
        fragmentNavigator.showFragment(StickerNewFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
        EventBus.getDefault().post(new StickerStateEvent(StickerStateEvent.STICKER_OPEN_IN_IDLE));
        vMainSwitchCamera.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new MVListStateChangeEvent(1));
        EventBus.getDefault().post(new BottomPanelEvent(1));
        showBottomControlsDelayed(200);
    }

    private void openAlbumImport() {
        // Album navigation goes through the INavigator service.
        Targaryen.getService(mSelf, INavigator.class).toAlbumImport(mSelf);
    }

    /**
     * Passes vBottomControl to ViewVisibilityUtils.show, while showBottomControls passes it to
     * hide. The delayed variants do the same after the given number of milliseconds.
     */
    private void hideBottomControls() {
        ViewVisibilityUtils.show(vBottomControl);
    }

    private void hideBottomControlsDelayed(long delay) {
        ViewVisibilityUtils.showDelayed(delay, vBottomControl);
    }

    private void showBottomControls() {
        ViewVisibilityUtils.hide(vBottomControl);
    }

    private void showBottomControlsDelayed(long delay) {
        ViewVisibilityUtils.hideDelayed(delay, vBottomControl);
    }

    /**
     * Passes the back, flash, switch-camera and timer views to show. showRecordControls makes the
     * same views invisible while recording.
     */
    public void hideRecordControls() {
        ViewVisibilityUtils.show(vBack);
        ViewVisibilityUtils.show(vSwitchFlashFunction);
        ViewVisibilityUtils.show(vMainSwitchCamera);
        ViewVisibilityUtils.show(vSetTimeFunction);
    }

    public void showRecordControls() {
        ViewVisibilityUtils.setInvisible(vBack);
        ViewVisibilityUtils.setInvisible(vSwitchFlashFunction);
        ViewVisibilityUtils.setInvisible(vMainSwitchCamera);
        ViewVisibilityUtils.setInvisible(vSetTimeFunction);
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        // Outside photo mode, the flash is reset on pause and its icon redrawn. super.onPause runs
        // last, after the camera and audio have been paused.
        if (westerosService != null) {
            westerosService.pause();
            FlashHandler.getInstance().pause(westerosService);
            if (!isPhotoMode()) {
                FlashHandler.getInstance().resetFlash();
                refreshFlashIcon();
            }
        }
        if (cameraHelper != null) {
            cameraHelper.pause(mSelf);
        }

        MusicMediaPlayer.getInstance().pauseMusic();

        if (((StickerEngine) BaseStickerManager.getManager(false)).getAudioController() != null) {
            ((StickerEngine) BaseStickerManager.getManager(false)).getAudioController().pause();
        }
        Log.d("MainCameraActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Fragments get the key first, and a key they consume never reaches the activity.
        if (fragmentNavigator != null && fragmentNavigator.dispatchKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fragments see every result before the request codes handled here.
        if (fragmentNavigator != null) {
            fragmentNavigator.dispatchActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 101:
            case 102:
                if (resultCode == RESULT_OK) {
                    // Unless sourceType is 4, a successful result just closes the camera, and the
                    // early return skips super.onActivityResult. With sourceType 4, the result is
                    // forwarded only when it carries an EXTRA_STREAM parcelable.
                    if (VideoActivity.sourceType != 4) {
                        finish();
                        return;
                    } else {
                        if (data != null && data.getExtras() != null && data.getExtras().getParcelable(Intent.EXTRA_STREAM) != null) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }
                break;
            case 103:
                // Code 103 hands a successful result to the caller and closes. Unhandled codes
                // only reach super.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Log.d("MainCameraActivity", "onDestroy");
        // Teardown releases the camera service first, then fragments, audio focus, sessions and
        // the receiver, and finally the shared managers and controllers. Fields are nulled so
        // later null checks skip them.
        if (westerosService != null) {
            westerosService.dispose();
            westerosService = null;
        }
        if (fragmentNavigator != null) {
            fragmentNavigator.releaseFragments();
            fragmentNavigator = null;
        }

        if (controlHelper != null) {
            controlHelper.abandonFocus();
            controlHelper = null;
        }

        if (sessionHelper != null) {
            sessionHelper.release(mSelf);
            sessionHelper = null;
        }

        unregisterResourceReceiver();

        vFocusMeteringView.release();
        ResolutionRatioService.getInstance().dispose();
        SessionHelper.getInstance(mSelf).release(mSelf);

        // The service is unbound before MVManager and the sticker manager are disposed; both were
        // given this activity's service or view.
        Targaryen.getService(mSelf, ActivityLifeCycleService.class).unBindService(this);

        MVManager.getInstance(false).dispose();
        BaseStickerManager.getManager(false).release();
        OperatorManager.getInstance().getOperator(mSelf).release();
        effectControllers.onDestroy();

        SelectManager.getInstance().dispose();

        super.onDestroy();

    }

    @Override
    protected String getPageName() {
        return "COVER_CAMERA";
    }

    @Override
    protected Bundle getPageParams() {
        Bundle bundle = super.getPageParams();
        bundle.putInt("status", pageStatus);
        return bundle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(UserBatch profileUpdateEvent) {
        Log.d("MainCameraActivity", "onProfileUpdate");
        // A profile update whose guide has been shown closes the camera.
        if (profileUpdateEvent != null && profileUpdateEvent.guideShown) {
            finish();
        }
    }

    /**
     * Set on RecordV2Fragment. Entering timer mode switches an applied sticker to the KD type and
     * saves user sticker 3 with null. It also forces the timer icon off and disables the timer
     * button at 0.4 alpha. Leaving timer mode restores the icon from the stored timer type.
     */
    private ShootManager.OnShootModeChangeListener shootModeListener = isTimerMode -> {

        refreshFlashIcon();
        resetStickerState();
        if (isTimerMode) {
            if (BaseStickerManager.getManager(false).isStickerApplied()) {
                BaseStickerManager.getManager(false).switchStickerType(mSelf, StickerType.KD);
                SelectManager.getInstance().saveUserSticker(3, null);
            }
        }

        if (isTimerMode) {
            ResourceStrings.setDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_off);
        } else {
            refreshTimerIcon();
        }
        vSetTimeFunction.setEnabled(!isTimerMode);
        vSetTimeFunction.setAlpha(isTimerMode ? 0.4f : 1f);
    };

}
