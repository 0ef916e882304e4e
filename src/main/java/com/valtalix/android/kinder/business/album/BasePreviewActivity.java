/*
 * Hosts the preview page for a recorded or picked video, where the user can tap the picture, open
 * the filter panel, or change the background music before the upload finishes and the profile is
 * updated. onCreate shows the music button only when the static sourceType is 1, and then asks the
 * server for a random song. Subclasses must set editEntity, call initEditManager, initFragments
 * and setupPreview in that order, because fragmentSwitcher and the sizes from EditManager are used
 * by the later steps. Music choice lives in selectedSong, songSelected and musicType, and a random
 * fetch may not overwrite a song picked from the library. Once the upload reports COMPLETE, the
 * page sends a user update that carries the video, cover and music ids, and finishes with
 * RESULT_OK.
 */
package com.valtalix.android.kinder.business.album;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.logger.LogManager;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.humandetect.YcnnModelChecker;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadNewManager;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.adapter.BindingActivity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.helper.media.MediaScanner;
import com.valtalix.android.kinder.camera.home.mv.MvTipsFragment;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditStickerEntity;
import com.valtalix.android.kinder.camera.model.ShootContext;
import com.valtalix.android.kinder.camera.mv.EditMvFragment;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.net.response.data.FilterItem;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.BaseStickerManager;
import com.valtalix.android.kinder.camera.sticker.manager.LottieFrameStickerManager;
import com.valtalix.android.kinder.camera.video.transition.ListenerDispatcher;
import com.valtalix.android.kinder.camera.widget.FocusMeteringView;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.widget.CardMusicPlayer;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.holder.NameHolder;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.song.SongFragment;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class BasePreviewActivity extends BindingActivity implements UploadNewManager.UploadListener, BaseFragment.FragmentInteractionListener {

    /**
     * Static, so the value set before launch is shared by every instance and is read in onCreate
     * and onStatusChanged; the value 1 shows the music button.
     */
    public static int sourceType = 0;
    public static int previewMode;
    protected boolean finished;
    protected String localVideoPath;
    protected long uploadStartTime;
    @BindView(R.id.rl_render)
    protected RelativeLayout vPreview;
    @BindView(R.id.ptv_render)
    protected PreviewTextureView mPreviewTextureView;
    @BindView(R.id.focus_metering_view)
    protected FocusMeteringView vFocusMeteringView;
    @BindView(R.id.ll_video_options)
    protected View vVideoOptions;
    @BindView(R.id.btn_filter)
    protected View mFilterView;
    @BindView(R.id.ll_music_btn)
    protected View mMusicLayout;
    @BindView(R.id.tv_music_name)
    protected TextView mMusicTV;
    @BindView(R.id.icon_music_change)
    protected View mMusicIcon;
    @BindView(R.id.fragment_music)
    protected View mMusicFrag;
    @BindView(R.id.fl_music_enter)
    protected View mMusicEnter;
    @BindView(R.id.view_enter_bg)
    protected View mMusicEnterBg;
    @BindView(R.id.white_view)
    protected KwaiImageView mWhiteView;
    @BindView(R.id.loading)
    protected View mLoadingView;
    @BindView(R.id.rl_video_sticker)
    RelativeLayout vVideoStickerContainer;
    protected EditEntity editEntity;
    /**
     * Cleared in both upload callbacks and in the failure branch of onStatusChanged.
     */
    protected boolean uploading;
    protected String uploadId;
    protected FragmentHelper fragmentSwitcher;
    ValueAnimator musicIconAnimator;
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Sent with the cover-finish event; it becomes "shuffle" after a random song loads, or takes
     * the type that the song library reports.
     */
    private String musicType = "default";
    /**
     * Starts at 1, so the first three taps on the music button fetch random songs and the fourth
     * opens the library popup.
     */
    private int musicClickCount = 1;
    /**
     * Set when the user picks from the library and cleared at the start of each random fetch, so a
     * late random result cannot replace a song the user picked.
     */
    private boolean songSelected = false;
    /**
     * Guards against running two random-music requests at once; it is cleared on both success and
     * error.
     */
    private boolean randomMusicLoading = false;
    private SongFragment songFragment;
    private SongModel selectedSong;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);

        mMusicFrag.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);

        if (sourceType == 1) {
            ViewUtils.show(mMusicLayout);
        } else {
            ViewUtils.hide(mMusicLayout);
        }
        // The branch above has just set the visibility, so a random song is fetched only when the
        // music button is shown.
        if (mMusicLayout.getVisibility() == View.VISIBLE) {
            fetchRandomMusic(false);
        }
    }

    @Override
    public void onInteraction() {
        // Restores the bottom option bar that showFragment hides, then slides every panel out.
        ViewUtils.show(vVideoOptions);
        fragmentSwitcher.hideAllFragments(R.anim.bottom_in_anim, R.anim.bottom_out_anim);
    }

    // “滤镜” 按钮点击
    @OnClick(R.id.btn_filter)
    public void showFilter() {
        // While the music-library popup is open, the first tap only closes it and does not open
        // the filter panel.
        if (!hideMusicEnter()) {
            showFragment(EditMvFragment.class, true);
            EventLogger.logEvent("CLICK_REGISTER_FILTER");
        }
    }

    // “换歌” 按钮点击
    @OnClick(R.id.ll_music_btn)
    public void showMusic() {
        EventLogger.logEvent("CLICK_REGISTER_MUSIC_SHUFFLE");
        // Worked example: the taps see musicClickCount values 1, 2 and 3, so each fetches a random
        // song. On the fourth tap the count is 4, so the popup opens, unless it is already
        // visible, in which case another random song is fetched. The count keeps growing, so every
        // later tap follows the same rule as the fourth.
        if (musicClickCount < 4) {
            fetchRandomMusic(true);
        } else if (mMusicEnter.getVisibility() == View.VISIBLE) {
            fetchRandomMusic(true);
        } else {
            showMusicEnter();
        }
        musicClickCount++;
    }

    private void showMusicEnter() {
        // Listeners are set again each time the popup opens; tapping the popup opens the full song
        // list, and tapping the background only closes it.
        mMusicEnter.setOnClickListener(view -> {
            ViewUtils.hideAll(new View[]{mMusicEnter, mMusicEnterBg});
            showSongFragment();
            EventLogger.logEvent("CLICK_REGISTER_MUSIC_LIBRARY");
        });

        mMusicEnterBg.setOnClickListener(view -> {
            hideMusicEnter();
        });

        int[] location = new int[2];
        mMusicLayout.getLocationInWindow(location);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMusicEnter.getLayoutParams();
        // Lines up the popup's right edge 22dp to the right of the music button's right edge.
        // Example: screen 1080px, button at x=800 with width 200, 22dp=66px at density 3, so the
        // margin is 1080-800-200-66 = 14px.
        lp.rightMargin = ScreenUtils.getScreenWidth() - location[0] - mMusicLayout.getMeasuredWidth() - ScreenUtils.dpToPx(22.0f);
        mMusicEnter.setLayoutParams(lp);

        ViewUtils.showAll(new View[]{mMusicEnter, mMusicEnterBg});
    }

    /**
     * Returns true only when it actually closed the popup, so callers can treat the tap as used.
     */
    protected boolean hideMusicEnter() {
        if (mMusicEnter.getVisibility() == View.VISIBLE) {
            ViewUtils.hideAll(new View[]{mMusicEnter, mMusicEnterBg});
            return true;
        } else {
            return false;
        }
    }

    private void showSongFragment() {
        // The fragment is added into fragment_music the first time and only shown after that, so
        // one instance keeps its state across openings.
        if (songFragment == null) {
            songFragment = new SongFragment();
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .add(R.id.fragment_music, songFragment, "songFragment")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .show(songFragment)
                    .commitAllowingStateLoss();
        }

        // The callback is set again on every opening; picking a song marks songSelected, which
        // blocks any random result still in flight, then plays the song and spins the icon.
        songFragment.setCallback(new SongFragment.SongFragmentCallback() {
            @Override
            public boolean isPublishMode() {
                return false;
            }

            @Override
            public boolean isFullScreen() {
                return true;
            }

            @Override
            public String getSource() {
                return "register";
            }

            @Override
            public void onSongSelected(SongModel songModel, String musicType) {
                songSelected = true;
                selectedSong = songModel;
                BasePreviewActivity.this.musicType = musicType;
                updateMusicName();
                startMusicIconRotation();
            }

            @Override
            public void onDismissing() {

            }

            @Override
            public void onDismissed() {
                updateMusicName();
            }
        });
        try {
            // Stops the preview playback of the current song while the library is open.
            // executePendingTransactions can throw IllegalStateException, and this is logged here
            // rather than passed on.
            CardMusicPlayer.getInstance().stopIfCurrent(selectedSong);
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            LogManager.logException(logTag, "showSongFragment->" + e, e);
        }
    }

    /**
     * Does nothing until a song exists; otherwise it shows the name and plays the song, gated by
     * canPlay so that playback only happens while this page is resumed. onResume calls it, which
     * restarts the music when the user returns.
     */
    private void updateMusicName() {
        if (selectedSong != null) {
            mMusicTV.setText(selectedSong.musicName);
            CardMusicPlayer.getInstance().setCallback(new CardMusicPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    return BasePreviewActivity.this.isPageResumed();
                }
            });
            CardMusicPlayer.getInstance().playSong(selectedSong, true);
        }
    }

    /**
     * Makes one 500ms linear turn of the music icon from 0 to 180 degrees. When the animator
     * already exists, end() first jumps it to its final value, so a quick second tap starts again
     * from 0.
     */
    private void startMusicIconRotation() {
        if (musicIconAnimator != null) {
            musicIconAnimator.end();

        } else {
            musicIconAnimator = ValueAnimator.ofInt(0, 180);
            musicIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The update can arrive after the page starts finishing, so no rotation is
                    // applied then.
                    if (mMusicIcon != null && !isFinishing()) {
                        int process = (Integer) animation.getAnimatedValue();
                        mMusicIcon.setRotation(process);
                    }
                }
            });
        }
        musicIconAnimator.setInterpolator(new LinearInterpolator());
        musicIconAnimator.setRepeatCount(0);
        musicIconAnimator.setDuration(500);
        musicIconAnimator.start();
    }

    @OnClick(R.id.focus_metering_view)
    void renderContainer() {
        ViewUtils.show(vVideoOptions);
        fragmentSwitcher.hideAllFragments(0, 0);
    }

    @Override
    public void onProgressChanged(float progress, UploadNewInfo uploadNewInfo) {
        if (uploadNewInfo != null) {
            uploadId = uploadNewInfo.getId();
        }

    }

    @Override
    public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo uploadNewInfo) {
        if (uploadNewInfo != null) {
            uploadId = uploadNewInfo.getId();
        }

        if (status == UploadNewInfo.Status.COMPLETE) {
            // Stops listening before the network update, so a repeated COMPLETE status does not
            // send a second update.
            UploadStore.getInstance().removeListener(this);
            //完成上传时,更新用户视频信息.
            UserRequest request = new UserRequest(KwaiApp.ME);
            if (UploadStore.getInstance().getVideoInfo() != null) {
                request.videoToken = UploadStore.getInstance().getVideoInfo().mVideoToken;
                request.videoWidth = UploadStore.getInstance().getVideoInfo().mVideoWidth;
                request.videoHeight = UploadStore.getInstance().getVideoInfo().mVideoHeight;
                request.videoSource = UploadStore.getInstance().getVideoInfo().mVideoType;
                // The detection value is sent only for the photo subclass, with a non-empty effect
                // id, sourceType 1 or 7, and the A/B flag on.
                if (!StringUtils.isEmpty(getEffectId()) && this instanceof PhotoPreviewActivity
                        && (BasePreviewActivity.sourceType == 1 || BasePreviewActivity.sourceType == 7)
                        && RequestHelper.getAbTestResponse().openYtech) {
                    request.ytechValue = YcnnModelChecker.getInstance().getDetectValue(getEffectId());
                }
            }

            request.completeness = KwaiApp.ME.getCompleteForVideo();
            request.coverInfo = UploadStore.getInstance().getOriginPath();
            // Prefers the song picked on this page; otherwise it keeps the user's current music
            // id, or null if the user has none.
            request.musicId = (selectedSong == null)
                    ? (KwaiApp.ME.musicInfo == null ? null : KwaiApp.ME.musicInfo.musicId)
                    : selectedSong.musicId;

            LogManager.logDebug(logTag, "updateUserInfo->" + KwaiApp.ME.userId);

            HomeCardStore.getInstance().updateUserInfo(request, new DataCallback() {
                @Override
                public void onDataSuccess(Object obj) {
                    uploading = false;
                    if (!StringUtils.isEmpty(localVideoPath)) {
                        KwaiApp.ME.setLocalVideo(localVideoPath);
                    }
                    // The toast is stored for the next activity to show, because this page
                    // finishes right away.
                    ToastUtil.savePendingActivityToast(null, getString(R.string.home_update_success));

                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onDataError(Throwable throwable) {
                    uploading = false;
                    hideLoading2();
                    // For error code 251 the page still finishes with RESULT_OK, after posting the
                    // local path on the EventBus; other errors leave the page open so the user can
                    // retry.
                    if (ExceptionHandler.getErrorCode2(throwable) == 251) {
                        EventBus.getDefault().post(new NameHolder(localVideoPath));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            });

            // Reports elapsed time since uploadStartTime, which subclasses must set when they
            // start the upload.
            uploadNewInfo.reportSuccess(this, System.currentTimeMillis() - uploadStartTime);
        } else if (status == UploadNewInfo.Status.FAILED || status == UploadNewInfo.Status.CANCELED) {
            if (status == UploadNewInfo.Status.FAILED) {
                // Only FAILED is reported as a failure; CANCELED just cleans up.
                uploadNewInfo.reportFailed(-4, System.currentTimeMillis() - uploadStartTime);
            }
            UploadStore.getInstance().removeListener(this);
            if (uploadNewInfo.getThrowable() != null) {
                ExceptionHandler.showErrorRes(uploadNewInfo.getThrowable(), R.string.mine_upload_fail);
            }
            hideLoading2();
            uploading = false;
        }
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragmentSwitcher is created in initFragments, so a result must not arrive before that
        // runs.
        fragmentSwitcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the saved state after the superclass fills it, so nothing, fragment state
        // included, is restored on re-creation.
        outState.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EditManager.getInstance().resume();
        updateMusicName();
    }

    @Override
    protected void onPause() {
        // Pauses the editor before the superclass pause, and stops only the song chosen here so
        // that other playback is left alone.
        EditManager.getInstance().pause();
        super.onPause();
        if (selectedSong != null) {
            CardMusicPlayer.getInstance().stopIfCurrent(selectedSong);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared singletons this page set up, and removes the upload listener in case
        // the upload never reached a final status.
        EditManager.getInstance().dispose();
        MVManager.getInstance(true).dispose();
        UploadStore.getInstance().removeListener(this);
        ListenerDispatcher.getInstance().clearListeners();
        BaseStickerManager.getManager(true).release();
        super.onDestroy();
    }

    /**
     * Returns null when the intent, its extras or the "video_edit_entity" parcelable is missing.
     */
    protected EditEntity getEditEntity() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().getParcelable("video_edit_entity") != null) {
            return intent.getExtras().getParcelable("video_edit_entity");
        } else {
            return null;
        }
    }

    /**
     * Returns false, after logging, when EditManager.init throws, so callers can stop before
     * setupPreview, which needs the video size from EditManager.
     */
    protected boolean initEditManager(EditEntity editEntityP, PreviewTextureView previewTextureView) {
        boolean flag = true;
        try {
            LogManager.logInfo(logTag, "initEditManager");
            EditManager.getInstance().init(mSelf, previewTextureView, editEntityP);
        } catch (Exception e) {
            LogManager.logError(logTag, "initEditManager->" + e);
            flag = false;
        }
        return flag;
    }

    /**
     * Order matters: the focus listener and subclass hook come first, sizing reads the video
     * dimensions from the initialized EditManager, and stickers read from editEntity, which must
     * already be set.
     */
    protected void setupPreview() {
        setupFocusListener();
        onInitPreview();
        adjustPreviewSize();
        setupStickers(editEntity.getEditStickerEntity());
        MVManager.getInstance(true).bindService(mSelf, EditManager.getInstance());
    }

    private void setupFocusListener() {
        vFocusMeteringView.addListener(new FocusMeteringView.FocusMeteringListener() {

            @Override
            public void onClick(Rect[] meteringRect, int x, int y) {
                // A single tap on the preview closes any open panel without animation.
                renderContainer();
            }

            @Override
            public void onDoubleClick(int x, int y) {

            }

            @Override
            public void onZoomStart() {

            }

            @Override
            public void onZoomProcess(float distance) {

            }

            @Override
            public void onZoomEnd() {

            }

            @Override
            public void onTouchEvent(MotionEvent motionEvent) {

            }

            @Override
            public void onHorizontalScroll(boolean isScroll) {

            }
        });
    }

    protected void onInitPreview() {

    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. Example: screen 1080x1920
     * with a 1080x1080 video gives scale min(1.0, 1.78) = 1.0, so the view is 1080x1080; a
     * 720x1280 video gives min(1.5, 1.5) = 1.5, so the view is 1080x1920. The video size is also
     * stored for addCoverParams.
     */
    protected void adjustPreviewSize() {
        float width = KwaiApp.getScreenWidth();
        float height = KwaiApp.getScreenHeight();
        int videoWidth = EditManager.getInstance().getVideoWidth();
        int videoHeight = EditManager.getInstance().getVideoHeight();
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        float scale = Math.min(width / videoWidth, height / videoHeight);
        ViewGroup.LayoutParams layoutParams = mPreviewTextureView.getLayoutParams();
        layoutParams.width = (int) (videoWidth * scale);
        layoutParams.height = (int) (videoHeight * scale);
        mPreviewTextureView.setLayoutParams(layoutParams);
    }

    private void setupStickers(final EditStickerEntity editStickerEntity) {
        LottieFrameStickerManager.getManager(true).attachView(mSelf, vVideoStickerContainer);
        // Posted so that the container has been laid out before the stickers are resized and
        // placed.
        vVideoStickerContainer.post(() -> {
            if (editStickerEntity != null) {
                if (editStickerEntity.getStickerContainerSize() != null) {
                    LottieFrameStickerManager.getManager(true).resize(editStickerEntity.getStickerContainerSize(), editStickerEntity.getStickerTopMargin());
                }
                LottieFrameStickerManager.getManager(true).setOrientation(editStickerEntity.getStickerOrientation());
                if (!CollectionUtils.isEmpty(editStickerEntity.getStickerInfos())) {
                    for (StickerEntity stickerEntity : editStickerEntity.getStickerInfos()) {
                        LottieFrameStickerManager.getManager(true).showSticker(mSelf, stickerEntity);
                    }
                }
            }
        });

    }

    /**
     * Joins the shoot filter and the MV filter into one comma list. Example: record.filterId "3"
     * and MV filter 12 give "3,12"; with no MV filter the empty id from FilterItem is used.
     */
    protected void addCoverParams(Intent intent) {
        intent.putExtra("cover_width", videoWidth);
        intent.putExtra("cover_height", videoHeight);
        ShootContext record = null;
        if (null != editEntity) {
            record = editEntity.getShootContext();
        }
        MVEntity mvEntity = MVManager.getInstance(true).getMVEntity();
        String filterIds;
        if (mvEntity != null && mvEntity.getFilter() != null) {
            filterIds = String.valueOf(mvEntity.getFilter().getId());
        } else {
            filterIds = FilterItem.getEmptyId();
        }
        if (null != record) {
            filterIds = record.filterId + "," + filterIds;
            intent.putExtra("cover_sticker", record.stickerId);
            intent.putExtra("cover_face", record.beautyParams);
        }
        intent.putExtra("cover_filter", filterIds);
        intent.putExtra("cover_type", editEntity.getVideoType());
        Log.debug(logTag, "addParams: " + intent.getExtras().toString());
    }

    protected void showFragment(Class<? extends BaseFragment> clazz, boolean playAnim) {
        // The option bar is hidden only when the panel animates in; onInteraction shows it again.
        if (playAnim)
            ViewUtils.hide(vVideoOptions);

        this.fragmentSwitcher.showFragment(clazz, playAnim, R.anim.bottom_in_anim, R.anim.bottom_out_anim);
    }

    protected void hideFragment(Class<? extends BaseFragment> clazz) {
        this.fragmentSwitcher.hideFragment(clazz);
    }

    /**
     * 初始化Fragment
     */
    protected void initFragments() {
        // Must run before showFragment, onInteraction, renderContainer or onActivityResult, which
        // all use fragmentSwitcher. The MV fragment also listens for gestures on the preview.
        this.fragmentSwitcher = new FragmentHelper(R.id.fragment_container, getSupportFragmentManager());
        EditMvFragment editMvFragment = this.fragmentSwitcher.createFragment(EditMvFragment.class);
        vFocusMeteringView.addListener(editMvFragment.simpleGestureListener());
        this.fragmentSwitcher.addFragment(EditMvFragment.class, editMvFragment);
        MvTipsFragment mvTipsFragment = this.fragmentSwitcher.createFragment(MvTipsFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("in_edit", true);
        this.fragmentSwitcher.addFragment(MvTipsFragment.class, mvTipsFragment, bundle, true);
    }

    /** The file this page previews. */
    protected String getSourcePath() {
        return localVideoPath;
    }

    protected void reportPageEvent(String localVideoFullPath) {
        // Adds the saved video to the media store so that other apps can see it.
        MediaScanner.scanFile(AppConfig.appContext, localVideoFullPath);
    }

    protected void reportCoverFinish() {
        EventLogger.logEvent("CLICK_COVER_PRVIEW_FINISH", "music_type", musicType);
    }

    protected String getEffectId() {
        return "";
    }

    /**
     * Returns true when it dismissed a visible song list, so a caller can use the event.
     */
    protected boolean hideSongFragmentIfVisible() {
        if (songFragment != null && songFragment.isVisible()) {
            songFragment.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The icon spins even when a request is already running; only the network call is skipped
     * then.
     */
    private void fetchRandomMusic(boolean startRotate) {
        if (startRotate) {
            startMusicIconRotation();
        }
        if (!randomMusicLoading) {
            songSelected = false;
            randomMusicLoading = true;
            KwaiApp.getKinderService().getRandomMusic().map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        // The result is dropped when the user picked a library song while the
                        // request was in flight.
                        if (response.musicInfo != null && !songSelected) {
                            musicType = "shuffle";
                            selectedSong = response.musicInfo;
                            updateMusicName();
                            LogManager.logDebug(logTag, "getRandomSong ok->" + response.musicInfo.musicId);
                        } else {
                            LogManager.logError(logTag, "getRandomSong null");
                        }
                        randomMusicLoading = false;
                    }, throwable -> {
                        randomMusicLoading = false;
                        LogManager.logError(logTag, "getRandomSong error->" + throwable);
                    });
        }
    }

}
