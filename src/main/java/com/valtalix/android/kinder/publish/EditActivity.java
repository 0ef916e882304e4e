/*
 * Runs the editing screen for a photo slideshow (editType 0), a video (1) or a photo movie built
 * from chosen pictures (2), then hands off to the publish panel. onCreate turns the "key_path"
 * intent list into an EditData, builds a controller tree around it and adds the theme and MV
 * fragments. Audio and preview follow one rule: the photo type plays the SlideImagesView and
 * pauses the EditController, and other types resume the EditController. The flags publishing and
 * bottomVisible are shared between lifecycle callbacks and the PublishFragment callbacks, and they
 * decide when playback resumes.
 */
package com.valtalix.android.kinder.publish;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.logger.Logger;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.ControllerInitHelper;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.KuaiShanEditData;
import com.valtalix.android.kinder.camera.editor.model.PictureEditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEntity;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.edit_service.EditService;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EditController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EditServiceController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EffectController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.FocusController;
import com.valtalix.android.kinder.camera.music.ImportMusicFragment;
import com.valtalix.android.kinder.camera.mv.EditMvFragment;
import com.valtalix.android.kinder.camera.theme.ThemeFragment;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.contorller.controller.ControllerRootImpl;
import com.valtalix.android.kinder.home.square.AudioPlayer;
import com.valtalix.android.kinder.home.widget.SlideImagesView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.fragment.PublishFragment;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditActivity extends BaseEditActivity implements LifecycleOwner,
        ImportMusicFragment.OnVolumeUpdateListener, ThemeFragment.ThemeCallback {

    @BindView(R.id.preview_view)
    PreviewTextureView mPreviewTextureView;
    @BindView(R.id.filter_container)
    View mFilterContainer;
    @BindView(R.id.fl_images_layout)
    FrameLayout mPicLayout;
    @BindView(R.id.root_layout)
    ViewGroup mRootView;
    @BindView(R.id.theme_container)
    View mThemeContainer;
    /**
     * Filled only for editType 0 and 2. setupSlideshow reads it, so a null or empty list means no
     * slideshow.
     */
    private ArrayList<String> imagePaths;
    private ArrayList<String> videoPaths;
    /**
     * Stays null if editType matches no branch in initFragments, and onCreate then finishes early.
     * initControllers and the playback methods dereference it without checks.
     */
    private EditData editData;
    private ControllerRootImpl controllerRoot;
    private EditController editController;
    private LifecycleRegistry lifecycleRegistry;
    /**
     * Despite its name, this holds the EditServiceController, which is passed to PublishFragment
     * together with editController.
     */
    private EditServiceController effectController;
    /**
     * Created only when editType is not 0, so every use is null-checked.
     */
    private FocusController layoutController;

    /**
     * Created lazily in a posted task for editType 0 only. It stays null for the video and photo
     * movie types and when no image paths are given.
     */
    private SlideImagesView slideImagesView;
    private SongModel music;
    /**
     * True from setupNotchScreen until a PublishFragment callback fires. While it is true,
     * onResume does not restart playback.
     */
    private boolean publishing;
    /**
     * True after onPublish calls showBottomPanel. Note that mBottomContainer is hidden while this
     * flag is true and shown while it is false.
     */
    private boolean bottomVisible;

    /**
     * Wraps the single path in a one-element list under "key_path", the same extra that
     * initFragments reads, so both launchers are handled alike.
     */
    public static void startWithPath(Activity context, String path) {
        Intent intent = new Intent(context, EditActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        intent.putStringArrayListExtra("key_path", paths);

        context.startActivity(intent);
    }

    public static void startWithPaths(Activity context, ArrayList<String> paths) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putStringArrayListExtra("key_path", paths);
        context.startActivity(intent);
    }

    @Override
    protected void onBack() {
        // Back is first offered to PublishFragment. Otherwise, if bottomVisible is set, it clears
        // the panel state and reopens the publish panel through setupNotchScreen. Only when
        // neither applies does the screen finish.
        if (!PublishFragment.handleBackPress(this))
            if (bottomVisible) {
                hideBottomPanel();
                setupNotchScreen();
            } else
                finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is created before anything else so getLifecycle has something to return.
        // The controller root is added as an observer only after initControllers.
        lifecycleRegistry = new LifecycleRegistry(this);
        initFragments();

        // None of the editType branches in initFragments matched, or the holder's editorData was
        // null. Finishing here keeps initControllers from dereferencing null.
        if (editData == null) {
            Logger.error(logTag, "edit data is null");
            finish();
            return;
        }
        initControllers();
        lifecycleRegistry.addObserver(controllerRoot);
        try {
            // A failure while loading the data is only printed. The screen still goes on to set up
            // its fragments.
            editController.setEditData(editData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupMusicFragments();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Picks views and data by the inherited editType, checking each value in turn. Any value other
     * than 0, 1 or 2 leaves editData null.
     */
    private void initFragments() {
        //图片处理
        if (editType == 0) {
            ViewUtils.show(mPicLayout);
            ViewUtils.hideAll(mPreviewTextureView, mFilterContainer);
            imagePaths = getIntent().getStringArrayListExtra("key_path");

            PictureEditData pictureEditData = new PictureEditData();
            pictureEditData.setEditType(EditService.EditType.PHOTO_TYPE);
            pictureEditData.setPictures(imagePaths);

            editData = pictureEditData;

            // Deferred to a later main-thread message so mPicLayout has a measured height for
            // setupSlideshow. The isFinishing check skips the work if the screen has closed in the
            // meantime.
            mPicLayout.post(() -> {
                if (!isFinishing()) {
                    setupSlideshow();
                    loadRandomMusic();
                }
            });
        }

        //影集选择图片处理
        if (editType == 2) {
            ViewUtils.showAll(mPreviewTextureView, mFilterContainer);
            ViewUtils.hideAll(mPicLayout, mThemeContainer);
            imagePaths = getIntent().getStringArrayListExtra("key_path");
            // Keys each path by its list index, so paths [a, b] become {0: a, 1: b}, before
            // storing them on the shared photo movie holder.
            HashMap<Integer, String> pictures = new HashMap<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                pictures.put(i, imagePaths.get(i));
            }
            PhotoMoviePublishHolder.getInstance().editorData.setPicturePaths(pictures);

            // For the photo movie type, editData is the holder's shared object rather than a new
            // one, so edits made here remain visible through PhotoMoviePublishHolder.
            editData = PhotoMoviePublishHolder.getInstance().editorData;
            ((KuaiShanEditData) editData).setPicturePaths(PhotoMoviePublishHolder.getInstance().editorData.getPicturePaths());
        }

        if (editType == 1) {
            videoPaths = getIntent().getStringArrayListExtra("key_path");
            initVideoEditData();
        }
    }

    /**
     * 视频编辑数据
     */
    private void initVideoEditData() {
        ViewUtils.showAll(mPreviewTextureView, mFilterContainer);
        ViewUtils.hideAll(mPicLayout, mThemeContainer);
        VideoEditData videoEditData = new VideoEditData();
        List<VideoEntity> videoEntityList = new ArrayList<>();
        videoEditData.setVideoEntities(videoEntityList);
        // Adds one VideoEntity per path, in intent order, to the list that was attached to
        // videoEditData above.
        for (String videoPath : videoPaths) {
            videoEntityList.add(new VideoEntity(videoPath, 0.0));
        }
        videoEditData.setEditType(EditService.EditType.VIDEO_TYPE);
        editData = videoEditData;
    }

    /**
     * 图片处理
     */
    private void setupSlideshow() {
        // Does nothing without images. The theme button then keeps whatever visibility it already
        // had.
        if (imagePaths != null && imagePaths.size() > 0) {
            slideImagesView = new SlideImagesView(this);
            // The slideshow fills mPicLayout in both directions.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPicLayout.addView(slideImagesView, layoutParams);
            // Sizes the slides by mPicLayout's measured height, which is why this runs from the
            // posted task.
            slideImagesView.setImagesFromPaths(imagePaths, mPicLayout.getMeasuredHeight(), null);

            // The posted task may run after onResume has already happened, so playback is started
            // here in that case.
            if (isPageResumed())
                slideImagesView.resumeIfReady();

            // Themes are offered only for two or more images. This is also the only place in this
            // class that shows mThemeContainer, and it does so after slideImagesView exists, which
            // onThemeSelected depends on.
            if (imagePaths.size() == 1)
                ViewUtils.hide(mThemeContainer);
            else
                ViewUtils.show(mThemeContainer);
        }
    }

    /**
     * Builds the controller tree in a fixed order: the filter controller (also registered with the
     * operator for this activity), then the edit controller bound to the preview view and edit
     * type, then the edit service controller, and optionally the focus controller. After that it
     * calls onInit and the first-frame hook on the whole tree at once.
     */
    private void initControllers() {
        controllerRoot = ControllerInitHelper.newControllerRoot();
        EffectController filterController = new EffectController(this);
        // The effect controller is also registered with this activity's operator, so it is
        // reachable outside the controller tree.
        OperatorManager.getInstance().getOperator(this).setController(filterController);
        controllerRoot.addController(filterController);
        editController = new EditController(this, mPreviewTextureView, editData.getEditType());
        controllerRoot.addController(editController);
        effectController = new EditServiceController();
        controllerRoot.addController(effectController);

        if (editType != 0) {//初始化这个焦点view
            layoutController = new FocusController(this, mRootView);
            controllerRoot.addController(layoutController);
        }

        controllerRoot.onInit();
        controllerRoot.onFistFrameRenderSuccess();
    }

    @Override
    protected void onResume() {//从后台切回来，到这里
        super.onResume();
        // When coming back to the screen with no song fragment showing and no publish in progress,
        // onSongCleared restarts playback for the current type.
        if (songFragment == null || !songFragment.isVisible()) {
            if (!publishing) onSongCleared();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both the slideshow and the edit preview whenever the screen leaves the
        // foreground.
        prepareSongFragment();
    }

    /**
     * Assumes the inherited musicFragment and fragmentSwitcher already exist, because onCreate
     * calls this last.
     */
    private void setupMusicFragments() {
        musicFragment.setOnVolumeUpdateListener(this);

        ThemeFragment themeFragment = fragmentSwitcher.createFragment(ThemeFragment.class);
        fragmentSwitcher.addFragment(ThemeFragment.class, themeFragment);

        EditMvFragment editMvFragment = fragmentSwitcher.createFragment(EditMvFragment.class);
        // The MV fragment opened from the filter button is switched to its publish mode before it
        // is registered.
        editMvFragment.setPublishMode();
        fragmentSwitcher.addFragment(EditMvFragment.class, editMvFragment);
    }

    @OnClick(R.id.filter_container)
    public void showFilter() {
        // The filter and theme buttons both hide the bottom bar and slide their fragment up into
        // the fragment container.
        ViewUtils.hide(mBottomContainer);
        ViewUtils.show(mFragmentContainer);
        fragmentSwitcher.showFragment(EditMvFragment.class, true, R.anim.bottom_in_anim,
                R.anim.bottom_out_anim);
        EventLogger.logClick("CLICK_TALK_EDIT_FILTER", getPageParams());
    }

    @OnClick(R.id.theme_container)
    public void onThemeButtonClick(View v) {
        ViewUtils.hide(mBottomContainer);
        ViewUtils.show(mFragmentContainer);
        fragmentSwitcher.showFragment(ThemeFragment.class, true, R.anim.bottom_in_anim,
                R.anim.bottom_out_anim);
        EventLogger.logClick("CLICK_TALK_EDIT_TEMPLATE", getPageParams());
    }

    @Override
    protected void setupNotchScreen() {
        Logger.debug(logTag, "onNextPublish");
        // Opens the publish panel with the current controllers, data and applied music. The
        // callbacks clear the publishing flag on both this screen and the edit controller.
        PublishFragment.show(this, R.id.root_layout, editController,
                effectController,
                editData,
                music, new PublishFragment.PublishCallback() {
                    @Override
                    public void onPublish() {
                        publishing = false;
                        editController.setPublishing(false);
                        // After a publish, bottomVisible is set and playback resumes through
                        // showBottomPanel.
                        showBottomPanel();
                    }

                    @Override
                    public void onCancel() {
                        publishing = false;
                        editController.setPublishing(false);
                        if (bottomVisible) {
                            hideBottomPanel();
                        }
                        // On cancel, playback resumes for the current type.
                        onSongCleared();
                    }
                });

        // Playback pauses while the panel is shown, and publishing is then set so that onResume
        // does not restart it.
        prepareSongFragment();

        publishing = true;
        editController.setPublishing(true);
        EventLogger.logEvent("POST_MY_TALK", getPageParams());
    }

    /**
     * Clears bottomVisible, shows the bottom bar again and hides the focus views, which exist only
     * for the non-photo types.
     */
    private void hideBottomPanel() {
        bottomVisible = false;
        ViewUtils.show(mBottomContainer);

        if (layoutController != null)
            layoutController.hideFocusViews();
    }

    private void showBottomPanel() {
        bottomVisible = true;
        ViewUtils.hide(mBottomContainer);
        // Resumes playback and shows the focus views again.
        onSongCleared();
        if (layoutController != null)
            layoutController.showFocusViews();
    }

    @Override
    protected void prepareSongFragment() {
        // Pauses the slideshow only when the data is currently of photo type. The edit preview is
        // paused in every case.
        if (slideImagesView != null && editData.getEditType() == EditService.EditType.PHOTO_TYPE)
            slideImagesView.pause(true);
        editController.onPause();
    }

    @Override
    protected void onSongCleared() {
        // Uses editData's current type, which onThemeSelected can switch, rather than the fixed
        // editType. For example, applying a theme to a slideshow makes this resume the video
        // preview instead.
        if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
            if (slideImagesView != null) {
                slideImagesView.resume();
            }
            editController.onPause();
        } else {
            editController.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The shared AudioPlayer is released only when this screen created a slideshow.
            // controllerRoot is null if onCreate finished early.
            if (slideImagesView != null) {
                slideImagesView.release();
                AudioPlayer.getInstance().release();
                AudioPlayer.getInstance().setCallback(null);
            }
            if (controllerRoot != null) {
                controllerRoot.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onThemeSelected(ThemeItemInfo themeItemInfo) {
        // The default template switches back to the image slideshow and clears the extra info. Any
        // other theme switches the data to video type, stores the feature id as a string and asks
        // the editor to apply the theme. The second argument of applyTheme is true only when no
        // music has been applied.
        if (themeItemInfo.isDefaultTemplate()) {
            ViewUtils.show(mPicLayout);
            ViewUtils.makeInvisible(mPreviewTextureView);
            slideImagesView.resume();
            editController.onPause();
            editData.setEditType(EditService.EditType.PHOTO_TYPE);
            editData.setExtraInfo("");
        } else {
            ViewUtils.show(mPreviewTextureView);
            ViewUtils.hide(mPicLayout);
            slideImagesView.pause(true);
            editController.onResume();
            editData.setEditType(EditService.EditType.VIDEO_TYPE);
            editData.setExtraInfo(String.valueOf(themeItemInfo.getFeatureId()));
            editController.applyTheme(themeItemInfo, music == null);
        }
    }

    @Override
    public void onMusicSelected(SongModel song) {
        // Whatever song is passed, the applied music is cleared on the editor, the slideshow and
        // the label. A default song on the photo movie type additionally mutes the video track.
        if (song != null && song.isDefault() && editType == 2) { //默认音乐
            editController.updateVideoVolume(0f);
        }
        music = null;
        editController.updateMusicPath(null, 0f);
        if (slideImagesView != null)
            slideImagesView.setSong(null, true);
        setMusicName((String) null);
    }

    @Override
    public void onMusicApplied(SongModel song) {
        Log.d(logTag, "apply music" + (song == null ? "null" : song.toString()));

        // A default song means no separate music track. For the photo movie type, the video's own
        // sound is restored to full volume.
        if (song != null && song.isDefault()) {
            music = null;
            editController.updateMusicPath(null, 0f);
            if (editType == 2)
                editController.updateVideoVolume(1f);
        } else {
            music = song;
            // Uses the last slider value, which defaults to 1 when the music slider has not been
            // moved.
            editController.updateMusicPath(song, musicVolume);

            if (editType == 2) {
                editController.updateVideoVolume(0f);
            }

            if (slideImagesView != null) {
                // The beat flag is true only while the data is of photo type. In that case the
                // edit preview is paused so that only the slideshow plays.
                boolean beat = editData.getEditType() == EditService.EditType.PHOTO_TYPE;
                slideImagesView.setSong(song, beat);
                if (beat) {
                    editController.onPause();
                }
            }
        }

        // Shows the applied song's musicName, or clears the label when no music track is set.
        setMusicName(music != null ? music.musicName : null);
    }

    @Override
    public void updateVideo(float v) {
        // Maps the slider's 0–100 range to a 0–1 volume. For example, 50 becomes 0.5.
        editController.updateVideoVolume(v / 100);
    }

    /**
     * Kept between calls so a later onMusicApplied reuses the chosen level. It is 1 until
     * updateMusic runs.
     */
    private float musicVolume = 1f;

    @Override
    public void updateMusic(float v) {
        musicVolume = v / 100;
        editController.updateMusicVolume(musicVolume);
    }
}
