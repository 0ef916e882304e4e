/*
 * Profile card editing screen for the logged-in user, covering the head video, a draggable photo
 * grid, name, birthday, description, occupation, hometown and a theme song. onCreate binds the
 * views, builds the grid, reads the user from HomeCardStore and fills every field from it. Each
 * edit handler compares the new value with that saved user to set the dirty flag and then
 * recomputes the completeness bar. Uploads go through the shared UploadStore, whose callbacks
 * update the video and image slots and track whether an upload is running. saveProfile builds a
 * UserRequest from the views, local fields and upload tokens, and it waits for a running upload to
 * end before sending.
 */
package com.valtalix.android.kinder.business.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingDecoration;
import com.valtalix.android.kinder.business.mine.widget.adapter.ImageAdapter;
import com.valtalix.android.kinder.business.mine.widget.adapter.ItemDragCallback;
import com.valtalix.android.kinder.business.mine.widget.EditInfoView;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadNewManager;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.device.DeviceInfoHelper;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.song.SongFragment;
import com.valtalix.android.kinder.song.SongPlayHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.valtalix.android.kinder.utils.DateTextUtil;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.UploadShowView;
import com.valtalix.android.kinder.widget.cover.CityPickerDialog;
import com.valtalix.android.kinder.widget.cover.CoverMenu;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.cover.TimePickerDialog;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.BirthdayUtils;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的卡片编辑
 */
public class MyCardEditActivity extends SwipeBackActivity implements ImageAdapter.Listener, EditInfoView.OnTextConfirmListener, UploadNewManager.UploadListener {
    @BindView(R.id.view_top_bar)
    View mTopBar;
    @BindView(R.id.iv_title_right)
    TextView mRightBtn;
    @BindView(R.id.view_degree)
    View mDegreePb;
    @BindView(R.id.tv_degree)
    TextView mDegreeTv;
    @BindView(R.id.edit_video_player)
    CardVideoPlayerView mVideoPlayer;
    @BindView(R.id.iv_add_video)
    FrameLayout mAddVideo;
    @BindView(R.id.video_upload_show)
    UploadShowView mVideoUpload;
    @BindView(R.id.recycler_images)
    RecyclerView mImgsRecycler;
    @BindView(R.id.tv_edit_name)
    TextView mNameTv;
    @BindView(R.id.tv_edit_gender)
    TextView mGenderTv;
    @BindView(R.id.tv_edit_age)
    TextView mAgeTv;
    @BindView(R.id.tv_edit_desc)
    TextView mDescTv;
    @BindView(R.id.tv_edit_occu)
    TextView mOccuTv;
    @BindView(R.id.tv_edit_home)
    TextView mHomeTv;

    @BindView(R.id.fl_song_container)
    View mSongContainer;

    @BindView(R.id.rl_song_layout)
    View mSongLayout;

    @BindView(R.id.iv_song_play)
    ImageView mSongPlay;

    @BindView(R.id.iv_song_cover)
    KwaiImageView mSongCover;

    @BindView(R.id.tv_song_name)
    TextView mSongName;

    @BindView(R.id.loading_fl_view)
    View mLoadingView;

    Unbinder unbinder;

    private User user;
    private ImageAdapter imagesAdapter;

    private boolean dirty, uploading, saveAfterUpload;
    private EditInfoView editDialog;
    private TimePickerDialog datePicker;
    private CityPickerDialog addressPicker;

    private String videoUrl, localVideoPath;
    private String birthday, locale;
    private SongModel music;

    private UploadStore uploadStore;
    private SongFragment songFragment;
    private boolean ignorePlay = true;   //第一次不开始播放


    /**
     * Does nothing when the context is null or nobody is logged in. A socially banned account gets
     * the bind-phone dialog instead of this screen.
     */
    public static void start(Context context) {
        if (context == null || !KwaiApp.ME.isLogin()) {
            return;
        }
        if (KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(context);
            return;
        }
        context.startActivity(new Intent(context, MyCardEditActivity.class));
        // The slide-in transition can only be applied when the caller is an Activity. finish()
        // applies the matching slide-out.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_mine_edit);
        // The views must be bound before initViews and bindUserInfo touch them.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setTranslucent(MyCardEditActivity.this, null);
        StatusBarUtils.setLightStatusBar(MyCardEditActivity.this);

        // initViews has to run before bindUserInfo, because bindUserInfo and refreshDegree use
        // imagesAdapter, which initViews creates.
        initViews();
        uploadStore = UploadStore.getInstance();
        // The shared store is released here before this screen registers as its listener, and it
        // is released again in onDestroy.
        uploadStore.release();
        uploadStore.addListener(this);

        user = HomeCardStore.getInstance().getMyFeedItem().userInfo;
        bindUserInfo();
        // The top bar and the song container are pushed down by the title bar's top offset so
        // their content clears the translucent status bar.
        mTopBar.getLayoutParams().height = CommonTitleBar.getTitleTop();
        mSongContainer.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);

        HandlerHelper.postDelayed(() -> RequestHelper.checkClosure(null), 500L);
        LogManager.logDebug("MyCardEditActivity", "onCreate end");
    }

    private void initViews() {
        int spaceSize = ScreenUtils.dpToPx(8);
        // There are three columns and four gaps: left edge, two between, right edge. For example,
        // on a 1080 px screen where 8 dp is 24 px: (1080 - 96) / 3 = 328 px per cell. The
        // add-video tile uses the same square size.
        int itemSize = (ScreenUtils.getScreenWidth(this) - spaceSize * 4) / 3;
        ViewGroup.LayoutParams lp = mAddVideo.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;

        mVideoPlayer.setTextureScale(16 / 9f, false);
        RoundCornerHelper.setRoundCorner(mVideoPlayer, ScreenUtils.dpToPx(8));

        imagesAdapter = new ImageAdapter(this);
        imagesAdapter.setItemSize(itemSize);
        mImgsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        GridSpacingDecoration decoration = new GridSpacingDecoration(spaceSize, 3, 0);
        mImgsRecycler.addItemDecoration(decoration);
        mImgsRecycler.setAdapter(imagesAdapter);
        // Dragging is handled by ItemDragCallback on the adapter. A finished move reaches
        // onImagesReordered, which marks the form dirty.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(imagesAdapter));
        itemTouchHelper.attachToRecyclerView(mImgsRecycler);
        mRightBtn.setEnabled(true);

        ClickUtils.setOnClickListener(findViewById(R.id.iv_title_left), v -> confirmExit());

        ClickUtils.setOnClickListener(mRightBtn, v -> saveProfile());
    }

    /**
     * dirty is only ever set to true during editing. Changing a value back to the saved one does
     * not clear it.
     */
    private void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    private void bindUserInfo() {
        if (user == null) {
            return;
        }
        VideoInfo video = user.headVideo;
        // The head video counts as present when the video object exists and at least one of its
        // cover URL or video URL is non-empty.
        boolean hasUrl = video != null && !(StringUtils.isEmpty(video.getCoverImgUrl()) && StringUtils.isEmpty(video.getVideoUrl()));
        if (hasUrl) {
            ViewUtils.show(mVideoPlayer);
            videoUrl = video.getVideoUrl();
            // The poster comes from the store's cover image, not from the video's own cover URL.
            // Audio is muted while editing.
            mVideoPlayer.setPosterUri(HomeCardStore.getInstance().getMyCoverImage(), video.width, video.height);
            mVideoPlayer.setAudioEnabled(false);
            // ignorePlay starts out true, so the onResume that follows onCreate skips playVideo
            // and this call is the only start.
            playVideo();
        } else {
            ViewUtils.hide(mVideoPlayer);
        }
        List<PhotoInfo> photos = user.images;
        imagesAdapter.setPhotos(photos);

        ViewUtils.setTextOrEmpty(mNameTv, user.getName());
        ViewUtils.setTextOrEmpty(mGenderTv, user.gender.desc());
        birthday = user.birthday;
        mAgeTv.setText(DateTextUtil.formatAge(birthday, this));
        ViewUtils.setTextOrEmpty(mDescTv, user.desc);
        if (StringUtils.isEmpty(user.desc)) {
            mDescTv.setHint(getString(R.string.mine_edit_desc_hint));
        }
        ViewUtils.setTextOrEmpty(mOccuTv, user.occupation);

        music = user.musicInfo;
        refreshSongInfo();
        // Tapping the song row always opens the picker. The play button opens the picker only when
        // no song is chosen; otherwise it toggles playback under the "edit" key.
        ClickUtils.setOnSingleClickListener(mSongLayout, v -> {
            showSongFragment();
        });
        ClickUtils.setOnSingleClickListener(mSongPlay, v -> {
            if (music == null) {
                showSongFragment();
            } else {
                boolean playing = SongPlayHelper.getInstance().isPlaying(music, "edit");
                if (playing) {
                    SongPlayHelper.getInstance().stopPlayer();
                    mSongPlay.setImageResource(R.drawable.song_list_play);
                } else {
                    SongPlayHelper.getInstance().playAudio(music, "edit");
                    mSongPlay.setImageResource(R.drawable.song_list_pause);
                }
            }
        });

        // locale is only filled when the saved user has one, so it stays null for users without a
        // hometown, and computeDegree does not count it.
        if (!StringUtils.isEmpty(user.locale)) {
            locale = user.locale;
            LocaleUtil.parseLocale(user.locale, pair -> mHomeTv.setText(LocaleUtil.formatLocale(pair)));
        }

        refreshDegree();
    }

    private void showSongFragment() {
        // The fragment is added on first use and only shown after that. The callback below is set
        // again on each call.
        if (songFragment == null) {
            songFragment = new SongFragment();
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .add(R.id.fl_song_container, songFragment, "songFragment")
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .show(songFragment)
                    .commitAllowingStateLoss();
        }

        songFragment.setCallback(new SongFragment.SongFragmentCallback() {
            @Override
            public void onSongSelected(SongModel music, String from) {
                MyCardEditActivity.this.music = music;
                refreshSongInfo();
                // The form is marked dirty only when the picked song differs from the saved one. A
                // null saved song counts as different.
                if (user.musicInfo == null || !user.musicInfo.equals(MyCardEditActivity.this.music)) {
                    dirty = true;
                }
                refreshDegree();
            }

            @Override
            public boolean isPublishMode() {
                return false;
            }

            @Override
            public boolean isFullScreen() {
                return false;
            }

            @Override
            public void onDismissed() {
                // Dismissal only hides the container. The fragment instance is kept for the next
                // showSongFragment.
                ViewUtils.makeInvisible(mSongContainer);
            }

            @Override
            public void onDismissing() {
                mSongContainer.startAnimation(AnimationUtils.loadAnimation(MyCardEditActivity.this, R.anim.fade_out));
                ViewUtils.makeInvisible(mSongContainer);
            }

            @Override
            public String getSource() {
                return "profile";
            }
        });
        // Any preview is stopped before the picker opens. executePendingTransactions forces the
        // add/show to finish before the container becomes visible, and it can throw
        // IllegalStateException after state is saved, which is logged and ignored.
        try {
            SongPlayHelper.getInstance().stopPlayer();
            mSongPlay.setImageResource(R.drawable.song_list_play);
            getSupportFragmentManager().executePendingTransactions();
            ViewUtils.show(mSongContainer);
        } catch (IllegalStateException e) {
            LogManager.logException("MyCardEditActivity", "showSongFragment->" + e, e);
        }
        EventLogger.logEvent("CLICK_CHANGE_MY_SONG");
    }

    private void refreshSongInfo() {
        // A song without an audio URL is shown as "no song" with the default cover, even if other
        // fields are set.
        if (music == null || StringUtils.isEmpty(music.audioUrl)) {
            mSongCover.displayResource(R.drawable.music_list_default, ScreenUtils.dpToPx(60), ScreenUtils.dpToPx(60));
            mSongName.setText(R.string.song_none_name);
            return;
        }

        if (StringUtils.isEmpty(music.avatarUrl)) {
            mSongCover.displayResource(R.drawable.music_list_default, ScreenUtils.dpToPx(60), ScreenUtils.dpToPx(60));
        } else {
            AvatarLoader.setSquareImageUrl(music.avatarUrl, mSongCover, ScreenUtils.dpToPx(60));
        }

        if (!StringUtils.isEmpty(music.singer)) {
            // The label is "name-singer" when both exist, for example musicName "A" and singer "B"
            // give "A-B". With no name it shows the singer alone, and with no singer it shows the
            // name or an empty string.
            mSongName.setText(music.musicName == null ? music.singer : (music.musicName + "-" + music.singer));
        } else {
            mSongName.setText(music.musicName == null ? "" : music.musicName);
        }
    }

    private void confirmExit() {
        // Leaving with unsaved edits asks first. Only the positive button closes the screen.
        if (dirty) {
            DialogFactory.createActivityDialog(this)
                    .setMessage(R.string.mine_update_cancel_dlg)
                    .setPositiveButton(R.string.mine_update_cancel_dlg_ok, (dialog, which) -> finish())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            finish();
        }
    }

    /**
     * 保存资料
     */
    private void saveProfile() {
        try {
            // With nothing changed, saving simply closes the screen without a request.
            if (!dirty) {
                finish();
                return;
            }
            // While an upload runs, the save is deferred: onStatusChanged calls saveProfile again
            // once the status leaves UPLOADING and saveAfterUpload is set.
            if (uploading) {
                saveAfterUpload = true;
                showLoading2();
                return;
            }
            UserRequest request = new UserRequest();
            // Gender is taken from the saved user because this screen never changes it. Name,
            // description and occupation are read back from the text views, which hold the
            // confirmed edits.
            request.gender = user.gender.identity();
            request.nickName = mNameTv.getText().toString();
            request.birthday = birthday;
            request.hometown = locale;
            request.description = mDescTv.getText().toString();
            request.occupation = mOccuTv.getText().toString();
            request.musicId = (music != null) ? music.musicId : null;
            // The photo map is built from the adapter's current list, so deletions and drag
            // reordering are reflected in what is sent.
            request.photoMap = uploadStore.buildTokenUrlMaps(imagesAdapter.getPhotos());
            // Video fields are sent only when the store holds a newly uploaded video. Otherwise
            // the request carries no video token.
            if (uploadStore.getVideoInfo() != null) {
                request.videoToken = uploadStore.getVideoInfo().mVideoToken;
                request.videoWidth = uploadStore.getVideoInfo().mVideoWidth;
                request.videoHeight = uploadStore.getVideoInfo().mVideoHeight;
                request.videoSource = uploadStore.getVideoInfo().mVideoType;
            }
            // recompute=true returns the score without touching the progress bar or its label.
            request.completeness = computeDegree(true);
            request.coverInfo = uploadStore.getOriginPath();
            LogManager.logDebug("MyCardEditActivity", "updateUserInfo->" + request.nickName);
            HomeCardStore.getInstance().updateUserInfo(request, new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    // After a successful save, a locally picked video path is stored on the
                    // current user.
                    if (!StringUtils.isEmpty(localVideoPath)) {
                        KwaiApp.ME.setLocalVideo(localVideoPath);
                    }
                    // The success toast is queued as a pending toast rather than shown directly,
                    // because the screen finishes right after.
                    ToastUtil.savePendingActivityToast(null, getString(R.string.mine_update_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                    DeviceInfoHelper.reportDeviceInfo2(2);
                    EventLogger.logEvent("CLICK_PROFLIE_EDIT_SUCCESS");
                }

                @Override
                public void onDataError(Throwable error) {

                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request is only logged, and the screen
            // stays open.
            Log.error("MyCardEditActivity", "clickSave", e);
        }
    }

//-------------------------------------事件处理---------------------------------------------------

    @OnClick(R.id.iv_add_video)
    protected void addVideo() {
        // ignorePlay is set so the onResume that follows the picker does not restart playback. The
        // upload id -1 targets the video slot.
        new CoverMenu(this, coverType -> {
            ignorePlay = true;
            uploadPhoto(-1, coverType);
        }).show(mVideoPlayer.getVisibility() == View.VISIBLE, 4);
    }

    @OnClick(R.id.video_upload_show)
    protected void clickVideo(){
        // Taps are ignored while the video upload is running. In any other state they reopen the
        // add-video menu.
        if(mVideoUpload.getStatus() != UploadNewInfo.Status.UPLOADING){
            addVideo();
        }
    }

    @Override
    public void showImageMenu(int pos, UploadNewInfo.Status status, String uploadId) {
        String delText = getString(R.string.mine_edit_del_image);
        // Only failed uploads get a retry entry, placed first. So with a retry entry, index 0
        // retries and index 1 deletes; without one, the single entry at index 0 deletes.
        boolean editable = status == UploadNewInfo.Status.FAILED;
        List<String> menu = new ArrayList<>(3);
        if (editable) {
            menu.add("重新上传");
        }
        menu.add(delText);
        MenuDialog.show(this, "", menu, (value, selected, menuTextList) -> {
            if (editable && value == 0) {
                uploadStore.retryUpload(pos, uploadId);
            } else {
                deleteImage(pos);
            }
        });
    }

    private void deleteImage(int pos) {
        // -1 is the video slot id, which this image deletion ignores.
        if (pos == -1) {
            return;
        }
        // The photo is read before removal so its uploadId can still be passed to the store.
        PhotoInfo info = imagesAdapter.getPhoto(pos);
        Log.debug("MyCardEditActivity", "delImage->" + info.status);
        imagesAdapter.removePhoto(pos);
        uploadStore.removeImage(info.uploadId);
        setDirty(true);
        refreshDegree();
    }

    @Override
    public void onImageEdit(int pos) {
        showEditDialog(imagesAdapter.getPhotoText(pos), 2);
    }

    @Override
    public void onImagesReordered(int fromPos, int toPos) {
        setDirty(true);
    }

    @Override
    public void refreshImages() {
        // RecyclerView rejects notifyDataSetChanged while it is computing a layout, so refreshes
        // that arrive then are dropped.
        if (mImgsRecycler != null && mImgsRecycler.isComputingLayout()) {
            return;
        }
        if (imagesAdapter != null) {
            imagesAdapter.notifyDataSetChanged();
        }
    }

    private void showEditDialog(String text, int type) {
        // One dialog is reused. The first call passes the text to the constructor, and later calls
        // reload it through showWithText.
        if (editDialog == null) {
            editDialog = new EditInfoView(this, text, type);
            editDialog.setOnConfirmListener(this);
        } else {
            editDialog.showWithText(text, type);
        }
        editDialog.show();
    }

    @OnClick(R.id.tv_edit_name)
    protected void editName() {
        showEditDialog(mNameTv.getText().toString(), 1);
    }

    @OnClick(R.id.tv_edit_age)
    protected void editAge() {
        // The keyboard is hidden first so it does not cover the wheel picker.
        com.velbeno.utility.ScreenUtils.hideSoftInput(getWindow());
        if (datePicker == null) {
            datePicker = new TimePickerDialog();
            datePicker.setListener(new TimePickerDialog.OnTimeSelectListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = BirthdayUtils.formatDate(date);
                    // The form is marked dirty only when the formatted date differs from the saved
                    // birthday. The age label is rebuilt from the chosen Date.
                    if (!StringUtils.equals((CharSequence) time, (CharSequence) user.birthday)) {
                        setDirty(true);
                    }
                    birthday = time;
                    mAgeTv.setText(DateTextUtil.formatAge(date, MyCardEditActivity.this));
                    refreshDegree();
                }
            });
        }
        Calendar c = Calendar.getInstance();
        // The picker opens on the current birthday, or on 2000-01-01 when none is set.
        c.setTimeInMillis(LoginUtils.parseBirthday(!StringUtils.isEmpty(birthday) ? birthday : "2000-01-01").getTime());
        datePicker.setDate(c);
        datePicker.show(MyCardEditActivity.this);
    }

    @OnClick(R.id.tv_edit_desc)
    protected void editDesc() {
        showEditDialog(mDescTv.getText().toString(), 2);
    }

    @OnClick(R.id.tv_edit_home)
    protected void editHome() {
        if (addressPicker == null) {
            addressPicker = new CityPickerDialog(this, getString(R.string.edit_home));
            addressPicker.setListener(new CityPickerDialog.CityPickerListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSelect(String cityCode, String province, String city) {
                    // With neither province nor city, the label and locale are cleared. With only
                    // a province, the label shows the province. Otherwise it shows province and
                    // city joined with no separator, and locale holds the city code.
                    if (StringUtils.isEmpty(province) && StringUtils.isEmpty(city)) {
                        mHomeTv.setText("");
                        locale = "";
                    } else {
                        if (StringUtils.isEmpty(city)) {
                            mHomeTv.setText(province);
                        } else {
                            mHomeTv.setText(province + city);
                        }
                        locale = cityCode;
                    }
                    if (!StringUtils.equals((CharSequence) user.locale, (CharSequence) cityCode)) {
                        setDirty(true);
                    }
                    refreshDegree();
                }
            });
        }
        // The picker is preselected with the current code, which may be null or empty.
        addressPicker.setCityCode(locale);
        addressPicker.show();
    }

    @OnClick(R.id.tv_edit_occu)
    protected void editOccu() {
        showEditDialog(mOccuTv.getText().toString(), 3);
    }

    @OnClick(R.id.tv_edit_gender)
    protected void editGender() {
        // Gender cannot be edited here, so tapping it only shows a notice.
        ToastUtil.showToast(R.string.user_gender_fixed);
    }

    @Override
    public void onConfirm(String text, int type) {
        // The type tells which field the shared dialog was editing: 1 is the name, 2 the
        // description, 3 the occupation. Each case compares against the saved user before marking
        // the form dirty.
        switch (type) {
            case 2:
                if (!StringUtils.equals((CharSequence) text, (CharSequence) user.desc)) {
                    setDirty(true);
                }
                mDescTv.setText(text);
                break;
            case 1:
                if (!StringUtils.equals((CharSequence) text, (CharSequence) user.name)) {
                    setDirty(true);
                }
                mNameTv.setText(text);
                break;
            case 3:
                if (!StringUtils.equals((CharSequence) text, (CharSequence) user.occupation)) {
                    setDirty(true);
                }
                mOccuTv.setText(text);
                break;
        }
        refreshDegree();
    }

    private void uploadPhoto(int uploadId, int type) {
        uploadStore.launchUploadSource(this, new UploadStore.UploadListener() {
            @Override
            public void onTaskCreated(UploadNewInfo info) {
                Log.debug("MyCardEditActivity", "preUpload");
                // Index -1 is the video upload. The player is disabled until onStatusChanged
                // reports FAILED or COMPLETE. videoUrl is cleared so playVideo falls through to
                // the new local path.
                if (info.getIndex() == -1) {
                    mVideoPlayer.setEnabled(false);
                    ViewUtils.show(mVideoPlayer);
                    localVideoPath = info.getFilePath();
                    videoUrl = null;
                    playVideo();
                } else if (info.getIndex() >= 0) {
                    if (info.getAtlasInfo() == null) return;
                    // The image preview goes into the slot given by this method's uploadId
                    // argument, using the first finished picture. Tasks without atlas info are
                    // skipped.
                    imagesAdapter.setLocalImage(uploadId, info.getAtlasInfo().mDonePictures.get(0), info.getId());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the picker clears ignorePlay so the next onResume plays the video
                // again.
                ignorePlay = false;

            }
        }, uploadId, type, 4);
    }

    @Override
    public void onProgressChanged(float precent, UploadNewInfo info) {
        Log.debug("MyCardEditActivity", "onProgressChanged->" + precent + "," + info.getIndex());
        // Progress for index -1 goes to the video overlay. Any other index updates that image
        // cell.
        if (info.getIndex() == -1) {
            mVideoUpload.updateStatus(info.getProgress(), info.getStatus());

        } else {
            imagesAdapter.updateUploadInfo(info.getIndex(), info);
        }
    }

    @Override
    public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo info) {
        Log.debug("MyCardEditActivity", "onStatusChanged->" + status + "," + info.getIndex());
        if (info.getIndex() == -1) {
            mVideoUpload.updateStatus(info.getProgress(), info.getStatus());

            // The video player is only re-enabled once the upload has ended, successfully or not.
            if (status == UploadNewInfo.Status.FAILED || status == UploadNewInfo.Status.COMPLETE) {
                mVideoPlayer.setEnabled(true);
            }
        } else {
            imagesAdapter.updateUploadInfo(info.getIndex(), info);
        }
        // Both a started and a finished upload count as edits, because either changes what a save
        // would send.
        if (status == UploadNewInfo.Status.COMPLETE || status == UploadNewInfo.Status.UPLOADING) {
            setDirty(true);
        }
        if (status == UploadNewInfo.Status.COMPLETE) {
            refreshDegree();
            info.reportSuccess(this,-1L);
        } else if(status == UploadNewInfo.Status.FAILED){
            info.reportFailed(-4);
        }
        // Any status other than UPLOADING ends the busy state, hides the save spinner and runs a
        // save that was deferred by saveProfile.
        if (status == UploadNewInfo.Status.UPLOADING) {
            uploading = true;
        } else {
            uploading = false;
            hideLoading2();
            if(saveAfterUpload){
                saveAfterUpload = false;
                saveProfile();
            }
        }
    }

    private int refreshDegree() {
        return computeDegree(false);
    }

    /**
     * Scoring gives 20 for a video (saved, or a freshly uploaded token), 8 per photo, and 8 each
     * for birthday, description, hometown, occupation and a song with an id. Name and gender add
     * nothing. For example, a video, 3 photos, a birthday and a description score 20 + 24 + 8 + 8
     * = 60. The photo count is not capped.
     */
    private int computeDegree(boolean recompute) {
        User u = user;
        int degree = 0;
        if ((u.headVideo != null && !(StringUtils.isEmpty(u.headVideo.getVideoUrl()) && StringUtils.isEmpty(u.headVideo.getCoverImgUrl()))) || uploadStore.hasVideoToken()) {
            degree += 20;
        }
        degree += imagesAdapter.getPhotoCount() * 8;
        if (!StringUtils.isEmpty(birthday)) {
            degree += 8;
        }
        String desc = mDescTv.getText().toString();
        if (!StringUtils.isEmpty(desc)) {
            degree += 8;
        }
        if (!StringUtils.isEmpty(locale)) {
            degree += 8;
        }
        String occ = mOccuTv.getText().toString();
        if (!StringUtils.isEmpty(occ)) {
            degree += 8;
        }
        if (music != null && !StringUtils.isEmpty(music.musicId)) {
            degree += 8;
        }
        if (!recompute) {
            mDegreeTv.setText(getString(R.string.mine_edit_degree, "  " + degree + "%"));
            // The bar width is the screen width minus 8 dp, scaled by the score. Multiplying
            // before dividing keeps integer precision: 1056 px at 60% gives 633 px.
            int screenWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 8);
            mDegreePb.getLayoutParams().width = screenWidth * degree / 100;
        }
        return degree;
    }

    private void playVideo() {
        // Playback only starts when the player is shown. A remote URL takes priority over the
        // local path.
        if (mVideoPlayer.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!StringUtils.isEmpty(videoUrl)) {
            android.util.Log.d("MyCardEditActivity", "playVideo url->" + videoUrl);
            if (videoUrl.startsWith("file://")) {
                playLocalFile(videoUrl);
                return;
            }
            mVideoPlayer.setLooping(true);
            String cacheKey = Md5Util.md5Hex(videoUrl);
            mVideoPlayer.playUrl(videoUrl, "", cacheKey);
        } else if (!StringUtils.isEmpty(localVideoPath)) {
            android.util.Log.d("MyCardEditActivity", "playVideo local->" + localVideoPath);
            playLocalFile(localVideoPath);
        }
    }

    private void playLocalFile(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        if (VideoBufferUtils.getImagePattern().matcher(filePath).matches()) {
            mVideoPlayer.start();
            if (!filePath.startsWith("file://")) {
                filePath = "file://" + filePath;
            }
            mVideoPlayer.setPosterUri(filePath, mAddVideo.getWidth(), mAddVideo.getHeight());
        } else if (filePath.startsWith("file://")) {
            try {
                mVideoPlayer.setCacheFile(new File(new URI(filePath)));
            } catch (Exception e) {
                Log.error("MyCardEditActivity", "playLocalFile->" + filePath, e);
            }
        } else {
            mVideoPlayer.setCacheFile(new File(filePath));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.debug("MyCardEditActivity", "onResume ignorePlay->" + ignorePlay);
        // The skip is consumed once, so only the resume right after onCreate or after the picker
        // is skipped.
        if(ignorePlay){
            ignorePlay = false;
            return;
        }
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer.getVisibility() == View.VISIBLE) {
            mVideoPlayer.pause();
        }
        // Leaving the screen stops any song preview and resets the play icon, matching the stopped
        // player.
        if (music != null) {
            SongPlayHelper.getInstance().stopPlayer();
            mSongPlay.setImageResource(R.drawable.song_list_play);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared upload store is released when the screen is destroyed, ending its upload
        // state for this screen.
        unbinder.unbind();
        uploadStore.release();
        if(mVideoPlayer != null){
            mVideoPlayer.pause();
        }
    }
    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: the edit dialog, then the song picker. Only after
        // that does it confirm discarding edits, or leave directly when nothing changed.
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }else if(songFragment != null && songFragment.isVisible()){
            songFragment.dismiss();
        }else if (dirty) {
            DialogFactory.createActivityDialog(this)
                    .setTitle("放弃此次资料编辑？")
                    .setPositiveButton("放弃编辑", (dialog, which) -> finish())
                    .setNegativeButton("取消", null)
                    .show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "PROFILE_EDIT";
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected void setupNotchScreen() {
        //选歌页面显示时跳过
        if (songFragment == null || !songFragment.isVisible()) {
            super.setupNotchScreen();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out downwards, mirroring the slide-in that start() applies.
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_bottom);

    }
}
