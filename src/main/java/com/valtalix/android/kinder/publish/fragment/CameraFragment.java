/*
 * Hosts a camera screen with a photo mode (recordMode 0, a capture button) and a video mode
 * (recordMode 1, a record button with segment progress). onCreateView reads the mode from the
 * arguments, binds the views and starts loading MV data. onActivityCreated builds a
 * ControllerRootImpl, registers the rendering, permission, effect, focus, flash, sticker, capture,
 * record, exposure, menu and bottom-overlay controllers, and attaches the root to the fragment
 * lifecycle. Menu handlers post events or call controllers, while the record controller calls back
 * through CameraEventListener to drive the progress views and an optional RecordListener.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.camerasdk.render.VideoSurfaceView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.CameraNewViewModel;
import com.valtalix.android.kinder.camera.editor.ControllerInitHelper;
import com.valtalix.android.kinder.camera.editor.material_model.MvDataManager;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.westeros.controller.CStickerController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.CameraEventListener;
import com.valtalix.android.kinder.camera.editor.westeros.controller.CameraFlashController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.CaptureController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EffectController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.ExposureZoomController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.FocusController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.PermissionController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.RecordController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.WesterosController;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.manager.data.globaldata.GlobalDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.RoundProgressBtn;
import com.valtalix.android.kinder.camera.widget.RoundProgressView;
import com.valtalix.android.kinder.contorller.controller.ControllerRootImpl;
import com.valtalix.android.kinder.publish.fragment.overlay.CameraOverlayController;
import com.valtalix.android.kinder.publish.fragment.overlay.MenuController;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.velbeno.utility.AppConfig;

import java.util.List;

/**
 * Camera screen with a photo mode and a video mode. The controller root observes the fragment's
 * lifecycle, and the fragment also receives MV data and camera callbacks.
 */
public class CameraFragment extends BaseFragment implements LifecycleOwner, MvDataManager.DataLoadListener, CameraEventListener {
    /**
     * Renders into videoSurfaceView, and onHiddenChanged pauses and resumes it directly.
     */
    private WesterosController videoController;
    private CameraOverlayController bottomMenuController;
    private CaptureController captureController;
    private RecordController recordController;
    /**
     * Created by ControllerInitHelper, and it carries the flash and camera-facing events posted by
     * the menu handlers.
     */
    private PermissionController eventController;
    /**
     * Created in initControllers during onActivityCreated and null before that, so nothing may use
     * it earlier.
     */
    private ControllerRootImpl controllerRoot;

    /**
     * Stays true unless setRecordListener has been called. It is read when RecordController is
     * built and again in setupViews, so it only takes effect if the listener is set before
     * onActivityCreated.
     */
    private boolean layoutAdjust = true;
    private RecordListener listener;
    /**
     * Not persisted, so each new fragment starts with the flash off, while camera facing is
     * reloaded from shared preferences.
     */
    private boolean flashOn;
    private boolean cameraFacingFront;

    private CameraNewViewModel viewModel;

    /**
     * 0 selects photo mode and 1 selects video mode; setRecordMode treats any other value as
     * photo.
     */
    private int recordMode;

    View contentView;
    @BindView(R.id.segment_progress_bar)
    RoundProgressView vSegmentProgress;
    @BindView(R.id.pb_part_record)
    RoundProgressBtn vPartRecord;
    @BindView(R.id.rl_beautify)
    View vBeautify;
    @BindView(R.id.iv_magic)
    View vMagic;
    @BindView(R.id.iv_switch_mv)
    View vMv;
    @BindView(R.id.include_main_menu_h5_enter)
    View vMainMenu;

    @BindView(R.id.main_menu_flash)
    TextView vSwitchFlashFunction;

    @BindView(R.id.main_menu_set_time)
    TextView vSetTimeFunction;
    @BindView(R.id.btn_record_tip)
    View vRecordTip;
    @BindView(R.id.render_content)
    VideoSurfaceView videoSurfaceView;
    @BindView(R.id.rl_main_container)
    ViewGroup rootContainer;
    @BindView(R.id.rl_bottom_control)
    ViewGroup vBottomControl;

    //照片界面
    @BindView(R.id.btn_capture)
    View vCapture;

    //视频界面
    @BindView(R.id.btn_record)
    View vRecord;

    @BindView(R.id.btn_next)
    View vNext;

    @BindView(R.id.vertical_seek_bar_group_view_stub)
    ViewStub mVerticalSeekbarStub;


    /**
     * Stores the mode under RECORD_MODE, the key that onCreateView reads back.
     */
    public static CameraFragment newInstance(int mode) {
        CameraFragment fragment = new CameraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("RECORD_MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recordMode = getArguments().getInt("RECORD_MODE");
        contentView = inflater.inflate(R.layout.layout_camera, container, false);
        // Fills every @BindView field and wires the @OnClick handlers; setRecordMode below depends
        // on these views.
        ButterKnife.bind(this, contentView);
        viewModel = ViewModelProviders.of(this).get(CameraNewViewModel.class);
        cameraFacingFront = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).cameraFacing();
        // Starts the MV data load, whose results arrive in onDataLoaded.
        registerMaterialListener();
        if (getArguments() != null) {
            // At this point recordController and bottomMenuController are still null, so only the
            // mode views and the timer icon are updated.
            setRecordMode(recordMode);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The size read is queued here but only runs once the container has been laid out.
        updatePictureSize();

        // The fragment's own lifecycle brings controllerRoot its start, resume, pause and
        // destroy.
        initControllers();
        // controllerRoot is created by initControllers just above, so this call cannot move
        // earlier.
        getLifecycle().addObserver(controllerRoot);
        setupViews();

        eventController.setProceedWhenReady(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment re-applies its mode, which also cancels any recording in
        // progress.
        if (isVisible()) {
            setRecordMode(recordMode);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            videoController.onPause();
        } else {
            setRecordMode(recordMode);
            videoController.onResume();
        }
    }

    private void setupViews() {
        adjustTitleMargin(vMainMenu);
        updateFlashState();
        updateTimeDelayState(SharedPreferencesDataRepos.getInstance(AppConfig.appContext).timeToShootType());

        // Skipped when a RecordListener was set before onActivityCreated.
        if (layoutAdjust) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vBottomControl.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dpToPx(4.0f);
            vBottomControl.setLayoutParams(layoutParams);
        }
    }

    /**
     * 注册监听
     */
    private void registerMaterialListener() {
        MvDataManager.Companion.getInstance().loadFilterResources(this);
    }

    private void initControllers() {
        controllerRoot = ControllerInitHelper.newControllerRoot();
        eventController = ControllerInitHelper.initPermissionController(getActivity(), controllerRoot, rootContainer);
        videoController = ControllerInitHelper.initWesterosController(getActivity(), videoSurfaceView);

        // videoController is added to the root here, and the remaining controllers are added in
        // addControllers.
        controllerRoot.addController(videoController);

        addControllers(getActivity(), controllerRoot, rootContainer);
    }

    /**
     * Registers the remaining controllers in order and then calls onInit once on the root, so
     * every controller exists before any is initialised. captureController, recordController and
     * bottomMenuController are kept in fields for the click handlers and for setRecordMode.
     */
    public void addControllers(@NonNull Activity activity, @NonNull ControllerRootImpl controllerRoot, @NonNull ViewGroup rootContainer) {
        //edit
        EffectController effectController = new EffectController(activity);
        // The operator for this activity is given the effect controller, and onDestroy releases
        // that operator.
        OperatorManager.getInstance().getOperator(activity).setController(effectController);
        controllerRoot.addController(effectController);
        controllerRoot.addController(new FocusController(activity, rootContainer));
        controllerRoot.addController(new CameraFlashController(activity, true, SharedPreferencesDataRepos.getInstance(AppConfig.appContext).isCaptureFlashOpen()));
        controllerRoot.addController(new CameraFlashController(activity, true, SharedPreferencesDataRepos.getInstance(AppConfig.appContext).isCaptureFlashOpen()));
        controllerRoot.addController(new CStickerController(getActivity()));

        //capture
        captureController = new CaptureController(getActivity(), rootContainer, vCapture);
        this.controllerRoot.addController(captureController);

        //record
        recordController = new RecordController(getActivity(), rootContainer, vRecord, layoutAdjust, this);
        this.controllerRoot.addController(recordController);

        this.controllerRoot.addController(new ExposureZoomController(mVerticalSeekbarStub));

        this.controllerRoot.addController(new MenuController(getActivity()));

        //底部切换
        bottomMenuController = new CameraOverlayController(new FragmentHelper(R.id.rl_fragment_container, getActivity().getSupportFragmentManager()), vBottomControl, listener);
        this.controllerRoot.addController(bottomMenuController);

        this.controllerRoot.onInit();
    }


    //返回
    @OnClick(R.id.iv_title_back)
    void back() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    //设置贴纸
    @OnClick(R.id.main_menu_sticker)
    void showSticker() {
        // Delegates to the overlay controller's hideStickerPanel; the beautify and MV handlers
        // below follow the same pattern.
        bottomMenuController.hideStickerPanel();
    }

    //设置美颜
    @OnClick(R.id.main_menu_beautify)
    void showBeautify() {
        bottomMenuController.hideBeautifyPanel();
    }

    //设置Mv
    @OnClick(R.id.main_menu_mv)
    void showMv() {
        bottomMenuController.hideMvPanel();
    }


    @OnClick(R.id.btn_capture)
    void doCapture() {
        captureController.takePhoto2();
    }

    @OnClick(R.id.btn_record)
    void doRecord() {
        // Recording progress and its end come back through the CameraEventListener methods further
        // down.
        recordController.onRecordButtonClick();
    }


    //切换闪光灯
    @OnClick(R.id.main_menu_flash)
    void switchFlash() {
        flashOn = !flashOn;
        // 524293: flash event
        eventController.postEvent(524293, flashOn);
        updateFlashState();
    }


    //切换前置
    @OnClick(R.id.main_menu_swich_camera)
    void switchCameraStatus() {
        // The new facing is saved so that the next fragment starts with it. The flash button is
        // then re-evaluated because it is disabled for the front camera.
        cameraFacingFront = !cameraFacingFront;
        // 524292: camera facing event
        eventController.postEvent(524292, cameraFacingFront);
        SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setCameraFacing(cameraFacingFront);
        updateFlashState();
    }


    //延时拍摄
    @OnClick(R.id.main_menu_set_time)
    void setTimeDelayToShoot() {
        // Cycles the stored type between 0 and 1, so 0 becomes 1 and 1 becomes 0. Any other stored
        // value, such as 2, gives (2+1)%2 = 1.
        int timeToShootType = ((SharedPreferencesDataRepos.getInstance(AppConfig.appContext).timeToShootType()) + 1) % 2;
        SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setTimeToShootType(timeToShootType);
        updateTimeDelayState(timeToShootType);
    }

    /**
     * In photo mode the timer button is disabled, dimmed to 40% and given the off icon, whatever
     * the stored type. In video mode it is enabled and shows the 3 s icon for type 1 and the off
     * icon otherwise. The null check covers calls made before the views are bound.
     */
    private void updateTimeDelayState(long timeToShootType) {
        if (vSetTimeFunction != null) {

            // 0: photo mode
            if (recordMode == 0) {

                vSetTimeFunction.setEnabled(false);
                vSetTimeFunction.setAlpha(0.4f);
                ResourceUtils.setTopDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_off);

            } else {

                vSetTimeFunction.setEnabled(true);
                vSetTimeFunction.setAlpha(1.0f);
                if (timeToShootType == 1) {
                    ResourceUtils.setTopDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_3s);
                } else {
                    ResourceUtils.setTopDrawable(vSetTimeFunction, R.drawable.shoot_icon_timer_off);
                }
            }
        }
    }

    /**
     * Called from onCreateView, onResume and onHiddenChanged, and public for the host. Once
     * controllers exist, it cancels any recording and brings back the menu views hidden by
     * onTouchDown. It then switches the mode views and stores the mode as index and name in
     * PhotoMoviePublishHolder. Finally it refreshes the timer icon and, once the overlay
     * controller exists, posts event 131074 to it.
     */
    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
        if (recordController != null) {
            recordController.cancelRecord();
            ViewUtils.showAll(new View[]{vMainMenu, vBeautify, vMv, vMagic});
        }
        switch (this.recordMode) {
            // 1: video mode
            case 1:
                showVideoMode();
                PhotoMoviePublishHolder.getInstance().index = 1;
                PhotoMoviePublishHolder.getInstance().name = "shoot_video";
                break;
            default:
                showPhotoMode();
                PhotoMoviePublishHolder.getInstance().index = 0;
                PhotoMoviePublishHolder.getInstance().name = "shoot_photo";
        }
        updateTimeDelayState(SharedPreferencesDataRepos.getInstance(AppConfig.appContext).timeToShootType());

        //发送事件
        if (bottomMenuController != null) {
            bottomMenuController.postEvent(131074);
        }
    }

    private void updatePictureSize() {
        // Posting to the container defers the read until after layout, when getWidth and getHeight
        // hold measured sizes. The check skips the update if the activity is finishing by then.
        rootContainer.post(() -> {
            if (getActivity().isFinishing() || rootContainer == null) {
                return;
            }
            GlobalDataRepos.getInstance().setPictureViewSize(new int[]{rootContainer.getWidth(), rootContainer.getHeight()});
        });

    }

    private void showPhotoMode() {
        // Photo mode hides every record-related view, including the segment progress and the next
        // button left over from a previous recording.
        ViewUtils.hideAll(new View[]{vRecord, vRecordTip, vSegmentProgress, vPartRecord, vNext});
        ViewUtils.show(vCapture);
    }

    private void showVideoMode() {
        // Video mode starts idle: only the record button and its tip show, and the tip gets the
        // idle background.
        ViewUtils.showAll(new View[]{vRecord, vRecordTip});
        ViewUtils.hideAll(new View[]{vSegmentProgress, vPartRecord, vNext});
        vRecordTip.setBackgroundResource(R.drawable.bg_record_idle);
        ViewUtils.hide(vCapture);
    }

    private void updateFlashState() {
        // The front camera disables the flash button and dims it to 40%, while the icon still
        // follows flashOn.
        boolean isFrontCameraFacing = this.cameraFacingFront;
        vSwitchFlashFunction.setEnabled(!isFrontCameraFacing);
        vSwitchFlashFunction.setAlpha(isFrontCameraFacing ? .4f : 1.0f);
        if (flashOn) {
            ResourceUtils.setTopDrawable(vSwitchFlashFunction, R.drawable.shoot_icon_flash_on);
        } else {
            ResourceUtils.setTopDrawable(vSwitchFlashFunction, R.drawable.shoot_icon_flash_off);
        }
    }

    @Override
    public void onDataLoaded(List<MVEntity> result) {
        Log.d(TAG, "onDataLoadFinish " + result.size());
        // Only the first MV entity is published, and only when the list is non-empty; observers of
        // the view model's LiveData receive it.
        if (!CollectionUtils.isEmpty(result)) {
            viewModel.getMvEntityLiveData().setValue(result.get(0));
        }
    }

    @Override
    public void onTouchDown(float mSegmentMax, float totalDuration) {
        Log.d("jdoe", "onSegmentStart ~~~" + "totalDuration:" + totalDuration);
        ViewUtils.showAll(new View[]{vPartRecord, vSegmentProgress});
        vPartRecord.setMax(mSegmentMax);
        vSegmentProgress.setMax((int) (totalDuration));
        ViewUtils.hideAll(new View[]{vMainMenu, vBeautify, vMv, vMagic});

        if (listener != null) {
            listener.onSegmentStarted();
        }
    }

    @Override
    public void onTouchDownDelayed(float mSegmentMax, float totalDuration, long delayTime) {
        // Sets the progress to the segment value truncated to int, so for example 2.7 becomes 2.
        vSegmentProgress.setProgress((int) (mSegmentMax));
    }

    @Override
    public void onZoom(float currentZoom, int x1, int x2, long y1, boolean y2) {
        // Shows the next button and hides the recording indicators, leaving the side menus as they
        // are.
        ViewUtils.show(vNext);
        ViewUtils.hideAll(new View[]{vRecordTip, vPartRecord, vSegmentProgress});
    }

    @Override
    public void onCameraFacingChange(boolean beautyType) {
        Log.d("jdoe", "onFinish ~~~" + beautyType);
        ViewUtils.show(vNext);
        ViewUtils.hideAll(new View[]{vRecordTip, vPartRecord, vSegmentProgress});
        vSegmentProgress.setProgress(100);
        ViewUtils.showAll(new View[]{vMainMenu, vBeautify, vMv, vMagic});
        if (listener != null) {
            listener.setupNotchScreen();
        }
    }

    @Override
    public void onReset() {
        // Clears both progress views and hides them, leaving vNext unchanged.
        vPartRecord.reset();
        vSegmentProgress.removeAllSegments();
        ViewUtils.hideAll(new View[]{vPartRecord, vSegmentProgress});
    }

    @Override
    public void onBeautyChange(int beautyType, int beautyLevel, float beautyValue) {
        Log.d("jdoe", "onSegmentStart ~~~");
    }

    @Override
    public void onDestroy() {
        // Tears down the controllers first and then releases the operator that received the effect
        // controller in addControllers.
        super.onDestroy();
        Log.i(TAG, "onDestroy 0");
        controllerRoot.onDestroy();
        OperatorManager.getInstance().getOperator(getActivity()).release();
        Log.i(TAG, "onDestroy 1");
    }

    /**
     * Must be called before onActivityCreated for the overlay controller to receive the listener.
     * Clearing layoutAdjust also drops the bottom-margin change in setupViews and the layoutAdjust
     * passed to RecordController.
     */
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
        this.layoutAdjust = false;
    }

    /**
     * Host hooks: onSegmentStarted fires from onTouchDown, and setupNotchScreen fires from
     * onCameraFacingChange.
     */
    public interface RecordListener {
        void setupNotchScreen();

        void onSegmentStarted();
    }
}
