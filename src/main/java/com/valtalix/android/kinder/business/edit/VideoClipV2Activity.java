/*
 * Lets the user choose a time range of one local video, optionally reframe it to 9:16, and hand
 * either the untouched file or an exported clip to the next editing screen. onCreate reads the
 * video URI and the intent extras. prepareProject then builds an editor project on an IO thread
 * and, back on the main thread, mutes it, attaches it to the player and creates a
 * TrimFrameAdapter, whose constructor fixes the frame interval, the duration limit and the initial
 * range and installs a RangeChangeListener. That listener writes clipStartMs and clipEndMs, which
 * the preview listener reads to loop playback inside the range and which onNextClicked and
 * EncodeTask read when exporting. The player is released in onStop and rebuilt in onResume from
 * the kept editorProject.
 */
package com.valtalix.android.kinder.business.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.logger.LogManager;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewEventListener;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.album.BasePreviewActivity;
import com.valtalix.android.kinder.business.edit.model.SourceVideoInfo;
import com.valtalix.android.kinder.business.edit.transform.VideoTransformController;
import com.valtalix.android.kinder.business.edit.util.GSConfig;
import com.valtalix.android.kinder.business.edit.widget.ClipEncodeProgressView;
import com.valtalix.android.kinder.business.edit.widget.VideoClipPlayerView;
import com.valtalix.android.kinder.business.edit.widget.VideoTrimmer;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditVideoEntity;
import com.valtalix.android.kinder.camera.manager.navigator.INavigator;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.video.transition.TransitionUtils;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.events.MomentEventConstants;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.ThrottledClickListener;
import com.velbeno.utility.ArrayUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.Log;
import com.velbeno.utility.SystemUiHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoClipV2Activity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "VideoClipV2Activity";

    @BindView(R.id.video_clip_stub)
    ViewStub mEncodeProgressViewStub;
    /**
     * Inflated from the stub on the first export, so it is null until then; its VISIBLE state is
     * what the rest of the code treats as an export in progress.
     */
    @Nullable
    private ClipEncodeProgressView encodeProgressView;
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.clip_player)
    VideoClipPlayerView mPlayer;

    private int pendingIndex = 0;
    /**
     * Longest clip in milliseconds: the key_duration extra, or GSConfig's maximum when that is 0.
     * TrimFrameAdapter later clamps it to the source length and rounds it up to a multiple of
     * frameInterval.
     */
    private int clipDurationLimit;
    /**
     * Milliseconds between trimmer thumbnails, set by TrimFrameAdapter's constructor and used
     * wherever a frame index is turned into a time; it stays 0 until that adapter exists.
     */
    private int frameInterval;
    /**
     * Source length in milliseconds: the project's computed duration in seconds times 1000.
     */
    private long sourceDurationMs;
    /**
     * Selected range in milliseconds; the preview loop, the next-button check and the export all
     * read these two fields.
     */
    private int clipStartMs;
    private int clipEndMs;

    /**
     * From the key_adjust_radio extra. When true, the first loaded data triggers the 9:16
     * reframing; when false, the operate view is hidden.
     */
    private boolean adjustRatioEnabled = true;
    private boolean changeRangeEnabled = false;
    /**
     * Set by onLoadedData; until then onResume does not seek, and onLoadedData still runs its
     * one-time setup.
     */
    private boolean playerPrepared;
    boolean userTrimmed;
    /**
     * If true when the project becomes ready, playback starts with a seek to clipStartMs instead
     * of a plain play, and the flag is then cleared.
     */
    boolean pendingSeek;
    private String sourcePath;
    private VideoTrimmer videoTrimmer;
    private SourceVideoInfo sourceVideoInfo;
    private SystemUiHelper statusBarHelper;
    private AsyncTask encodeTask;
    private VideoTransformController editSession;
    /**
     * Volatile because prepareProject's callable writes it on the IO thread and the main thread
     * reads it.
     */
    private volatile EditorSdk2.VideoEditorProject editorProject;
    private TrimFrameAdapter frameAdapter;
    private Disposable prepareDisposable;
    /**
     * The right title-bar button goes through this listener, so rapid taps collapse into one
     * onNextClicked call.
     */
    private ThrottledClickListener nextClickListener = new ThrottledClickListener() {
        @Override
        public void onSingleClick(View v) {
            onNextClicked();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen stays on during trimming and exporting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setupStatusBar(this);
        setContentView(R.layout.video_clip_v2);
        ButterKnife.bind(this);
        statusBarHelper = new SystemUiHelper(VideoClipV2Activity.this.getWindow());

        videoTrimmer = (VideoTrimmer) findViewById(R.id.videoTrimmer);
        Uri videoPath = getIntent().getData();
        // Without a URI the method stops here, before the title bar is set up or a project is
        // prepared.
        if (videoPath == null) {
            LogManager.logError(TAG, "No video path found");
            return;
        }
        LogManager.logError(TAG, "uri->" + videoPath);
        mTitleBar.initButtons();
        mTitleBar.setLeftText(getString(R.string.clip_title_back), (View v) -> {
            if (!handleBackWhileEncoding()) {
                finish();
            }
        });

        mTitleBar.setRightText(getString(R.string.clip_title_next), (View v) -> nextClickListener.onClick(v));
        mTitleBar.setTitle(getString(R.string.clip_title_text));
        if (getIntent() != null) {
            // Each extra falls back to its default when absent: a duration of 0, ratio adjustment
            // on, range change off.
            clipDurationLimit = getIntent().getIntExtra("key_duration", 0);
            adjustRatioEnabled = getIntent().getBooleanExtra("key_adjust_radio", true);
            changeRangeEnabled = getIntent().getBooleanExtra("key_change_range", false);
        }
        // A missing or zero key_duration means the GSConfig maximum applies.
        if (clipDurationLimit == 0) {
            clipDurationLimit = GSConfig.getMaxClipDuration();
        }
        sourcePath = FileUtils.getPathFromUri(getContentResolver(), videoPath);

        // Finishes at once when the URI resolves to no file path or the extra gives a negative
        // limit.
        if (TextUtils.isEmpty(sourcePath) || clipDurationLimit < 0) {
            finish();
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPlayer.getLayoutParams();
        // Compares height/width with 16/9 by cross-multiplying. A 1080x2340 screen gives 21060 >
        // 17280 and gets the 72dp margin. A 1080x1920 screen gives 17280, which is not greater,
        // and gets 20dp.
        if (ScreenUtils.getScreenHeight() * 9 > ScreenUtils.getScreenWidth() * 16) {
            // > 16:9，显示全面屏
            params.topMargin = ScreenUtils.dpToPx(72.0F);
        } else {
            params.topMargin = ScreenUtils.dpToPx(20.0F);
        }
        mPlayer.setLayoutParams(params);

        // Only the path is known here; width, height, duration and file size are filled in once
        // the project loads.
        sourceVideoInfo = new SourceVideoInfo(sourcePath);
        mPlayer.setLoop(true);
        // Runs asynchronously, so the player has no project yet when onCreate returns.
        prepareProject();
    }

    /**
     * The close button and cancelling the dialog both finish the activity, so an unplayable video
     * leaves this screen either way.
     */
    void showUnsupportedDialog() {
        DialogFactory.createActivityDialog(this)
                .setMessage(R.string.video_not_support)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        VideoClipV2Activity.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        VideoClipV2Activity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Stops a project load that is still in flight and cancels a visible export; called from
     * onDestroy.
     */
    private void releaseResources() {
        if (prepareDisposable != null && !prepareDisposable.isDisposed()) {
            prepareDisposable.dispose();
        }
        if (encodeProgressView != null && encodeProgressView.getVisibility() == View.VISIBLE) {
            encodeProgressView.cancel();
        }
    }

    /**
     * Clips shorter than 2000 ms are refused with a toast. An export starts only when
     * needsEncoding says so and no progress view is showing, so a second tap during an export does
     * nothing. Otherwise the source file goes to the preview unchanged.
     */
    void onNextClicked() {
        // 是否小于最小切分时长
        if (clipEndMs - clipStartMs < 2000) {
            ToastUtil.showToast(getString(R.string.clip_limit));
            return;
        }
        //判断是否编码
        if (needsEncoding()) {
            if (encodeProgressView == null || encodeProgressView.getVisibility() != View.VISIBLE) {
                mPlayer.pause();
                mPlayer.onPause2();
                // Kept so that onDestroy can cancel the task.
                encodeTask = new EncodeTask().execute();
            }
        } else {
            mPlayer.pause();
            openPreview(sourcePath);
        }
    }

    /**
     * Any earlier load is disposed first, so only one result reaches the main thread. The callable
     * reuses an existing editorProject, so repeated calls keep the same project.
     */
    private void prepareProject() {
        if (prepareDisposable != null) {
            prepareDisposable.dispose();
        }
        prepareDisposable = Observable
                .fromCallable(new Callable<EditorSdk2.VideoEditorProject>() {
                    @Override
                    public EditorSdk2.VideoEditorProject call() throws Exception {
                        EditorSdk2.VideoEditorProject project = null;
                        Log.d(TAG, "prepareVideo call");
                        if (editorProject != null) {
                            project = editorProject;
                        } else {
                            try {
                                // On an IO or SDK error the callable returns null. RxJava 2 turns
                                // a null from fromCallable into an error, so these failures reach
                                // the error consumer and its unsupported dialog.
                                editorProject = EditorSdk2Utils.createProjectWithFile(sourcePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                return project;
                            } catch (EditorSdk2InternalErrorException e) {
                                e.printStackTrace();
                                return project;
                            }
                            // Margin and padding are drawn as an opaque dark grey, with each
                            // colour channel at 0.125.
                            editorProject.marginColor = EditorSdk2Utils.createRGBAColor(0.125f, 0.125f, 0.125f, 1f);
                            editorProject.paddingColor = EditorSdk2Utils.createRGBAColor(0.125f, 0.125f, 0.125f, 1f);
                            project = editorProject;
                        }
                        return project;
                    }
                })
                .subscribeOn(RetrofitSchedulers.IO)
                .observeOn(RetrofitSchedulers.MAIN)
                .subscribe(new Consumer<EditorSdk2.VideoEditorProject>() {
                    @Override
                    public void accept(EditorSdk2.VideoEditorProject project) throws Exception {
                        Log.d(TAG, "prepareVideo accept start");
                        editorProject = project;
                        // A project without track assets cannot be played or trimmed, so the user
                        // is told the video is unsupported.
                        if (editorProject == null || ArrayUtils.isEmpty(editorProject.trackAssets)) {
                            showUnsupportedDialog();
                            return;
                        }
                        // Every track is muted, both for the preview and for the export that uses
                        // this project.
                        for (int j = 0; j < editorProject.trackAssets.length; j++) {
                            editorProject.trackAssets[j].volume = 0.0;
                        }
                        if (sourceVideoInfo == null) {
                            sourceVideoInfo = new SourceVideoInfo(sourcePath);
                        }
                        // Dimensions come from the first track only; switchTo916 reads them later.
                        sourceVideoInfo.mSourceVideoWidth = EditorSdk2Utils.getTrackAssetWidth(editorProject.trackAssets[0]);
                        sourceVideoInfo.mSourceVideoHeight = EditorSdk2Utils.getTrackAssetHeight(editorProject.trackAssets[0]);
                        sourceVideoInfo.mSourceDuration = EditorSdk2Utils.getComputedDuration(editorProject);
                        sourceVideoInfo.mSourceFileLength = new File(sourcePath).length();

                        // The duration is in seconds here; 12.5 s becomes 12500 ms.
                        sourceDurationMs = (long) (EditorSdk2Utils.getComputedDuration(editorProject) * 1000);
                        mPlayer.setVideoProject(editorProject);
                        mPlayer.setLoop(true);
                        // onResume uses the same key when it adds the listener again after the
                        // player is rebuilt.
                        mPlayer.addPreviewListener("videoclip", previewListener);
                        // Must come after editorProject and sourceDurationMs are set. The adapter
                        // constructor reads both and fills in frameInterval, clipDurationLimit and
                        // the range.
                        frameAdapter = new TrimFrameAdapter();
                        videoTrimmer.setRangeSeekerEnable(changeRangeEnabled);
                        videoTrimmer.setFrameAdapter(frameAdapter);
                        if (pendingSeek) {
                            seekToClipStart();
                            pendingSeek = false;
                        } else {
                            mPlayer.play();
                        }
                        mPlayer.setVisibility(View.VISIBLE);
                        Log.d(TAG, "prepareVideo accept end");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the load end here, including the null-project case above.
                        Log.e(TAG, "prepareVideo", throwable);
                        showUnsupportedDialog();
                    }
                });
    }

    /**
     * Binds a VideoTransformController to the SDK player and its operate view. Called once from
     * onLoadedData when ratio adjustment is on.
     */
    private void initEditSession() {
        editSession = new VideoTransformController();
        editSession.bind(mPlayer.getPlayer(), mPlayer.getVideoOperateView());                          //绑定sdk和交互
    }

    /**
     * Sets a 9:16 output from the source size, then scales the picture and limits panning so it
     * covers the 9:16 frame. The player frame width is taken as the measured height times 9/16.
     */
    private void switchTo916() {
        int videoOrgW = sourceVideoInfo.mSourceVideoWidth;
        int videoOrgH = sourceVideoInfo.mSourceVideoHeight;
        Log.d("clip","switchTo916 videoOrgW->"+videoOrgW+",videoOrgH->"+videoOrgH);
        if (editorProject != null && sourceVideoInfo != null) {
            float scale = 1.0f;
            float moveX = 0;
            float moveY = 0;
            int targetH = mPlayer.getMeasuredHeight();
            float playerWidth = mPlayer.getMeasuredHeight() * 9f / 16;
            final float playerRatio = 9f / 16;
            float videoOrgRatio = (float) videoOrgW / (float) videoOrgH;
            // Sources wider than 9:16 keep their height and are cropped in width. Others keep
            // their width and get a height of width*16/9.
            if (videoOrgRatio > playerRatio) {
                editorProject.projectOutputWidth = (int) (videoOrgH * 9f / 16);
                editorProject.projectOutputHeight = videoOrgH;
                // Example: a 1920x1080 source with player height 1600 gives a frame width of 900.
                // The output is 607x1080, the scale is 1600/506.25 ≈ 3.16, and moveX = 2844.4 -
                // 900 ≈ 1944.4, the overflow in width.
                scale = targetH / (videoOrgH * playerWidth / videoOrgW);
                // 视频缩放到与 mPlayer 等高后的宽度，减去目标宽度
                moveX = (float) videoOrgW * targetH / videoOrgH - playerWidth;
            } else {
                editorProject.projectOutputWidth = videoOrgW;
                editorProject.projectOutputHeight = (int) (videoOrgW * 16f / 9);
                // Example: a 720x1280 source with player height 1600 gives an output of 720x1280,
                // a scale of 900/900 = 1, and moveY = 1600 - 1600 = 0, so there is no vertical
                // panning.
                scale = playerWidth / ((float) targetH * videoOrgW / videoOrgH);
                moveY = videoOrgH * playerWidth / videoOrgW - targetH;
            }
            // Pushes the new output size to the player before the scale is applied.
            updateProject2();
            Log.d("clip","switchTo916 projectOutputWidth->"+editorProject.projectOutputWidth+",projectOutputHeight->"+editorProject.projectOutputHeight);
            // Half of each overflow is passed as the limit, one half for each side.
            editSession.setTransLimit(moveX / 2, moveY / 2);
            // A player measured at height 0 yields a scale of 0 or NaN, and neither passes this
            // test, so no scale is applied.
            if (scale > 0) {
                Log.d("clip","switchTo916 scale->"+scale);
                editSession.applyScale(scale, false);
            }
        }

    }

    /**
     * Errors from the SDK update are only logged; the caller then goes on with whatever output
     * size the player already has.
     */
    private void updateProject2() {
        try {
            mPlayer.getPlayer().updateProject();
        } catch (IOException e) {
            Log.e("VideoClipV2Activity", "updateToProject", e);
        } catch (EditorSdk2InternalErrorException e) {
            Log.e("VideoClipV2Activity", "updateToProject", e);
        }
    }


    /**
     * onStop releases the player, so it is rebuilt here with the kept project and loop mode before
     * the listener is added and playback resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer.isPlayerReleased()) {
            mPlayer.createPlayer();
            mPlayer.setVideoProject(editorProject);
            mPlayer.setLoop(true);
        }
        mPlayer.addPreviewListener("videoclip", previewListener);
        mPlayer.onResume();
        mPlayer.play();
        // Resuming jumps back to clipStartMs only after the first onLoadedData.
        if (playerPrepared) {
            mPlayer.seek(msToSeconds(clipStartMs));
        }

        if (statusBarHelper == null) {
            statusBarHelper = new SystemUiHelper(VideoClipV2Activity.this.getWindow());
        }
        // Enters immersive mode unless the window is already immersive or hasHole() is true.
        if (!SystemUiHelper.isImmersive(VideoClipV2Activity.this.getWindow()) && !KwaiApp.hasHole()) {
            statusBarHelper.enterImmersive();
        }
    }

    @Override
    protected void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player while the screen is hidden; onResume checks isPlayerReleased and
        // rebuilds it.
        if (mPlayer != null && !mPlayer.isPlayerReleased()) {
            mPlayer.releasePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        if (!handleBackWhileEncoding()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it cancelled a visible export. Both the back key and the title-bar back
     * button use it, so during an export they cancel the export instead of leaving.
     */
    private boolean handleBackWhileEncoding() {
        boolean handled = false;
        if (encodeProgressView != null && encodeProgressView.getVisibility() == View.VISIBLE) {
            encodeProgressView.cancel();
            handled = true;
        }
        return handled;
    }

    /**
     * Compares the player's total video length, not the chosen range, against 2.2 s, with the
     * length taken as seconds. A length of 3 gives 3000 - 2200 = 800 > 0.5, so an export is
     * needed. A length of 2.2 gives 0, so the source file is used as is.
     */
    private boolean needsEncoding() {
        return mPlayer.getVideoLength() * 1000 - (2f * 1000 + 200) > 0.5;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Releases the player, stops loading and any visible export, and cancels the export task. It
     * then ends the SDK edit session and detaches the transform controller's listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null && !mPlayer.isPlayerReleased()) {
            mPlayer.release();
        }
        releaseResources();
        if (encodeTask != null) {
            encodeTask.cancel(true);
        }
        EditorSdk2Utils.releaseCurrentEditSession();
        if (editSession != null) {
            editSession.detachListener();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 16, a missing result intent, or a finish_record extra that is true or
        // absent, passes RESULT_OK back and closes this screen.
        if (requestCode == 16) {
            if (data == null || data.getBooleanExtra("finish_record", true)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 102) {
            // For request 102, an OK result closes with RESULT_OK unless sourceType is 4. With
            // sourceType 4, it closes only when the result carries a STREAM parcelable, and that
            // data is passed back.
            if (resultCode == Activity.RESULT_OK && BasePreviewActivity.sourceType != 4) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null && data.getExtras().getParcelable("android.intent.extra.STREAM") != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * When the publish holder's count is exactly 1, builds a single-video EditEntity and navigates
     * through INavigator. The entity is sized by EncodeResolution, with index 0 as width and index
     * 1 as height, and its music volume is 0. Otherwise the path goes to EditActivity.
     */
    void openPreview(String path) {
        Log.d(TAG, "gotoPreviewActivity :" + path);
        if (PhotoMoviePublishHolder.getInstance().count == 1) {
            TransitionInfoEntity transitionInfoEntity = TransitionUtils.createTransitionEntity(1);
            List<EditVideoEntity> editVideoEntities = new ArrayList<>();
            EditVideoEntity editVideoEntity = EditVideoEntity.newBuilder().setVideoPath(path).build();
            editVideoEntities.add(editVideoEntity);
            int[] resolution = EncodeResolution.getResolution();
            EditEntity editEntity = EditEntity.newBuilder()
                    .setVideoEntities(editVideoEntities)
                    .setProjectHeight(resolution[1])
                    .setProjectWidth(resolution[0])
                    .setMusicVolume(0.0)
                    .setTransitionInfoEntity(transitionInfoEntity)
                    .setRemakeVideoIndex(-1)
                    .setVideoType(1)
                    .build();
            Targaryen.getService(this, INavigator.class).toVideo(this, editEntity, 1);
        } else {
            EditActivity.startWithPath(this, path);
        }
    }

    /**
     * 1500 ms becomes 1.5, the seconds value passed to seek.
     */
    private double msToSeconds(int i) {
        return (double) i / 1000;
    }

    /**
     * Pause, seek, play: restarts playback at clipStartMs. Used for looping and after the range
     * moves.
     */
    private void seekToClipStart() {
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.seek(msToSeconds(clipStartMs));
            mPlayer.play();
        }
    }

    /**
     * Keeps playback inside the selected range and runs a one-time setup when the first data
     * loads; the empty callbacks take no action.
     */
    private PreviewEventListener previewListener = new PreviewEventListener() {

        @Override
        public void onPlay(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onPause(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onWaiting(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onPlaying(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onSeeking(PreviewPlayer previewPlayer) {

        }

        @Override
        public void onSeeked(PreviewPlayer previewPlayer) {

        }

        // Reports the failure only with a toast.
        @Override
        public void onError(PreviewPlayer previewPlayer) {
            ToastUtil.showToast("作品播放失败");
            previewPlayer.getError();
        }

        // v is in seconds. With a range of 0 to 15015 ms, an update at 15.02 s gives 15020 >=
        // 15015 and jumps back to the start. The second test keeps a time at or before clipStartMs
        // from triggering the jump.
        @Override
        public void onTimeUpdate(PreviewPlayer previewPlayer, double v) {
            double millis = v * 1000;
            if (millis >= clipEndMs && millis > clipStartMs) {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    seekToClipStart();
                }
            }
        }

        @Override
        public void onFrameRender(PreviewPlayer previewPlayer, double v, long[] longs) {

        }

        @Override
        public void onLoadedData(PreviewPlayer previewPlayer) {
            Log.d(TAG, "onLoadedData");
            // The setup is either the 9:16 reframing or hiding the operate view. playerPrepared is
            // set on every call, so later loads skip it.
            if (!playerPrepared && mPlayer.getPlayer() != null) {
                if (adjustRatioEnabled) {
                    initEditSession();
                    switchTo916();
                } else {
                    mPlayer.getOperateView().setVisibility(View.GONE);
                }
            }
            playerPrepared = true;
        }

        // When the source ends while playing, playback wraps back to the clip start.
        @Override
        public void onEnd(PreviewPlayer previewPlayer) {
            Log.d(TAG, "onEnd");
            if (mPlayer != null && mPlayer.isPlaying()) {
                seekToClipStart();
            }
        }

        @Override
        public void onSlideShowReady(PreviewPlayer previewPlayer) {
            Log.d(TAG, "onSlideShowReady");
        }
    };

    /**
     * Supplies the trimmer with thumbnail size, spacing and count. Its constructor also sets the
     * activity's frameInterval, clipDurationLimit and initial range, so it must be created after
     * the project and sourceDurationMs are ready.
     */
    class TrimFrameAdapter implements VideoTrimmer.FrameAdapter {
        private int frameWidth;
        private int frameHeight;
        private long durationMs;

        TrimFrameAdapter() {
            // The interval is 1000/fps capped at 200 ms. 30 fps gives 33 ms, 4 fps gives 200, and
            // an fps of 0 or less keeps 200.
            double fps = EditorSdk2Utils.getComputedFps(editorProject);
            frameInterval = 200;
            if (fps > 0) {
                frameInterval = Math.min((int) (1000 / fps), frameInterval);
            }
            //height
            int trackAssetWidth = EditorSdk2Utils.getTrackAssetWidth(editorProject.trackAssets[0]);
            int trackAssetHeight = EditorSdk2Utils.getTrackAssetHeight(editorProject.trackAssets[0]);
            // Thumbnails are 36dp high, with the width scaled to the first track's aspect. A
            // 1920x1080 track at 108 px high gives 192 px wide.
            frameHeight = SystemUtils2.dpToPx(36.0F);
            frameWidth = trackAssetWidth * frameHeight / trackAssetHeight;

            int duration = (int) sourceDurationMs;
            // A source shorter than the limit becomes the limit: 10000 ms against 15000 leaves
            // 10000.
            if (duration > 0 && duration < clipDurationLimit) {
                clipDurationLimit = duration;
            }
            // Rounded up to whole intervals: 10000 at 33 ms is 303.03 intervals, so the limit
            // becomes 304 × 33 = 10032.
            clipDurationLimit = (int) (frameInterval * Math.ceil(clipDurationLimit * 1f / frameInterval));
            LogManager.logInfo(TAG, "mClipDurationLimit->" + clipDurationLimit);
            LogManager.logInfo(TAG, "mFrameInterval->" + frameInterval);
            // The same limit is passed for both arguments.
            videoTrimmer.setDurationLimits(clipDurationLimit, clipDurationLimit);
            // The first selection starts at 0 and spans the whole limit.
            clipStartMs = 0;
            clipEndMs = clipStartMs + clipDurationLimit;
            durationMs = sourceDurationMs;
            videoTrimmer.setOnVideoRangeChangeListener(new RangeChangeListener());
        }

        public long getDurationMs() {
            return durationMs;
        }

        @Override
        public int getFrameWidth() {
            return frameWidth;
        }

        @Override
        public int getFrameHeight() {
            return frameHeight;
        }

        @Override
        public long getFrameInterval() {
            return frameInterval;
        }

        @Override
        public int getFrameCount() {
            // The division is done in long arithmetic before ceil, so 10000 ms at 33 ms gives 303.
            return (int) Math.ceil(getDurationMs() / frameInterval);
        }

        @Override
        public Bitmap getFrameBitmap(int index) {
            // Index times interval, in seconds: index 5 at 33 ms asks for the frame at 0.165 s.
            return mPlayer.getThumbnail(frameInterval * index / 1000.0, frameWidth, frameHeight);
        }
    }

    /**
     * Pauses and seeks the preview while the handles move, and commits a new range to clipStartMs
     * and clipEndMs when a drag finishes.
     */
    class RangeChangeListener implements VideoTrimmer.OnRangeChangeListener {
        /**
         * Start at -1 so the first index reported always triggers a seek.
         */
        int startIndex = -1;
        int endIndex = -1;

        @Override
        public void onRangeDragStart() {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }

        @Override
        public void onStartIndexChanged(int first) {
            if (first != startIndex) {
                startIndex = first;
                // Index 30 at 33 ms seeks to 990 ms, which is 0.99 s.
                int firstFrameAudioTime = startIndex * frameInterval;
                if (mPlayer != null) {
                    mPlayer.pause();
                    mPlayer.seek(msToSeconds(firstFrameAudioTime));
                }
            }
        }

        @Override
        public void onEndIndexChanged(int last) {
            if (last != endIndex) {
                endIndex = last;
                int lastFrameAudioTime = endIndex * frameInterval;
                if (mPlayer != null) {
                    mPlayer.pause();
                    mPlayer.seek(msToSeconds(lastFrameAudioTime));
                }
            }
        }

        /**
         * Behaves like onStartIndexChanged; only first is read.
         */
        @Override
        public void onStartIndexSeeking(int first, int last) {
            if (first != startIndex) {
                startIndex = first;
                int firstFrameAudioTime = startIndex * frameInterval;
                if (mPlayer != null) {
                    mPlayer.pause();
                    mPlayer.seek(msToSeconds(firstFrameAudioTime));
                }
            }
        }

        @Override
        public void onRangeChangeFinished(float start, float end, int firstFrameIndex, int lastFrameIndex, boolean alignFrame) {
            // A range whose last index is before its first is ignored, as is any call with
            // alignFrame set.
            if (lastFrameIndex < firstFrameIndex) {
                return;
            }

            if (alignFrame) {
                return;
            }
            userTrimmed = true;
            // Rounds the dragged length to the nearest unit, then up to whole intervals. 0 to 5010
            // at 33 ms gives 5010 + 32 = 5042, floored to 152 × 33 = 5016.
            int duration = (int) (end - start + 1d / 2) + frameInterval - 1;
            duration = ((duration / frameInterval) * frameInterval);
            int firstFrameAudioTime = firstFrameIndex * frameInterval;
            int lastFrameAudioTime = lastFrameIndex * frameInterval;
            if (lastFrameAudioTime - firstFrameAudioTime != duration) {
                // If the frame indices fall one frame short of that length, or one frame over it,
                // the last index moves by one. Indices 0 and 151 give 4983, but 152 frames make
                // 5016, so the last index becomes 152.
                if ((lastFrameIndex + 1 - firstFrameIndex) * frameInterval == duration) {
                    lastFrameIndex += 1;
                } else if (lastFrameIndex > 0 && (lastFrameIndex - 1 - firstFrameIndex) * frameInterval == duration) {
                    lastFrameIndex -= 1;
                }
                lastFrameAudioTime = lastFrameIndex * frameInterval;
            }
            Log.d(TAG, "firstFrameIndex :" + firstFrameIndex + " firstFrameAudioTime :" + firstFrameAudioTime);
            // A range under 2000 ms is still stored, with a toast; onNextClicked refuses it until
            // it is widened.
            if (lastFrameAudioTime - firstFrameAudioTime < 2000) {
                clipStartMs = firstFrameAudioTime;
                clipEndMs = lastFrameAudioTime;
                ToastUtil.showToast(getString(R.string.clip_limit));

            } else if (firstFrameAudioTime != clipStartMs || lastFrameAudioTime != clipEndMs) {
                // A moved range restarts playback from its new start.
                clipStartMs = firstFrameAudioTime;
                clipEndMs = lastFrameAudioTime;
                seekToClipStart();

            } else {
                // 范围未变，未播放到结尾时继续播放
                long currentTime = 0;
                // With an unchanged range, playback resumes only if more than 100 ms remain before
                // clipEndMs.
                if (mPlayer != null && mPlayer.getPlayer() != null) {
                    currentTime = (long) (mPlayer.getPlayer().getCurrentTime() * 1000);
                }

                if (mPlayer != null && clipEndMs > (currentTime + 100)) {
                    mPlayer.play();
                }
            }
        }
    }

    /**
     * Any MomentEventConstants posted to the event bus closes this screen; delivery is on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(MomentEventConstants event) {
        finish();
    }

    @Override
    protected String getPageName() {
        return "COVER_ALBUM_CROP";
    }

    /**
     * Exports the selected range to a temp MP4 while showing progress. Cancelling or finishing
     * hides the progress view and releases the exporter, and success opens the preview with the
     * new file.
     */
    private class EncodeTask extends AsyncTask<Void, Integer, Boolean> {
        private int startMs;
        private int endMs;
        private long startTimeMs;
        private File outputFile;
        private boolean cancelled;
        VideoExporter exporter;

        /**
         * The output name includes the start time in milliseconds, so each export writes a new
         * file in TMP_DIR.
         */
        EncodeTask() {
            exporter = new VideoExporter();
            startMs = VideoClipV2Activity.this.clipStartMs;
            endMs = VideoClipV2Activity.this.clipEndMs;
            startTimeMs = System.currentTimeMillis();
            outputFile = new File(KwaiApp.TMP_DIR, "clip-video-" + startTimeMs + ".mp4");
            cancelled = false;
        }

        /**
         * Inflates the progress view on first use, resets it to 0, and wires its cancel action to
         * cancelling this task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (encodeProgressView == null) {
                encodeProgressView = (ClipEncodeProgressView) mEncodeProgressViewStub.inflate();
            }
            encodeProgressView.setProgressLabel("正在处理中...");
            encodeProgressView.setProgress(0);
            encodeProgressView.setVisibility(View.VISIBLE);
            encodeProgressView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    EncodeTask.this.cancel(true);
                }
            });
        }

        /**
         * Returns false without exporting once cancelled; otherwise exportClip's result is the
         * task's result. The range is read from the activity's fields at this point.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            return !cancelled && exporter != null &&
                    exporter.exportClip(outputFile, editorProject, VideoClipV2Activity.this.clipStartMs,
                            VideoClipV2Activity.this.clipEndMs, new VideoExporter.ExportCallback() {
                        @Override
                        public void onProgress2(double v) {
                            // Scaled by 100 and truncated: 0.427 is published as 42.
                            publishProgress((int) (v * 100));
                        }

                        @Override
                        public void onError2() {

                        }

                        @Override
                        public void onFinished2(int first, int second) {
                            LogManager.logDebug(TAG, "onComplete->" + second + "," + first);
                        }

                        @Override
                        public void onCancelled2() {
                            // A cancelled export removes its partial output file.
                            outputFile.delete();
                        }
                    });
        }

        /**
         * Stops the exporter, resumes the preview from clipStartMs, and hides the progress view
         * through releaseEditSession.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            cancelled = true;
            if (exporter != null) {
                exporter.cancelExport();
            }
            if (mPlayer != null) {
                mPlayer.onResume();
                mPlayer.seek(msToSeconds(VideoClipV2Activity.this.clipStartMs));
                mPlayer.play();
            }
            ToastUtil.showToast("已取消");
            releaseEditSession();
        }

        /**
         * After a cancel nothing more happens. On success the player is released before the
         * preview opens, and onResume rebuilds it if the user comes back. On failure a toast is
         * shown.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            releaseEditSession();
            if (isCancelled()) {
                return;
            }
            if (success) {
                if (mPlayer != null && !mPlayer.isPlayerReleased()) {
                    mPlayer.release();
                }
                userTrimmed = false;
                openPreview(outputFile.getAbsolutePath());
            } else {
                ToastUtil.showToast("切割视频文件时失败了 :(");
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (encodeProgressView != null) {
                if (values != null && values.length > 0) {
                    encodeProgressView.setProgress(values[0]);
                }
            }
        }

        /**
         * The exporter is set to null after release, so when both onCancelled and onPostExecute
         * call this, the exporter is released only once.
         */
        private void releaseEditSession() {
            if (exporter != null) {
                exporter.release();
                exporter = null;
            }
            if (encodeProgressView != null) {
                encodeProgressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Error codes paired with messages; toString gives, for example, code:-1,msg:clip too short.
     */
    private enum ErrorLog {
        ERROR_TOO_SHORT(-1, "clip too short"),
        ERROR_USER_CANCEL(-2, "user canceled"),
        ERROR_ENCODE_FAILED(-3, "encode failed");
        private String mErrMsg;
        private int mErrCode;

        ErrorLog(int errCode, String errMsg) {
            mErrMsg = errMsg;
            mErrCode = errCode;
        }

        @Override
        public String toString() {
            return "code:" + mErrCode + ",msg:" + mErrMsg;
        }
    }
}
