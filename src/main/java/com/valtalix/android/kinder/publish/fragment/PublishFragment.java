/*
 * Shows the last step of editing, where the user sees a cover, types a description and publishes.
 * Photo edits can be published at once. Other edits first start an export through the
 * EditServiceController, and its listener drives the progress bar and moves the shared
 * exportState. The bottom button then publishes, retries the export or does nothing. For video,
 * the exported file is copied to a new path on an IO thread before it is handed to
 * PublishPresenter. setData and onCreateView may come in either order, and refreshData acts only
 * once both have run.
 */
package com.valtalix.android.kinder.publish.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;
import com.valtalix.android.kinder.camera.editor.model.PictureEditData;
import com.valtalix.android.kinder.camera.editor.model.VideoEditData;
import com.valtalix.android.kinder.camera.editor.edit_service.EditService;
import com.valtalix.android.kinder.camera.editor.edit_service.ExportVideoType;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EditController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EditServiceController;
import com.valtalix.android.kinder.camera.helper.media.MediaScanner;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.publish.presenter.PublishPresenter;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.file.FileCopier;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

public class PublishFragment extends BaseFragment {
    /**
     * Used as the fragment tag, the back-stack name and a log tag, so show, handleBackPress and
     * hideFragment all find the same instance through it.
     */
    private static String LOG_TAG = "PublishFragment";

    @BindView(R.id.cover_iv)
    KwaiImageView mCoverIv;

    @BindView(R.id.play_iv)
    ImageView mPlayIv;

    @BindView(R.id.cover_container)
    View mCoverContainer;

    @BindView(R.id.content_et)
    EditText mContentEt;

    @BindView(R.id.tv_text_num)
    TextView mTvTextNum;

    @BindView(R.id.holder_view)
    View mHolderView;

    @BindView(R.id.common_title_bar)
    ViewGroup mTitleLayout;

    @BindView(R.id.iv_left)
    ImageView mLeftIv;

    @BindView(R.id.fl_bottom_container)
    ViewGroup mBottomContainer;

    @BindView(R.id.export_pb)
    ProgressBar mPbExport;

    @BindView(R.id.progress_tv)
    TextView mExportProgressTv;

    /**
     * Shared with exportListener. It is 0 before any export, 1 while exporting, 2 after stop(), 3
     * after seekTo() and 4 after start(). onNextClick, onConfirm and cleanExportFiles branch on
     * it.
     */
    private int exportState = 0;

    private PublishPresenter publishPresenter;
    private EditData editData;
    private String mediaPath;
    private String description;
    private EditController editController;
    private EditServiceController previewer;
    private PublishCallback callback;

    private SongModel songModel;

    View rootView;

    /**
     * When called from show, the view does not exist yet, so refreshData returns early and
     * onCreateView repeats it. If the view already exists, the cover and the export start right
     * away.
     */
    public void setData(EditController editController, EditServiceController previewer, EditData editData, SongModel songModel, PublishCallback callback) {
        this.editController = editController;
        this.previewer = previewer;
        this.songModel = songModel;
        this.editData = editData;
        this.callback = callback;
        LogManager.logDebug(TAG, "initData setData");
        refreshData();
    }

    /**
     * Returns null and shows an error toast when the activity, controller, previewer or edit data
     * is null. An instance already found under LOG_TAG is only shown again, keeping its earlier
     * data and ignoring the new arguments. Otherwise a new instance gets setData first, then is
     * added with slide animations and pushed on the back stack. Any Throwable during the
     * transaction is logged and also yields null.
     */
    public static Fragment show(FragmentActivity activity, @IdRes int id, EditController editController, EditServiceController previewer, EditData editData, SongModel songModel, PublishCallback callback) {
        Fragment fragment = null;

        if (activity == null || editController == null || previewer == null || editData == null) {
            ToastUtil.showToast(R.string.error_unknown);
            return fragment;
        }

        try {
            fragment = activity.getSupportFragmentManager().findFragmentByTag(LOG_TAG);
            if (fragment != null) {
                activity.getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                fragment = new PublishFragment();
                ((PublishFragment) fragment).setData(editController, previewer, editData, songModel, callback);
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.activity_push_right_in, R.anim.activity_push_right_out, R.anim.activity_push_left_in, R.anim.activity_push_left_out)
                        .add(id, fragment, LOG_TAG)
                        .addToBackStack(LOG_TAG)
                        .commitAllowingStateLoss();
            }
        } catch (Throwable e) {
            LogManager.logError(LOG_TAG, "出错啦~" + e.getMessage());
            fragment = null;
        }
        return fragment;
    }

    /**
     * Lets the activity route back presses here. Only a visible instance consumes them, so once
     * onConfirm has hidden the fragment, the activity handles back itself.
     */
    public static boolean handleBackPress(FragmentActivity fragmentActivity) {
        PublishFragment fragment = (PublishFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(LOG_TAG);
        if (fragment != null && fragment.isVisible()) {
            return fragment.onBackPressed();
        }
        return false;
    }

    /**
     * Hides rather than removes the fragment, so the instance stays on the back stack under
     * LOG_TAG and show can bring it back with its state.
     */
    private void hideFragment() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(LOG_TAG);
        if (fragment != null && fragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before initPresenter, initViews and refreshData, because they all use
        // the bound views.
        rootView = inflater.inflate(R.layout.fragment_publish, container, false);
        ButterKnife.bind(this, rootView);

        initPresenter();
        initViews();
        LogManager.logDebug(TAG, "onCreateView setData");
        refreshData();

        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // The decor view's height measured now serves as the keyboard-closed baseline for
        // layoutListener, and onDestroyView removes that listener again.
        originalHeight = decorView.getMeasuredHeight();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return rootView;
    }

    private void initPresenter() {
        // The presenter's type and name come from the PhotoMoviePublishHolder singleton. The
        // template id is set only if setData has already run, which the show path ensures.
        publishPresenter = new PublishPresenter(PhotoMoviePublishHolder.getInstance().type, PhotoMoviePublishHolder.getInstance().name);
        if (editData != null) {
            publishPresenter.setTemplateId(editData.getExtraInfo());
        }
    }

    private void initViews() {
        adjustTitleMargin(mTitleLayout);
        // 生成按钮
        mExportProgressTv.getPaint().setFakeBoldText(true);
        ClickUtils.setClickListener(mExportProgressTv, v -> {
            // Clicks are ignored once the activity is finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            onNextClick();
        });

        ClickUtils.setClickListener(mCoverContainer, v -> {
            // Tapping the cover confirms: it fires the publish callback and hides the fragment.
            onConfirm();
        });

        ClickUtils.setClickListener(mLeftIv, v -> {
            exit();
        });
    }

    private void refreshData() {
        // setData and onCreateView can arrive in either order, so this waits until both the data
        // and the view exist.
        if (editData == null || rootView == null) {
            return;
        }

        LogManager.logDebug(TAG, "setData");
        if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
            PictureEditData data = (PictureEditData) editData;
            String thumbnailUrl = data.getCoverImagePath();
            // With no stored cover path, the first picture is used; it is loaded at 115 by 153 dp.
            if (TextUtils.isEmpty(thumbnailUrl) && !CollectionUtils.isEmpty(data.getPictures())) {
                thumbnailUrl = data.getPictures().get(0);
            }
            mCoverIv.loadImage(thumbnailUrl, ScreenUtils.dpToPx(115.0F), ScreenUtils.dpToPx(153.0F));
            ViewUtils.hide(mPlayIv);
        } else {
            // 获取封面
            if (previewer != null) {
                // Non-photo edits use frame 0 of the previewer as the cover and show the play
                // icon.
                Bitmap bitmap = previewer.getFrameBitmap(0L);
                if (bitmap != null) {
                    mCoverIv.setImageBitmap(bitmap);
                    RoundCornerHelper.setRoundCorner(mCoverIv, ScreenUtils.dpToPx(4.0F));
                }
            }
            ViewUtils.show(mPlayIv);
        }

        // Keeps description in step with the text box and refreshes the length hint. A null
        // Editable counts as empty.
        mContentEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    description = s.toString();
                } else {
                    description = "";
                }

                int size;
                if (TextUtils.isEmpty(description)) {
                    size = 0;
                } else {
                    size = description.length();
                }

                updateTextCount(size);
            }
        });

        // Starting the export here means it begins as soon as both the data and the view are
        // ready, with no action from the user.
        autoExport();
    }

    /**
     * The hint is hidden below 40 characters, grey from 40 to 50 and red above 50, matching the
     * 50-character limit in publish. For example, 45 shows grey and 51 shows red.
     */
    private void updateTextCount(int size) {
        if (size >= 40) {
            mTvTextNum.setVisibility(View.VISIBLE);
            mTvTextNum.setText(getString(R.string.text_num_hint, (size)));
            if (size > 50) {
                mTvTextNum.setTextColor(getResources().getColor(R.color.maincolor_red));
            } else {
                mTvTextNum.setTextColor(getResources().getColor(R.color.greycolor_03));
            }
        } else {
            mTvTextNum.setVisibility(View.GONE);
        }
    }

    /**
     * Photo edits need no export, so the bar is filled and the button reads publish at once.
     * Otherwise exportState becomes 1 and the button stays disabled until exportListener reports
     * an end. VideoEditData exports the paths EditorUtil.collectPaths returns to a new temp video
     * path, and other edits use the previewer's own export. Each call picks a new mediaPath.
     */
    private void autoExport() {
        if (editData != null) {
            if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
                mPbExport.setProgress(100);
                mExportProgressTv.setEnabled(true);
                mExportProgressTv.setText(R.string.publish);
            } else {
                exportState = 1;
                mExportProgressTv.setEnabled(false);
                if (editData instanceof VideoEditData) {
                    mediaPath = StoragePaths.newTempVideoPath();
                    previewer.exportVideoWithList(mediaPath, "", EditorUtil.collectPaths((VideoEditData) editData), exportListener);
                } else if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
                    mediaPath = StoragePaths.newGifPath();
                    previewer.exportVideo(mediaPath, exportListener, ExportVideoType.Type.GIF);
                } else {
                    mediaPath = StoragePaths.newTempVideoPath();
                    previewer.exportVideo(mediaPath, exportListener, ExportVideoType.Type.Kuaishan);
                }
                updateExportProgress(0);
                mPbExport.setVisibility(View.VISIBLE);
                mExportProgressTv.setVisibility(View.VISIBLE);
            }
            LogManager.logWarning(LOG_TAG, "autoExport mMediaPath=" + mediaPath + " type=" + editData.getEditType());
        }
    }

    private void updateExportProgress(int progress) {
        // progress runs from 0 to 100 and is shown both on the bar and in the button text.
        mPbExport.setProgress(progress);
        mExportProgressTv.setText(getString(R.string.export_progress, progress));
    }

    /**
     * Pauses the edit service only while an export is running (state 1), then deletes whatever
     * file mediaPath currently names, whether the export or its copy.
     */
    private void cleanExportFiles() {
        if (exportState == 1) {
            previewer.pauseEditService();
        }

        if (!TextUtils.isEmpty(mediaPath)) {
            FileUtils.forceDelete(new File(mediaPath));
        }
    }

    /**
     * Cancel path: tells the caller, removes the export output, then pops this fragment off the
     * back stack.
     */
    public void exit() {
        if (callback != null) {
            callback.onCancel();
        }
        cleanExportFiles();
        popFragment();
    }

    public void onConfirm() {
        // While an export is running, this is refused with a toast. Otherwise it notifies the
        // caller, closes the keyboard and hides the fragment, leaving it on the back stack.
        if (exportState == 1) {
            //正在导出，提示用户稍后重试
            ToastUtil.showToast("正在生成中，请稍后重试");
        } else {
            if (callback != null) {
                callback.onPublish();
            }
            KeyboardUtil.hideKeyboard(mContentEt);
            hideFragment();
        }
    }

    private void onNextClick() {
        LogManager.logDebug(TAG, "onClickNext");
        // Photo edits publish directly. For other edits, state 2 publishes, state 1 does nothing
        // (the button is disabled then anyway), and 0, 3 or 4 start a new export, so the same
        // button also serves as retry after a failure.
        if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
            publish();
        } else {
            if (exportState == 2) {
                publish();
            } else if (exportState != 2 && exportState != 1) {
                autoExport();
            }
        }
    }

    private void publish() {
        // Rejects descriptions over 50 characters. A null description, when nothing was typed, is
        // passed on as it is.
        if (!TextUtils.isEmpty(description) && description.length() > 50) {
            ToastUtil.showToast("最多输入50字");
        } else {
            LogManager.logDebug(TAG, "publish");
            if (editData.getEditType() == EditService.EditType.PHOTO_TYPE) {
                publishPresenter.publishImage(description, ((PictureEditData) editData).getPictures(), songModel);
            } else {
                copyAndPublish();
            }
        }
    }

    /**
     * 发布前将导出的视频拷贝至新路径，并通知媒体库扫描
     */
    @SuppressLint("CheckResult")
    private void copyAndPublish() {
        // Runs on the IO scheduler. If the destination from newMp4Path already exists, it is only
        // rescanned and mediaPath stays on the export. Otherwise the export is copied there, the
        // source is deleted and mediaPath is pointed at the copy before the media scanner is told.
        // The emitted flag is not read, so publishVideo runs on the main thread whether or not the
        // copy succeeded.
        Observable.create(e -> {
            boolean isSuccess = true;
            String videoPath = StoragePaths.newMp4Path();
            File destFile = new File(videoPath);
            if (destFile.exists()) {
                MediaScanner.scanFile(AppConfig.appContext, videoPath);
            } else {
                try {
                    File sourceFile = new File(mediaPath);
                    FileCopier.copyFile(sourceFile, destFile);
                    FileCopier.deleteFile(sourceFile);
                    mediaPath = destFile.getPath();

                    LogManager.logError("Publish", "copy success path==" + videoPath);
                    MediaScanner.scanFile(AppConfig.appContext, videoPath);
                } catch (Exception e1) {
                    LogManager.logError("Publish", "copy fail" + e1.getMessage());
                    isSuccess = false;
                }
            }

            if (!e.isDisposed()) {
                e.onNext(isSuccess);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> publishVideo());
    }

    public void publishVideo() {
        // Width and height come from index 0 and 1 of the preview size, and the computed duration
        // is truncated to int. Without an editController, these fields are left unset.
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.localPath = mediaPath;
        videoInfo.setCoverImg(new PhotoInfo());
        if (editController != null) {
            int[] size = editController.getPreviewSize();
            videoInfo.width = size[0];
            videoInfo.height = size[1];
            videoInfo.duration = (int) editController.getComputedDuration();
        }
        publishPresenter.publishVideo(description, videoInfo, songModel);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtil.hideKeyboard(mContentEt);

        rootView = null;

        // Unregisters the listener added in onCreateView, so it stops touching this fragment's
        // views.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back press and treats it as cancel.
        exit();
        return true;
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void popFragment() {
        // Skipped when the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Implemented by the caller of show. onPublish fires on confirm and onCancel on exit.
     */
    public interface PublishCallback {
        void onPublish();
        void onCancel();
    }

    /**
     * Passed to the previewer by autoExport. As its logs show, stop acts as success, start as
     * cancel, setVolume as progress and seekTo as error. Each end event re-enables the button.
     */
    private EditPlayerControl exportListener = new EditPlayerControl() {
        // The last percent shown. Starting at -1 means the first progress report always updates
        // the view.
        private int lastProgress = -1;

        @Override
        public void stop() {
            LogManager.logWarning(LOG_TAG, "onSuccess");
            // Forces the bar to 100 once, in case the last progress report stopped below it.
            if (lastProgress != 100) {
                lastProgress = 100;
                updateExportProgress(lastProgress);
            }
            exportState = 2;
            mExportProgressTv.setEnabled(true);
            mExportProgressTv.setText(R.string.publish);
        }

        @Override
        public void start() {
            LogManager.logWarning(LOG_TAG, "onCancel");
            exportState = 4;
            mExportProgressTv.setEnabled(true);
            mExportProgressTv.setText(R.string.export_failed);
        }

        @Override
        public void setVolume(float progress) {
            // progress is a fraction from 0 to 1; for example, 0.437 gives 43. Repeats of the same
            // percent are skipped.
            int p = (int) (progress * 100);
            if (p != lastProgress) {
                lastProgress = p;
                updateExportProgress(lastProgress);
                LogManager.logWarning(LOG_TAG, "onProgress " + progress);
            }
        }

        @Override
        public void seekTo(int errorType) {
            LogManager.logWarning(LOG_TAG, "onError " + errorType);
            exportState = 3;
            mExportProgressTv.setEnabled(true);
            mExportProgressTv.setText(R.string.export_failed);
        }
    };

    /**
     * Keyboard tracking. originalHeight is the decor height measured in onCreateView, and
     * displayHeight is the last visible-frame height handled.
     */
    private ViewGroup decorView;
    private int originalHeight = 0;
    private int displayHeight = 0;

    /**
     * On each layout pass, compares the visible frame height with originalHeight, and below 80%
     * counts as keyboard open. For example, 1400/2000 = 0.7 lifts the bottom bar by 16 dp plus
     * KeyboardUtil's panel height, while 1900/2000 = 0.95 uses the 8 dp margin. An unchanged
     * height is skipped. If originalHeight was 0, the float division gives Infinity or NaN,
     * neither is below 0.8, so the small margin applies.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (decorView == null) {
            return;
        }
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int currentDisplayHeight = r.bottom - r.top;
        if (currentDisplayHeight != displayHeight) {
            displayHeight = currentDisplayHeight;
            Log.d(TAG, "displayHeight=" + currentDisplayHeight + ";orgHeight==" + originalHeight);
            boolean visible = ((float) currentDisplayHeight / originalHeight) < 0.8f;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomContainer.getLayoutParams();
            if (currentDisplayHeight > 0 && visible) {
                params.setMargins(0, 0, 0, ScreenUtils.dpToPx(16.0F) + KeyboardUtil.getPanelHeight(getContext()));
            } else {
                params.setMargins(0, 0, 0, ScreenUtils.dpToPx(8.0F));
            }
            mBottomContainer.setLayoutParams(params);
        }
    };
}
