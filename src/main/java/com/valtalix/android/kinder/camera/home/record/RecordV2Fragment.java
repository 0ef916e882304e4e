/*
 * Hosts the camera's shoot controls for photo capture, segmented recording and recording along
 * with a follow video. Clicks, EventBus events and volume keys go through an optional count down
 * into ShootManager. The manager reports back through mOnRecordListener, which drives the progress
 * bar, timer and buttons. FollowRecordManager plays the follow video in step with those callbacks.
 * Shared fields such as mRecordState, isDuringCapture, isDuringRecord and the cached part/time
 * decide which events still act. onViewCreated must build the shoot manager before resetUI or any
 * binding touches it.
 */
package com.valtalix.android.kinder.camera.home.record;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.DateUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.event.BottomPanelEvent;
import com.valtalix.android.kinder.camera.event.CapturePictureEvent;
import com.valtalix.android.kinder.camera.event.DeleteVideoEvent;
import com.valtalix.android.kinder.camera.event.FollowShotEvent;
import com.valtalix.android.kinder.camera.event.HomeRedDotEvent;
import com.valtalix.android.kinder.camera.event.RecordStatesEvent;
import com.valtalix.android.kinder.camera.event.RedDotEvent;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.event.ShootEvent;
import com.valtalix.android.kinder.camera.event.ShowShootBtnEvent;
import com.valtalix.android.kinder.camera.event.SwitchRecordModeEvent;
import com.valtalix.android.kinder.camera.helper.orientation.ViewRotationManager;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.resolution.ResolutionRatioService;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.sticker.manager.MagicStickerManager;
import com.valtalix.android.kinder.camera.widget.DeletePromptPopup;
import com.valtalix.android.kinder.camera.widget.GridGuideView;
import com.valtalix.android.kinder.camera.widget.RecordSettingPopup;
import com.valtalix.android.kinder.camera.widget.RoundProgressBtn;
import com.valtalix.android.kinder.camera.widget.RoundProgressView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.velbeno.utility.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus because shouldRegisterEventBus returns true, and unregisters itself in
 * onDestroy; every subscriber below runs on the main thread.
 */
public class RecordV2Fragment extends BaseFragment {

    private static final String TAG = "RecordV2Fragment";

    @BindView(R.id.rl_record_container)
    RelativeLayout vRootContainer;

    @BindView(R.id.record_capture_btn_layout)
    RelativeLayout vRecordCaptureBtnLayout;

    /**
     * Count down view.
     */
    @BindView(R.id.tv_count_down_view)
    TextView vCountDown;

    /**
     * Segmented record progress.
     */
    @BindView(R.id.segment_progress_bar)
    RoundProgressView vSegmentProgress;
    @BindView(R.id.grid_guide_view)
    GridGuideView vGridGuideView;

    /**
     * Go to edit after recording.
     */
    @BindView(R.id.btn_next)
    View vNext;

    /**
     * "record" button
     */
    @BindView(R.id.btn_record)
    ImageView vRecord;

    /**
     * When part record mode, the "record" button's part recording tip
     */
    @BindView(R.id.pb_part_record)
    RoundProgressBtn vPartRecord;

    /**
     * Record tip
     */
    @BindView(R.id.btn_record_tip)
    View vRecordTip;

    /**
     * "take photo" button
     */
    @BindView(R.id.btn_capture)
    View vCapture;

    /**
     * Delete button
     */
    @BindView(R.id.ll_delete_latest_text)
    TextView vDeleteSegmentLayout;

    /**
     * "Sticker" main icon
     */
    @BindView(R.id.iv_magic)
    ViewGroup vStickerLayout;

    /**
     * @see #vStickerLayout
     */
    @BindView(R.id.iv_magic_icon)
    ImageView vShowStickerIcon;

    /**
     * @see #vStickerLayout
     */
    @BindView(R.id.tv_magic_title)
    TextView vShowStickerTitle;

    /**
     * Free record mode's shoot time
     */
    @BindView(R.id.iv_record_time)
    TextView vFreeModeRecordTime;

    /**
     * Group of the record / capture mode switch buttons
     */
    @BindView(R.id.ll_switch_mode)
    ViewGroup mSwitchModeGroup;

    /**
     * Switch the recording mode
     */
    @BindView(R.id.tv_switch_record)
    TextView vSwitchRecord;

    /**
     * Container of the mode switch
     */
    @BindView(R.id.fl_switch_mode_container)
    ViewGroup vSwitchMode;

    /**
     * Switch the capture mode
     */
    @BindView(R.id.tv_switch_capture)
    TextView vSwitchCapture;

    /**
     * Skip recording and go to edit
     */
    @BindView(R.id.iv_skip_record)
    ImageView vSkipRecord;

    /**
     * @see #vSkipRecord
     */
    @BindView(R.id.ll_skip_record)
    LinearLayout vSkipRecordLayout;

    /**
     * @see #vSkipRecord
     */
    @BindView(R.id.tv_skip_record)
    TextView vSkipRecordTitle;

    /**
     * Created in onViewCreated after the shoot manager and disposed in onDestroy; its video view
     * is attached to vRootContainer.
     */
    private FollowRecordManager mFollowRecordManager;

    /**
     * The shoot manager.
     */
    private ShootManager mShootManager;

    /**
     * Shoot mode change listener.
     */
    private ShootManager.OnShootModeChangeListener mOnShootModeChangeListener;

    /**
     * Animator set.
     */
    private AnimatorSet mSwitchRecordAnimation;

    /**
     * Counterpart of mSwitchRecordAnimation. At most one of the two is non-null at a time, because
     * each start method cancels and nulls both before building its own set.
     */
    private AnimatorSet mSwitchCaptureAnimation;

    /**
     * Whether the delete prompt has been shown in this record process.
     */
    private boolean mIsDeletePromptHasShownInRecordProcess;

    /**
     * When delete the video, must confirm twice.
     */
    private boolean mIsDeleteHasClickOnceTime;

    private int mRemakeIndex;

    /**
     * Last part count passed to configRecordModeUI, with -1 meaning free mode; recoverToNormal
     * restores it after a remake. showFollowShot changes the UI range without touching it, so it
     * keeps the pre-follow value.
     */
    private int cacheRecordPart;
    /**
     * Time paired with cacheRecordPart; when restored it becomes the segment bar maximum again.
     */
    private int cacheRecordTime;

    /**
     * Kept in a field so onDestroy can remove it from vSwitchRecord's queue.
     */
    private Runnable mSwitchRecordAnimationRunnable = () -> startSwitchRecordAnimation(200);

    private Runnable mSwitchCaptureAnimationRunnable = () -> startSwitchCaptureAnimation(200);

    /**
     * Record mode settings popup
     */
    private RecordSettingPopup mRecordSettingPopup;

    /**
     * Camera is during capture picture process?
     */
    private boolean isDuringCapture;
    /**
     * Set in onStart, cleared by a non-cancelled onFinish and by the reset event; resumeFollowShot
     * reads it to keep follow playback paused while recording.
     */
    private boolean isDuringRecord;

    /**
     * Only its comparison with 0 matters here. Any non-zero value blocks bottom-panel layout
     * changes and lets onPause or a ringing call pause a record-mode shot. The count down posts
     * state 5 to this same subscriber on each tick.
     */
    private int mRecordState = 0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordState(RecordStatesEvent event) {
        mRecordState = event.recordStateType;
    }

    /**
     * True after pauseFollowShot or seekHeadAndPauseFollowShot halts playback; resumeFollowShot
     * restarts only while it is set.
     */
    private boolean isFollowRecordOnPause;
    /**
     * Set by startFollowVideo and cleared in hideFollowShot; the pause, seek and resume helpers do
     * nothing while it is false.
     */
    private boolean isFollowRecordStartPlay;

    /**
     * follow shot
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowShotEvent(FollowShotEvent event) {
        // Action codes: 0 shows and plays a follow video, 1 tears it down, 2 resumes, 3 pauses, 4
        // mutes and 5 restores volume. Any other code is ignored.
        switch (event.action) {
            case 0:
                showFollowShot(event.videoPath, event.videoDuration);
                break;
            case 1:
                hideFollowShot();
                break;
            case 2:
                resumeFollowShot();
                break;
            case 3:
                pauseFollowShot();
                break;

            case 4:
                setFollowVideoVolume(true);
                break;
            case 5:
                setFollowVideoVolume(false);
                break;
        }
    }

    /**
     * 拍照事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCapturePicture(CapturePictureEvent event) {
        // State 0 marks a capture in progress and 1 or 2 end it; other values leave the flag as it
        // is. onKeyDown checks the flag so a volume key cannot start a shot mid-capture.
        switch (event.state) {
            case 0:
                isDuringCapture = true;
                break;
            case 1:
            case 2:
                isDuringCapture = false;
                break;
        }
    }

    /**
     * Delete segment by index
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteVideoEvent(DeleteVideoEvent event) {
        // The index is passed to the manager exactly as the event carries it.
        int index = event.getIndex();
        mShootManager.deleteTargetSegment(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetMainStateEvent(ResetMainStateEvent event) {
        isDuringCapture = false;
        isDuringRecord = false;
        mRecordState = 0;

        mRemakeIndex = 0;
        cacheRecordPart = 0;
        cacheRecordTime = 0;

        mShootManager.reset();
        mFollowRecordManager.setRepeat(true);
        resetUI();

        // Action 2 then forces record mode and 1 forces capture mode, both animated. They go
        // through switchRecord and switchCapture, so they act only while the manager is valid and
        // previewing. Any other action keeps the mode resetUI restored.
        if (event.action == 2) {
            switchRecord();
        } else if (event.action == 1) {
            switchCapture();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRedDotEvent(HomeRedDotEvent event) {
        // Every position falls into the default branch and returns, so this subscriber changes
        // nothing.
        switch (event.getPosition()) {
            default:
                return;
        }
    }

    /**
     * Set on shoot mode change listener.
     *
     * @param onShootModeChangeListener the listener.
     */
    public void setOnShootModeChangeListener(ShootManager.OnShootModeChangeListener onShootModeChangeListener) {
        // Must be called before onViewCreated. initShootManager hands the reference current at
        // that moment to ShootManager, and a later call is not forwarded to it.
        mOnShootModeChangeListener = onShootModeChangeListener;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ResolutionRatioService.getInstance().setGuideLineView(vGridGuideView);

        // resetUI calls initShootMode, which reads mShootManager, and initRecordPartAndTime needs
        // it too, so the manager is built first. bindEvent comes last, so click handlers attach
        // only once both managers exist.
        initShootManager();
        resetUI();
        initFollowRecordManager();
        initRecordPartAndTime();
        bindEvent();

        if (mOnShootModeChangeListener != null) {
            // Reports true when the manager's shoot mode is 0, the mode whose layout shows the
            // capture button.
            mOnShootModeChangeListener.onShootModeChange(mShootManager.getShootMode() == 0);
        }
    }

    private void initFollowRecordManager() {
        mFollowRecordManager = new FollowRecordManager(getContext());
        mFollowRecordManager.addVideoView(vRootContainer);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomPanelEvent(BottomPanelEvent event) {
        // Ignored unless mRecordState is 0, so a panel opening during a count down or a recording
        // leaves the shoot controls alone. Action 1 hides the controls of the current mode and any
        // other action shows them, each over 200.
        if (mRecordState == 0) {
            if (event.action == 1) {
                if (isRecordMode()) {
                    hideRecordControlLayout(false, 200);
                } else {
                    hideCaptureControlLayout(false, 200);
                }
            } else {
                if (isRecordMode()) {
                    showRecordControlLayout(true, 200);
                } else {
                    showCaptureControlLayout(true, 200);
                }
            }
        }
    }

    /**
     * Capture or record on request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShootEvent(ShootEvent event) {
        // Action 0 captures and every other value records; both paths may run a count down first.
        if (event.action == 0) {
            doCapture();
        } else {
            doRecord();
        }
    }

    /**
     * 显示按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShootBtnEvent(ShowShootBtnEvent event) {
        // In record mode the record button returns only while mRecordState is 0. In capture mode
        // the capture button is shown whatever the state.
        if (isRecordMode()) {
            if (mRecordState == 0) {
                ViewUtils.show(vRecord);
            }
        } else {
            ViewUtils.show(vCapture);
        }
    }

    private boolean isRecordMode() {
        // Reads the persisted shoot mode through the data service rather than mShootManager; 1
        // means record mode. inCaptureMode reads the same preference and tests for 0.
        return Targaryen.getService(getActivity(), IDataService.class).sharedPreferences(getContext()).getShootMode() == 1;
    }

    /**
     * 重置UI
     */
    private void resetUI() {
        // Hides the post-record controls, zeroes both progress displays and empties the segment
        // bar. The count-down view gets a touch listener that returns true, so touches landing on
        // it are consumed there.
        ViewUtils.hideAll(vDeleteSegmentLayout, vSkipRecordLayout, vStickerLayout, vNext, vFreeModeRecordTime, vSegmentProgress);
        ViewUtils.show(vSwitchMode);
        vSegmentProgress.setProgress(0);
        vSegmentProgress.removeAllSegments();
        vFreeModeRecordTime.setText(DateUtils.formatSeconds(0));
        vCountDown.setOnTouchListener((v, event) -> true);
        // Rebuilds the mode layout without animation from the manager's current shoot mode.
        initShootMode();
    }

    /**
     * Called once when the onViewCreated.
     */
    private void initShootManager() {
        // The listener field is read here, so it has to be set already. mOnRecordListener is
        // assigned in its field initializer, which runs at construction, so it is not null at this
        // point.
        mShootManager = new ShootManager(mActivity, mOnRecordListener);
        mShootManager.setShootModeChangeListener(mOnShootModeChangeListener);
    }

    /**
     * Init shoot mode icon.
     */
    private void initShootMode() {
        switchShootUIByShootMode(mShootManager.getShootMode(), false);
    }

    /**
     * 拍照、录制按键切换
     *
     * @param shootMode 拍照 ，录制
     * @param animate   是否 动画
     */
    private void switchShootUIByShootMode(int shootMode, boolean animate) {
        // Mode 1 gives the record layout and any other value the capture layout. The animation is
        // posted to the label's queue instead of running now. The animated path posts the stored
        // 200 runnable that onDestroy can remove; the other path posts a zero-duration lambda that
        // snaps the group into place.
        switch (shootMode) {
            case 1:
                showRecordModeLayout();
                if (animate) {
                    vSwitchRecord.post(mSwitchRecordAnimationRunnable);
                } else {
                    vSwitchRecord.post(() -> startSwitchRecordAnimation(0));
                }
                break;

            default:
                showCaptureModeLayout();
                if (animate) {
                    vSwitchCapture.post(mSwitchCaptureAnimationRunnable);
                } else {
                    vSwitchCapture.post(() -> startSwitchCaptureAnimation(0));
                }
                break;
        }

    }

    private void showRecordModeLayout() {
        // The current mode's label is disabled and drawn at 12, while the other stays clickable at
        // 11. Since a disabled view fires no clicks, tapping the current mode again does nothing.
        ViewUtils.setViewEnabled(vSwitchRecord, false);
        ViewUtils.setViewEnabled(vSwitchCapture, true);
        vSwitchRecord.setTextSize(12);
        vSwitchCapture.setTextSize(11);

        ViewUtils.showAll(vRecord, vRecordTip);
        vRecordTip.setBackgroundResource(R.drawable.bg_record_idle);
        ViewUtils.hide(vCapture);
    }

    private void showCaptureModeLayout() {
        // Mirror of showRecordModeLayout. The record tip is left as it is here; only the capture
        // animation scales it away.
        ViewUtils.setViewEnabled(vSwitchRecord, true);
        ViewUtils.setViewEnabled(vSwitchCapture, false);
        vSwitchCapture.setTextSize(12);
        vSwitchRecord.setTextSize(11);

        ViewUtils.hide(vRecord);
        ViewUtils.show(vCapture);
    }

    /**
     * Start switch record mode animation.
     */
    private void startSwitchRecordAnimation(long duration) {
        // Both sets are cancelled first, so a quick toggle never leaves two sets animating the
        // same views.
        cancelSwitchRecordAnimation();
        cancelSwitchCaptureAnimation();

        // Button visibility changes before the guard, so it is updated even when the fragment is
        // detached and no animation is built.
        ViewUtils.hide(vCapture);
        ViewUtils.show(vRecord);

        if (getActivity() == null || mSwitchModeGroup == null) {
            return;
        }

        mSwitchRecordAnimation = new AnimatorSet();

        // Slides the switch group from a third of its width back to 0, undoing the capture offset;
        // with a width of 300 it moves from 100 to 0.
        ObjectAnimator switchTransAnimator = AnimatorUtils.createTranslateXAnimator(mSwitchModeGroup, duration,
                (mSwitchModeGroup.getWidth() / 3.0f),
                0.0f);

        // The record tip grows from 0 to full size. Meanwhile the capture label fades to half
        // alpha and the record label rises to full.
        AnimatorSet tipAnimator = AnimatorUtils.createScaleAnimatorSet(vRecordTip, duration, 0f, 1f);

        ObjectAnimator captureTextAnimator = AnimatorUtils.createFadeAnimator(vSwitchCapture, duration, 1.0f, 0.5f);

        ObjectAnimator recordTextAnimator = AnimatorUtils.createFadeAnimator(vSwitchRecord, duration, 0.5f, 1.0f);

        mSwitchRecordAnimation.playTogether(switchTransAnimator, tipAnimator, captureTextAnimator, recordTextAnimator);

        AnimatorUtils.setLayerTypeDuringAnimation(mSwitchRecordAnimation, mSwitchModeGroup, vRecordTip, vSwitchCapture, vSwitchRecord).start();
    }


    /**
     * Cancel switch record mode animation.
     */
    private void cancelSwitchRecordAnimation() {
        // Nulling after cancel lets the start methods treat null as nothing running.
        if (mSwitchRecordAnimation != null) {
            mSwitchRecordAnimation.cancel();
            mSwitchRecordAnimation = null;
        }
    }

    /**
     * Reverse of startSwitchRecordAnimation: the group moves from 0 to a third of its width, the
     * tip shrinks to 0 and the label alphas swap.
     */
    private void startSwitchCaptureAnimation(long duration) {
        cancelSwitchRecordAnimation();
        cancelSwitchCaptureAnimation();

        ViewUtils.show(vCapture);
        ViewUtils.hide(vRecord);

        if (getActivity() == null || mSwitchModeGroup == null) {
            return;
        }

        mSwitchCaptureAnimation = new AnimatorSet();

        ObjectAnimator switchTransAnimator = AnimatorUtils.createTranslateXAnimator(mSwitchModeGroup, duration,
                0.0f,
                (mSwitchModeGroup.getWidth() / 3.0f));

        AnimatorSet tipAnimator = AnimatorUtils.createScaleAnimatorSet(vRecordTip, duration, 1f, 0);

        ObjectAnimator captureTextAnimator = AnimatorUtils.createFadeAnimator(vSwitchCapture, duration, 0.5f, 1.0f);

        ObjectAnimator recordTextAnimator = AnimatorUtils.createFadeAnimator(vSwitchRecord, duration, 1.0f, 0.5f);

        mSwitchCaptureAnimation.playTogether(switchTransAnimator, tipAnimator, captureTextAnimator, recordTextAnimator);

        AnimatorUtils.setLayerTypeDuringAnimation(mSwitchCaptureAnimation, mSwitchModeGroup, vRecordTip, vSwitchCapture, vSwitchRecord).start();
    }

    /**
     * Cancel switch capture mode animation.
     */
    private void cancelSwitchCaptureAnimation() {
        if (mSwitchCaptureAnimation != null) {
            mSwitchCaptureAnimation.cancel();
            mSwitchCaptureAnimation = null;
        }
    }

    /**
     * Loads part count and time from the manager into the UI and the cache. A stored part of 0
     * becomes -1, the free-mode marker of setRecordUIRange. A time of 1500 becomes 2200, while
     * 15000 is kept.
     */
    private void initRecordPartAndTime() {
        int part = mShootManager.getRecordPart();
        float recordTime = mShootManager.getRecordTime();

        // Record time is never below 2200
        if (recordTime <= 2200.0f) {
            recordTime = 2200.0f;
        }

        // The int cast drops any fraction, so 15000.7 becomes 15000.
        configRecordModeUI(part == 0 ? -1 : part, (int) recordTime);
    }

    /**
     * Every change of part or time made through here also refreshes the cache that recoverToNormal
     * restores from.
     */
    private void configRecordModeUI(int part, int time) {
        setRecordUIRange(part, time);
        cacheRecordMode(part, time);
    }

    /**
     * 缓存 Part / Time
     *
     * @param part
     * @param time
     */
    private void cacheRecordMode(int part, int time){
        cacheRecordPart = part;
        cacheRecordTime = time;
    }

    private void setRecordUIRange(int part, int time) {
        // In free mode (-1) the part button's maximum is the whole time. Otherwise it is one
        // part's share: 15000 over 3 parts gives 5000 per part, while the segment bar keeps 15000.
        boolean isFreeMode = part == -1;
        vPartRecord.setMax(isFreeMode ? time : (float) time / part);
        vPartRecord.setIsFreeMode(isFreeMode);
        vSegmentProgress.setMax(time);
    }

    private void registerNeedRotateViewWhenOrientationChange() {
        ViewRotationManager.create(mActivity).addView(vSwitchRecord).addView(vSwitchCapture);
    }

    private void unRegisterNeedRotateViewWhenOrientationChange() {
        ViewRotationManager.create(mActivity).removeView(vSwitchRecord).removeView(vSwitchCapture);
    }

    private void registerChangeViewWhenResolutionRatioChange() {
    }

    private void unRegisterChangeViewWhenResolutionRatioChange() {
    }

    /**
     * View click.
     */
    private void bindEvent() {
        // Each stream lets the first click through and drops the rest for its window. The window
        // is 1000 ms for the mode labels, capture, next, skip and sticker, and 500 ms for the
        // record button and tip. Delete gets 100 ms, so both taps of its confirmation pass when
        // made quickly.
        RxView.clicks(vSwitchCapture).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(aVoid -> switchCapture());

        RxView.clicks(vSwitchRecord).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(aVoid -> switchRecord());

        RxView.clicks(vCapture).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> doCapture());

        // Only the record button logs the click event; the record tip reaches the same doRecord
        // without logging.
        RxView.clicks(vRecord).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
                    doRecord();
                    EventLogger.logEvent("CLICK_COVER_CAMERA_SHOOT");
                });

        RxView.clicks(vRecordTip).throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> doRecord());

        RxView.clicks(vDeleteSegmentLayout).throttleFirst(100, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> {
                    // Ignored unless the manager reports itself valid; each accepted tap advances
                    // the two-tap delete.
                    if (mShootManager.isShootManagerValid()) {
                        deleteLastSegmentIfEnable();
                    }
                });

        // Next and skip both call toEditIfEnable, so the shoot manager decides whether editing
        // opens.
        RxView.clicks(vNext).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> toEditIfEnable());

        RxView.clicks(vSkipRecordLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> toEditIfEnable());

        RxView.clicks(vStickerLayout).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(o -> toStickerLayout());
    }

    /**
     * Switch the Record shoot mode.
     */
    private void switchRecord() {
        // Acts only while the manager is valid and in preview mode. The flash is reset before the
        // manager switches, and the UI then follows whatever mode the manager reports rather than
        // assuming record.
        if (mShootManager.isShootManagerValid() && mShootManager.isInPreviewMode()) {
            FlashHandler.getInstance().resetFlash();
            mShootManager.switchShootMode(true);
            switchShootUIByShootMode(mShootManager.getShootMode(), true);
        }
    }

    /**
     * Switch the Capture shoot mode.
     */
    private void switchCapture() {
        // Same guard and order as switchRecord. Afterwards it also resets the camera helper of the
        // sticker manager from getManager(false), cast to MagicStickerManager.
        if (mShootManager.isShootManagerValid() && mShootManager.isInPreviewMode()) {
            FlashHandler.getInstance().resetFlash();
            mShootManager.switchShootMode(false);
            switchShootUIByShootMode(mShootManager.getShootMode(), true);
            ((MagicStickerManager) BaseStickerManager.getManager(false)).getCameraHelper().reset();
        }
    }

    /**
     * Do capture.
     */
    private void doCapture() {
        // Capture also requires preview mode, while doRecord checks only validity, so a record
        // press outside preview still reaches startCountDownIfNeed.
        if (mShootManager.isShootManagerValid() && mShootManager.isInPreviewMode()) {
            // 执行倒数
            startCountDownIfNeed();
        }
    }

    /**
     * 开始录制
     */
    private void doRecord() {
        if (mShootManager.isShootManagerValid()) {
            startCountDownIfNeed();
        }
    }

    /**
     * 打开录制设置
     */
    private void showSwitchFunctionLayout() {
        // Built once and reused, so the time and part passed to the constructor come from the
        // first opening only.
        if (mRecordSettingPopup == null) {
            mRecordSettingPopup = new RecordSettingPopup(mActivity, mShootManager.getRecordTime(), mShootManager.getRecordPart());
        }

        // Showing the popup hides the record controls and posts SwitchRecordModeEvent 0; the
        // dismiss listener undoes each step and posts 1.
        mRecordSettingPopup.showAtBottom(vSwitchCapture);
        hideRecordControlLayout();
        EventBus.getDefault().post(new SwitchRecordModeEvent(0));

        // While the popup is open, its wheel group rotates with the device and its views follow
        // resolution-ratio colour changes.
        ViewRotationManager.create(mActivity).addView(mRecordSettingPopup.wheelGroupLayout);

        ResolutionRatioService.getInstance()
                .registerChangeItem(new ResolutionRatioService.BackgroundColorResolutionRatioChangeItem("color_fragment_background", mRecordSettingPopup.containerView))
                .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_text", mRecordSettingPopup.partTextView))
                .registerChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_text", mRecordSettingPopup.timeTextView))

                .registerChangeItem(new ResolutionRatioService.WheelDivisionResolutionRatioChangeItem("", mRecordSettingPopup.timeWheelView))
                .registerChangeItem(new ResolutionRatioService.WheelDivisionResolutionRatioChangeItem("", mRecordSettingPopup.partWheelView))

                .registerChangeItem(new ResolutionRatioService.WheelViewAdapterResolutionRatioChangeItem("color_text", mRecordSettingPopup.timeAdapter))
                .registerChangeItem(new ResolutionRatioService.WheelViewAdapterOutColorResolutionRatioChangeItem("color_wheel_part_color", mRecordSettingPopup.timeAdapter))

                .registerChangeItem(new ResolutionRatioService.WheelViewAdapterResolutionRatioChangeItem("color_text", mRecordSettingPopup.partAdapter))
                .registerChangeItem(new ResolutionRatioService.WheelViewAdapterOutColorResolutionRatioChangeItem("color_wheel_part_color", mRecordSettingPopup.partAdapter));

        // Set again on every opening, replacing the previous listener. On dismiss it applies the
        // chosen values, then unregisters with new items built from the same keys and views.
        // Removal therefore depends on how the service matches items.
        mRecordSettingPopup.setDismissListener((time, part) -> {
            flushRecordModeInfo(time, part);
            showRecordControlLayout();
            EventBus.getDefault().post(new SwitchRecordModeEvent(1));
            ViewRotationManager.create(mActivity).removeView(mRecordSettingPopup.wheelGroupLayout);

            ResolutionRatioService.getInstance()
                    .unRegisterChangeItem(new ResolutionRatioService.BackgroundColorResolutionRatioChangeItem("color_fragment_background", mRecordSettingPopup.containerView))
                    .unRegisterChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_text", mRecordSettingPopup.partTextView))
                    .unRegisterChangeItem(new ResolutionRatioService.ColorResolutionRatioChangeItem("color_text", mRecordSettingPopup.timeTextView))

                    .unRegisterChangeItem(new ResolutionRatioService.WheelDivisionResolutionRatioChangeItem("", mRecordSettingPopup.timeWheelView))
                    .unRegisterChangeItem(new ResolutionRatioService.WheelDivisionResolutionRatioChangeItem("", mRecordSettingPopup.partWheelView))

                    .unRegisterChangeItem(new ResolutionRatioService.WheelViewAdapterResolutionRatioChangeItem("color_text", mRecordSettingPopup.timeAdapter))
                    .unRegisterChangeItem(new ResolutionRatioService.WheelViewAdapterOutColorResolutionRatioChangeItem("color_wheel_part_color", mRecordSettingPopup.timeAdapter))

                    .unRegisterChangeItem(new ResolutionRatioService.WheelViewAdapterResolutionRatioChangeItem("color_text", mRecordSettingPopup.partAdapter))
                    .unRegisterChangeItem(new ResolutionRatioService.WheelViewAdapterOutColorResolutionRatioChangeItem("color_wheel_part_color", mRecordSettingPopup.partAdapter));
        });
    }

    private void hideRecordControlLayout() {
        // Instant hide used while the settings popup is open; the mode switch is hidden too.
        ViewUtils.hideAll(vRecord, vRecordTip, vSwitchMode);
    }

    private void hideRecordControlLayout(boolean isHideControlLayout, long duration) {
        // When isHideControlLayout is true the buttons vanish with no animation, while the switch
        // still animates over duration. onBottomPanelEvent passes false, so both animate.
        ViewUtils.hideAllAnimated((isHideControlLayout ? 0 : duration), vRecord, vRecordTip);
        ViewUtils.hideAllAnimated(duration, vSwitchMode);
    }

    private void hideCaptureControlLayout() {
        ViewUtils.hideAll(vCapture, vSwitchMode);

    }

    private void hideCaptureControlLayout(boolean isHideControlLayout, long duration) {
        ViewUtils.hideAllAnimated((isHideControlLayout ? 0 : duration), vCapture);
        // Unlike the record variant, the mode switch is hidden at once without animation.
        ViewUtils.hide(vSwitchMode);
    }

    /**
     * 配置数据
     *
     * @param time
     * @param part
     */
    private void flushRecordModeInfo(String time, String part) {
        // The trailing S is stripped and the number scaled by 1000, so "15S" gives 15000. The one
        // non-numeric part label compared here maps to -1, free mode. Any other part label must
        // parse as an integer, or parseInt throws NumberFormatException.
        float recordTime = 1000 * Float.parseFloat(time.replace("S", ""));
        int recordPart = "自由".equals(part) ? -1 : Integer.parseInt(part);

        // UI and cache are updated first, then the manager stores the same values with true;
        // recoverToNormal makes the same call with false.
        configRecordModeUI(recordPart, (int) recordTime);

        mShootManager.setRecordPartAndTime(recordPart, recordTime, true);
    }

    private void showRecordControlLayout() {
        ViewUtils.showAll(vRecord, vRecordTip, vSwitchMode);
    }

    private void showRecordControlLayout(boolean isShowControlLayout, long duration) {
        // The mode switch always animates in. The record button and tip return only when
        // isShowControlLayout is true.
        ViewUtils.showAllAnimated(duration, vSwitchMode);
        if (!mFollowRecordManager.isVideoViewShowing()) {
        }
        if (isShowControlLayout) {
            ViewUtils.showAllAnimated(duration, vRecord, vRecordTip);
        }
    }

    private void showCaptureControlLayout(boolean isShowControlLayout, long duration) {
        // Same rule as the record variant, with the capture button as the shoot control.
        ViewUtils.showAllAnimated(duration, vSwitchMode);
        if (isShowControlLayout) {
            ViewUtils.showAllAnimated(duration, vCapture);
        }
    }


    /**
     * Start count down if need.
     */
    private void startCountDownIfNeed() {
        // Three paths. Outside follow mode a needed count down uses the stored time as is. In
        // follow mode the time is raised to at least 3, or dropped to 0 when the manager says none
        // is needed, and 0 shoots at once. With no count down the shot starts immediately. A
        // stored 1 becomes 3 in follow mode but stays 1 outside it.
        boolean isNeedCountDown = mShootManager.needCountDown();
        boolean isFollowMode = mShootManager.isFollowMode();

        if (isNeedCountDown && !isFollowMode) {
            // 直接倒数 countDownTime 秒
            int countDownTime = mShootManager.getCountDownTime();
            countDownAndShoot(countDownTime);
        } else if (isFollowMode) {
            boolean isFollowModeNeedCountDown = mShootManager.isFollowModeNeedCountDown();
            int countDownTime = mShootManager.getCountDownTime();

            countDownTime = countDownTime < 3 ? 3 : countDownTime;
            countDownTime = isFollowModeNeedCountDown ? countDownTime : 0/*'跟拍模式下不需要倒计时'*/;

            if (countDownTime == 0) {
                startShoot();
            } else {
                // The follow video is rewound to its head and paused, and stays visible at its
                // first frame during the count down.
                seekHeadAndPauseFollowShot();
                countDownAndShoot(countDownTime);
            }

        } else {
            // 不需要倒计时 直接start shoot
            startShoot();
        }
    }


    /**
     * Do count down and start shoot
     *
     * @param countDownTime count down time.
     */
    private void countDownAndShoot(int countDownTime) {
        // Emits countDownTime+1 values one second apart, the first at once, mapped to a falling
        // count. For 3 it emits 3, 2, 1 and 0, shown as "3", "2", "1" and an empty string.
        // Completion then starts the shot about three seconds after the call. A count of 0 emits
        // only 0 and shoots right away.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countDownTime + 1)
                .map(aLong -> countDownTime - aLong)
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    String showText = aLong == 0 ? "" : String.valueOf(aLong);

                    // Posting state 5 reaches onRecordState here too, so mRecordState is non-zero
                    // for the whole count down.
                    EventBus.getDefault().post(new RecordStatesEvent(5));
                    showCountDownView(showText);

                    // The active mode's shoot button is disabled on each tick and re-enabled on
                    // error or completion.
                    if (inCaptureMode()) {
                        vCapture.setEnabled(false);
                    } else {
                        vRecord.setEnabled(false);
                    }

                }, throwable -> {
                    // On error the button is re-enabled and the view hidden without shooting.
                    throwable.printStackTrace();
                    if (inCaptureMode()) {
                        vCapture.setEnabled(true);
                    } else {
                        vRecord.setEnabled(true);
                    }

                    hideCountDownView();

                }, () -> {
                    // start shoot
                    startShoot();

                    // Runs after startShoot, so the button is enabled again only once the manager
                    // has been asked to shoot.
                    if (inCaptureMode()) {
                        vCapture.setEnabled(true);
                    } else {
                        vRecord.setEnabled(true);
                    }

                    hideCountDownView();
                });
    }

    private boolean inCaptureMode() {
        return Targaryen.getService(mActivity, IDataService.class).sharedPreferences(mActivity).getShootMode() == 0;
    }

    private void startShoot() {
        // 开始拍摄
        mIsDeleteHasClickOnceTime = false;
        mShootManager.startShoot();
    }

    /**
     * Show pre-shoot count down.
     *
     * @param showText the text.
     */
    private void showCountDownView(String showText) {
        // Each tick makes the view visible, sets its text and calls createPulseAnimator on it with
        // 900.
        ViewUtils.show(vCountDown);
        vCountDown.setText(showText);
        AnimatorUtils.createPulseAnimator(vCountDown, 900);
    }

    /**
     * Hide pre-shoot count down.
     */
    private void hideCountDownView() {
        ViewUtils.hide(vCountDown);
    }

    /**
     * Delete latest segment.
     */
    private void deleteLastSegmentIfEnable() {
        // The first tap turns the label into the confirmation string and highlights the last
        // segment. The second tap restores the label, clears the flag and deletes. Both switches
        // have only a default branch, so the resolution ratio read here does not change the
        // outcome.
        boolean canDelete = checkDeleteLastSegmentEnable();
        int curResolutionRatio = ResolutionRatioService.getInstance().getCurResolutionRatio();

        if (!canDelete) {
            // 第一次点击的
            switch (curResolutionRatio) {
                default:
                    vDeleteSegmentLayout.setText(R.string.delete_confirm);
                    vSegmentProgress.enableLastSegmentHighlight();
                    break;
            }

        } else {
            // 第二次点击的
            switch (curResolutionRatio) {
                default:
                    vDeleteSegmentLayout.setText(R.string.delete);
                    mIsDeleteHasClickOnceTime = false;
                    mShootManager.deleteLastSegment();
                    break;
            }
        }
    }

    private boolean checkDeleteLastSegmentEnable() {
        // Flips the flag and returns its new inverse. From false it becomes true and returns
        // false, the first tap; from true it becomes false and returns true, the second tap.
        // startShoot and reset clear it, restarting the pair.
        mIsDeleteHasClickOnceTime = !mIsDeleteHasClickOnceTime;
        return !mIsDeleteHasClickOnceTime;
    }

    /**
     * Whether the delete prompt may still be shown in this record process.
     */
    private boolean canShowDeletePromptView() {
        // True until showDeletePromptView sets the flag; reset clears it again after a finished
        // recording.
        return !mIsDeletePromptHasShownInRecordProcess;
    }

    private void showDeletePromptView() {
        // The popup dismisses itself 1000 after showing, or at once when its delete action is
        // tapped, which also clears that listener. The flag then marks the prompt as shown for
        // canShowDeletePromptView.
        DeletePromptPopup deletePromptPopup = new DeletePromptPopup(getContext());
        deletePromptPopup.showAbove(vDeleteSegmentLayout);
        deletePromptPopup.setOnDeleteClickListener(() -> {
            deletePromptPopup.dismiss();
            deletePromptPopup.setOnDeleteClickListener((DeletePromptPopup.OnDeleteClickListener) null);
        });

        vDeleteSegmentLayout.postDelayed(() -> {
            if (deletePromptPopup != null) {
                deletePromptPopup.dismiss();
            }
        }, 1000);

        mIsDeletePromptHasShownInRecordProcess = true;
    }

    private void cancelSegmentRecord() {
        mShootManager.cancelSegmentRecord();
    }

    private void toEditIfEnable() {
        mShootManager.toEditIfEnable();
    }

    private void toStickerLayout() {
        EventBus.getDefault().post(new RedDotEvent(4));
        mShootManager.toStickerLayout();
    }

    /**
     * Reset.
     */
    private void reset() {
        // Clears both delete flags; called when a recording finishes without cancel.
        mIsDeleteHasClickOnceTime = false;
        mIsDeletePromptHasShownInRecordProcess = false;
    }

    /**
     * Solve click conflicts.
     */
    private void solveClickConflicts(View targetView) {
        // Disables the view and re-enables it 500 later from its own queue, so clicks in that
        // window are dropped.
        targetView.setEnabled(false);
        targetView.postDelayed(() -> targetView.setEnabled(true), 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only in record mode with a non-zero mRecordState; capture mode is left alone. The
        // call listener is dropped here and re-added in onResume, so calls are watched only while
        // resumed.
        if (mShootManager.getShootMode() == 1 && mRecordState != 0) {
            mShootManager.onPause();
        }

        unregisterPhoneStateListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needShowShootGuide is asked again on every resume, so the grid guide follows the latest
        // setting.
        if (mShootManager.needShowShootGuide()) {
            showShootGuideLayout();
        } else {
            hideShootGuideLayout();
        }

        registerPhoneStateListener();
    }

    private void registerPhoneStateListener() {
        // getActivity() is used without a null check, so this relies on running from onResume
        // while attached; a null manager skips registration.
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void unregisterPhoneStateListener() {
        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * A ringing call pauses recording under the same condition as onPause. Off-hook and idle
     * change nothing, so recording is not resumed after the call.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    if (mShootManager.getShootMode() == 1 && mRecordState != 0) {
                        mShootManager.onPause();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                default:

                    break;
            }
        }
    };

    /**
     * Show shoot guide layout, tip user how to layout.
     */
    private void showShootGuideLayout() {
        ViewUtils.show(vGridGuideView);
    }

    /**
     * Hide shoot guide layout.
     */
    private void hideShootGuideLayout() {
        ViewUtils.hide(vGridGuideView);
    }

    /**
     * Callers pass 1.0 once recorded time reaches 800 and 0.5 below it; only the look changes, and
     * the skip click stays bound.
     */
    private void setSkipBtnAlpha(float alpha) {
        vSkipRecord.setAlpha(alpha);
    }

    /**
     * Display the follow shot video
     *
     * @param videoPath     地址
     * @param videoDuration 时长
     */
    private void showFollowShot(String videoPath, double videoDuration) {
        // Returns at once for an empty path or a missing file, leaving mode and UI unchanged.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return;
        }

        // Follow shooting always runs in record mode. The record buttons shown by the switch are
        // hidden again once the posted switch has run.
        if (mShootManager.getShootMode() == 0) {
            mShootManager.switchShootMode(true);// 将模式切换为录制模式
            switchShootUIByShootMode(mShootManager.getShootMode(), true);
            vSwitchRecord.post(() -> ViewUtils.hideAll(vRecord, vRecordTip));
        }

        mFollowRecordManager.showVideoView();

        // Caps follow recording at 2200: a 5000 video records for 2200 and a 1500 one for 1500.
        // setRecordUIRange shows free-mode ranges without updating the cache, so recoverToNormal
        // still restores the earlier settings.
        double followShootDuration = Math.min(videoDuration, 2200.0);
        startFollowVideo(videoPath);
        setRecordUIRange(-1, (int) followShootDuration);

        // 进入跟拍模式
        mShootManager.setFollowMode(-1, (float) followShootDuration);
    }

    private void pauseFollowShot() {
        // Also hides the video view, unlike seekHeadAndPauseFollowShot, which keeps it visible at
        // the first frame.
        if (isFollowRecordStartPlay) {
            isFollowRecordOnPause = true;
            mFollowRecordManager.pausePlay();
            mFollowRecordManager.hideVideoView();
        }
    }

    private void seekHeadAndPauseFollowShot() {
        if (isFollowRecordStartPlay) {
            isFollowRecordOnPause = true;
            mFollowRecordManager.seekTo(0);
            mFollowRecordManager.pausePlay();
            mFollowRecordManager.showVideoView();
        }
    }

    private void resumeFollowShot() {
        // Needs a started and paused video. While recording, playback stays paused with its flag
        // kept and only the view comes back; onSegmentStart restarts playback for follow recording
        // instead.
        if (isFollowRecordStartPlay && isFollowRecordOnPause) {
            if (!isDuringRecord) {
                isFollowRecordOnPause = false;
                mFollowRecordManager.startPlay();
            }
            mFollowRecordManager.showVideoView();
        }
    }

    private void hideFollowShot() {
        // Both flags are cleared first, so later pause and resume events are ignored. It then
        // releases the player, leaves follow mode and reloads part and time from the manager,
        // which also refreshes the cache.
        isFollowRecordStartPlay = false;
        isFollowRecordOnPause = false;
        mFollowRecordManager.releasePlayer();
        mFollowRecordManager.hideVideoView();
        mShootManager.exitFollowMode();
        initRecordPartAndTime();
    }

    private void startFollowVideo(String videoPath) {
        // The flag is set before playback starts, so the pause and resume helpers accept events
        // from here on.
        isFollowRecordStartPlay = true;
        mFollowRecordManager.setVideoPathAndPlay(videoPath, true);
    }

    private void setFollowVideoVolume(boolean mute) {
        // true mutes by setting volume 0; false sets it back to 1.
        mFollowRecordManager.setVolume(mute ? 0 : 1);
    }

    /**
     * ShootManager's callbacks drive the recording UI. Their shootMode values are not the stored
     * preference: 0 shows the segment bar and elapsed time, 1 works the part button and splits
     * progress by mRecordPart, and 2 drives the follow video.
     */
    private ShootManager.OnRecordListener mOnRecordListener = new ShootManager.OnRecordListener() {
        @Override
        public void onStart(int shootMode) {
            isDuringRecord = true;

            ViewUtils.hide(vSwitchMode);
            // The segment bar is shown here for every mode, and case 1 hides it again below.
            ViewUtils.showAll(vSegmentProgress, vRecordTip);
            vFreeModeRecordTime.setText("");

            // The record button stays disabled until onSegmentUpdateProgress reports at least 800.
            vRecord.setEnabled(false);
            switch (shootMode) {
                case 0:
                    ViewUtils.show(vSegmentProgress);
                    break;
                case 1:
                    ViewUtils.hide(vSegmentProgress);
                    break;
                case 2:
                    mFollowRecordManager.seekAndPlay(0, false);
                    break;
            }
        }

        @Override
        public void onSegmentStart(int shootMode) {
            switch (shootMode) {
                case 1:
                    vFreeModeRecordTime.setText("");

                    // The part button replaces the record button while a part records.
                    ViewUtils.showAll(vPartRecord, vRecordTip);
                    ViewUtils.hideAll(vRecord, vSegmentProgress);
                    break;
                case 2:
                    mFollowRecordManager.startPlay();
                    break;
                default:
                    break;
            }

            // Runs after the switch, so vRecordTip ends hidden even for case 1;
            // onSegmentUpdateProgress shows it again from 800 on.
            ViewUtils.hideAll(vDeleteSegmentLayout, vSkipRecordLayout, vStickerLayout, vRecordTip);
            vSegmentProgress.disableLastSegmentHighlight();
        }

        @Override
        public void onDeleteSegmentSuccess(boolean isFreshTime, int segmentIndex, int shootMode, int partIndex, long countTime) {
            // With isFreshTime the last bar segment goes whatever the mode. Otherwise case 0
            // removes the segment at segmentIndex and case 1 the last one. Case 2 seeks the follow
            // video to countTime and pauses it, keeping playback in line with what remains
            // recorded.
            ViewUtils.hide(vNext);
            ViewUtils.show(vRecord);
            if (isFreshTime) {
                vSegmentProgress.removeLastSegment();
                vSegmentProgress.disableLastSegmentHighlight();
            }
            setSkipBtnAlpha(countTime >= 800 ? 1.0f : 0.5f);
            switch (shootMode) {
                case 0:
                    if (!isFreshTime) {
                        vSegmentProgress.removeSegmentAt(segmentIndex);
                        vSegmentProgress.disableLastSegmentHighlight();
                    }

                    vFreeModeRecordTime.setText(DateUtils.formatSeconds(countTime));
                    break;
                case 1:
                    if (!isFreshTime) {
                        vSegmentProgress.removeLastSegment();
                        vSegmentProgress.disableLastSegmentHighlight();
                    }
                    break;
                case 2:
                    vFreeModeRecordTime.setText(DateUtils.formatSeconds(countTime));
                    mFollowRecordManager.seekTo((int) countTime);
                    mFollowRecordManager.pausePlay();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onSegmentUpdateProgress(int shootMode, float progress) {
            Log.d(TAG, "onSegmentUpdateProgress: " + progress);
            // Returns when detached, before any view is touched.
            if (getActivity() == null) {
                return;
            }

            // From 800 on, the record button is re-enabled and the tip takes its recording
            // background; every later update repeats this.
            if (progress >= 800) {
                vRecord.setEnabled(true);
                ViewUtils.show(vRecordTip);
                vRecordTip.setBackgroundResource(R.drawable.bg_recording);
            }

            switch (shootMode) {
                case 0:
                    if (vSegmentProgress != null) {
                        vSegmentProgress.setProgress((int) progress);
                    }

                    vFreeModeRecordTime.setText(DateUtils.formatSeconds((long) progress));
                    break;
                case 1:
                    vPartRecord.setProgress(progress);
                    break;
                case 2:
                    vFreeModeRecordTime.setText(DateUtils.formatSeconds((long) progress));

                    if (vSegmentProgress != null) {
                        vSegmentProgress.setProgress((int) progress);
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSegmentFinish(int shootMode, int segmentIndex, long recordTime) {
            // Also returns while the activity is finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            vRecordTip.setBackgroundResource(R.drawable.bg_record_idle);

            ViewUtils.showAll(vSegmentProgress, vDeleteSegmentLayout, vSkipRecordLayout, vRecord);

            // The sticker entry comes back only outside follow mode.
            if (!mShootManager.isFollowMode()) {
                ViewUtils.show(vStickerLayout);
            }

            setSkipBtnAlpha(recordTime >= 800 ? 1.0f : 0.5f);

            switch (shootMode) {
                case 0:
                    vSegmentProgress.setProgress((int) recordTime);
                    break;

                case 1:
                    // Part progress snaps to whole parts: segment index 2, record time 15000 and 3
                    // parts give 10000.
                    vSegmentProgress.setProgress((int) (segmentIndex * mShootManager.getRecordTime() / mShootManager.mRecordPart));
                    ViewUtils.hideAll(vPartRecord, vRecordTip);
                    ViewUtils.showAll(vRecord, vSegmentProgress);
                    vPartRecord.reset();
                    break;
                case 2:
                    vSegmentProgress.setProgress((int) recordTime);
                    mFollowRecordManager.pausePlay();
                    break;

                default:
                    break;
            }

            // Called after the progress is set, so the new segment ends at the final value.
            vSegmentProgress.makeSegment();
        }

        @Override
        public void onFinish(int shootMode, boolean isCancel) {
            if (getActivity() == null) {
                return;
            }

            // A cancelled finish keeps the recorded state, shows next and hides the record
            // buttons. A normal finish clears isDuringRecord and rebuilds the starting UI and
            // delete flags. For case 2 it also restarts the follow video from 0.
            if (isCancel) {
                ViewUtils.show(vNext);
                ViewUtils.hideAll(vRecord, vRecordTip);
                switch (shootMode) {
                    default:
                        break;
                }
            } else {
                isDuringRecord = false;
                resetUI();
                reset();

                switch (shootMode) {
                    case 2:
                        mFollowRecordManager.seekAndPlay(0, true);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onRemakeFinish() {
            // Hides the part controls and brings back the settings and segments from before the
            // remake.
            ViewUtils.hideAll(vPartRecord, vRecordTip);
            ViewUtils.show(vSegmentProgress);
            recoverToNormal();
        }
    };

    private void recoverToNormal() {
        // Restores the cached part and time into the manager and UI, then restoreSegments rebuilds
        // the bar. Next, delete, skip and sticker are shown, while both shoot buttons stay hidden.
        mShootManager.setRecordPartAndTime(cacheRecordPart, cacheRecordTime, false);
        configRecordModeUI(cacheRecordPart, cacheRecordTime);

        vSegmentProgress.restoreSegments();
        ViewUtils.showAll(vDeleteSegmentLayout, vSkipRecordLayout, vStickerLayout, vNext);
        ViewUtils.hideAll(vRecord, vCapture);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes to the shoot manager.
        mShootManager.onHiddenChange(hidden);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys shoot only when the manager is valid, previewing and at shootState 0, and no
        // capture is running. They call startShoot directly, skipping any count down, and return
        // true to consume the key; every other case returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mShootManager.isShootManagerValid()
                    && mShootManager.isInPreviewMode()
                    && mShootManager.shootState() == 0
                    && !isDuringCapture) {
                startShoot();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // The stored runnables are removed first, so those two posted animations cannot run after
        // destruction. Then both managers are disposed and the fragment leaves EventBus before
        // super.onDestroy.
        vSwitchRecord.removeCallbacks(mSwitchRecordAnimationRunnable);
        vSwitchCapture.removeCallbacks(mSwitchCaptureAnimationRunnable);

        mShootManager.dispose();
        mFollowRecordManager.dispose();

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
