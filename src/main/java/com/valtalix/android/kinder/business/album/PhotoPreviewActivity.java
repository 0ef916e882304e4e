/*
 * Shows a still image as an editable preview, then either returns it to the caller as an activity
 * result or submits it for upload. onCreate reads the path, size, cover type and flags from the
 * intent and starts the preview from an edit entity; getEditEntity builds a one-clip default when
 * the base class has none. Confirm runs setupFocusListener. It uses the image as is when no filter
 * is set, and otherwise exports a rendered file first. When sourceType is 4, showSongFragment
 * compresses and returns the file; otherwise showMusicEnter hands it to UploadStore. The shared
 * uploading flag blocks repeated confirms until a step fails or completes.
 */
package com.valtalix.android.kinder.business.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.kwai.logger.LogManager;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.helper.hardwareEncode.EncodeResolution;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditVideoEntity;
import com.valtalix.android.kinder.camera.model.TransitionInfoEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.video.VideoPreviewActivity;
import com.valtalix.android.kinder.camera.video.transition.TransitionUtils;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.FileUtil;
import com.valtalix.android.kinder.utils.ImageUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.SystemUiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 封面预览
 */
public class PhotoPreviewActivity extends BasePreviewActivity {

    private static final String TAG = "PhotoPreviewActivity";

    /**
     * Created lazily on the first onResume and reused afterwards to re-enter immersive mode.
     */
    private SystemUiHelper    windowHelper;
    /**
     * Source image taken from EXTRA_STREAM; it is the preview clip and, when no export is needed,
     * the file that is returned or uploaded.
     */
    private File              imageFile;
    /**
     * Read from "cover_type" with default 10; value 11 relabels the back button, and getEditEntity
     * stamps it onto the entity via setVideoType.
     */
    private int               coverType;
    /**
     * Copied unchanged into both the upload intent and the result intent under "origin_path".
     */
    private String            originPath;
    /**
     * Defaults to true so the image is removed on back unless the caller passed "need_delete" as
     * false.
     */
    private boolean           needDelete = true;

    /**
     * Launches the cover preview for a result with request code 101. The edit entity is optional;
     * without one, getEditEntity builds a default from the image. This method never puts
     * "need_delete" or "origin_path", so screens opened here delete the image on back.
     */
    public static void start(Activity context, String image, int extraWidth, int extraHeight, int coverType, EditEntity editEntity) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        if (editEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("video_edit_entity", editEntity);
            intent.putExtras(bundle);
        }
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.putExtra("cover_width", extraWidth);
        intent.putExtra("cover_height", extraHeight);
        intent.putExtra("cover_type", coverType);
        context.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent there is no image path to read, so the screen closes at once.
        if (getIntent() == null) {
            finish();
            return;
        }

        String path = getIntent().getStringExtra(Intent.EXTRA_STREAM);
        // Missing size extras leave 0 here, which makes getEditEntity fall back to the encoder's
        // default resolution.
        videoWidth = getIntent().getIntExtra("cover_width", 0);
        videoHeight = getIntent().getIntExtra("cover_height", 0);
        coverType = getIntent().getIntExtra("cover_type", 10);
        needDelete = getIntent().getBooleanExtra("need_delete", true);
        originPath = getIntent().getStringExtra("origin_path");

        // Empty or missing path, and below a path to a file that no longer exists, both close the
        // screen before any preview state is built.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        imageFile = new File(path);
        if (!imageFile.exists()) {
            finish();
            return;
        }

        LogManager.logDebug(TAG, "mImageFile->" + imageFile.getAbsolutePath() + "," + imageFile.length());
        TextView tvBtnBack = (TextView) findViewById(R.id.btn_back);
        if (coverType == 11)
            tvBtnBack.setText(R.string.go_back);

        /*********预览及编辑部分*****************/

        editEntity = getEditEntity();
        // getEditEntity reads imageFile, videoWidth and videoHeight, so those must be assigned
        // first. If no entity can be built or the edit manager fails to start, the screen closes
        // and the main state is reset.
        if (editEntity == null || !initEditManager(editEntity, mPreviewTextureView)) {
            finish();
            EventBus.getDefault().post(new ResetMainStateEvent(0));

            return;
        }

        //启动悬浮窗服务
        LiveWindowService.startWithWindowType(this, false);
        // The floating-window call just above, with false, is paired with the call using true in
        // onDestroy.
        initFragments();
        setupPreview();


        /******驾驭确认按钮***********/
        ClickUtils.setOnClickListener(findViewById(R.id.iv_confirm), v -> setupFocusListener());
        // Posting defers playback until the view has been attached; the isFinishing check skips it
        // if the screen closed in the meantime.
        mWhiteView.post(() -> {
            if (isFinishing()) return;
            ViewUtils.show(mWhiteView);
            mWhiteView.playVideoPath(path, 10, 15);
        });
    }

    @Override
    protected void adjustPreviewSize() {
        // Takes the real clip size from the edit manager and fits it to screen width, keeping the
        // aspect ratio; e.g. a 1080 px screen with a 1080x1350 clip gives 1080x1350, and a
        // 720x1280 clip gives 1080x1920.
        videoWidth = EditManager.getInstance().getVideoWidth();
        videoHeight = EditManager.getInstance().getVideoHeight();
        ViewGroup.LayoutParams layoutParams = mPreviewTextureView.getLayoutParams();
        layoutParams.width = KwaiApp.getScreenWidth();
        layoutParams.height = KwaiApp.getScreenWidth() * videoHeight / videoWidth;
        LogManager.logInfo(TAG, "resizeTextureView->" + layoutParams.width + "," + layoutParams.height);
        mPreviewTextureView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (windowHelper == null) {
            windowHelper = new SystemUiHelper(getWindow());
        }

        // Immersive mode is entered only when the window is not already immersive and
        // KwaiApp.hasHole() is false.
        if (!SystemUiHelper.isImmersive(getWindow()) && !KwaiApp.hasHole()) {
            windowHelper.enterImmersive();
        }
    }


    @Override
    public void onBackPressed() {
        // An open song fragment consumes the back press first, so no cancel or delete happens in
        // that case.
        if (hideSongFragmentIfVisible())
            return;

        // A confirm still in progress is reported with code -6 and its upload cancelled before
        // leaving.
        if(uploading) {
            UploadNewInfo.reportEncodeFailed(-6, false, System.currentTimeMillis() - uploadStartTime);
            UploadStore.getInstance().cancelUpload(uploadId);
        }

        EventLogger.logEvent("CLICK_COVER_PRVIEW_BACK");
        // The image is deleted only if it still exists and the caller did not opt out through
        // "need_delete".
        if (imageFile != null && imageFile.exists() && needDelete) {
            LogManager.logDebug(TAG, "mImageFile.delete");
            imageFile.delete();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the floating window with true, the counterpart of the false call made in
        // onCreate.
        LiveWindowService.startWithWindowType(this, true);
    }

    @OnClick(R.id.btn_back)
    public void onBackViewClick() {
        onBackPressed();
    }

    public void setupFocusListener() {
        LogManager.logInfo(TAG, "onConfirmBtnClick");
        // Returns early when hideMusicEnter reports it handled the tap or a confirm is already
        // running; uploading is then set before any work so a second tap is ignored.
        if (hideMusicEnter() || uploading) return;

        uploading = true;
        localVideoPath = imageFile.getAbsolutePath();
        //检查是否有滤镜
        if (!MVManager.getInstance(true).hasFilter()) {
            finished = true;
        }

        // Ready case: the file is already final and still on disk, so it goes straight to
        // returning or uploading.
        if (finished && !TextUtils.isEmpty(localVideoPath) && FileUtil.exists(localVideoPath)) {
            reportCoverFinish();
            uploadStartTime = System.currentTimeMillis();
            // sourceType is the inherited static field, the same one read as
            // BasePreviewActivity.sourceType in the export callback; value 4 means return the
            // image, anything else means upload.
            if (PhotoPreviewActivity.sourceType == 4) {
                showSongFragment();
            } else {
                showMusicEnter();
            }
        } else if (!imageFile.exists()) {
            ToastUtil.showToast("文件已被删除，请退出重试");

            LogManager.logDebug(TAG, "mImageFile not exists");
        } else {
            // Filter case: the preview is exported to a new thumbnail path, and only onFinished
            // switches localVideoPath to that output.
            uploadStartTime = System.currentTimeMillis();
            String outputPath = StoragePaths.newThumbnailPath();
            EditManager.getInstance().exportVideo(this, outputPath, new ExportEventListener() {
                @Override
                public void onProgress(ExportTask exportTask, double v) {

                }

                @Override
                public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
                    LogManager.logDebug(TAG, "onConfirmBtnClick onFinished->" + outputPath + "," + FileUtils.getFileSize(outputPath));
                    reportPageEvent(outputPath);

                    finished = true;
                    localVideoPath = outputPath;
                    if (BasePreviewActivity.sourceType == 4) {
                        showSongFragment();
                    } else {
                        showMusicEnter();
                    }
                }

                @Override
                public void onError(ExportTask exportTask) {
                    // Errors and cancellation clear uploading so confirm can be pressed again, and
                    // report code -5 with the elapsed time.
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, false, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                    LogManager.logWarning(TAG, "onConfirmBtnClick onError->" + outputPath);
                }

                @Override
                public void onCancelled(ExportTask exportTask) {
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, false, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                }
            });
            // The loading indicator appears after the export starts and is hidden again only on
            // error or cancel, or later by the upload flow.
            showLoading2();

            reportCoverFinish();
        }
    }

    private void showMusicEnter() {
        // Guards against being reached without a finished file; clears uploading and reports code
        // -7 so the user can retry.
        if (!finished || TextUtils.isEmpty(localVideoPath)) {
            uploading = false;
            LogManager.logWarning(TAG, "uploadImage outputFile->" + localVideoPath);
            UploadNewInfo.reportEncodeFailed(-7, false, System.currentTimeMillis() - uploadStartTime);
            return;
        }
        showLoading2();
        //开始上传
        Intent intent = new Intent();
        intent.putExtra("origin_path", originPath);
        addCoverParams(intent);
        // Uses the static sourceType and previewMode of VideoPreviewActivity; a false return means
        // the upload was not started.
        boolean doUploadImage = UploadStore.getInstance().uploadVideo(localVideoPath, intent, VideoPreviewActivity.sourceType, VideoPreviewActivity.previewMode);
        if (doUploadImage) {
            // This activity is registered as an UploadStore listener so it receives the outcome of
            // the started upload.
            UploadStore.getInstance().addListener(this);
        } else {
            uploading = false;
            hideLoading2();
            UploadNewInfo.reportEncodeFailed(-7, false, System.currentTimeMillis() - uploadStartTime);
            LogManager.logWarning(TAG, "uploadImage doUploadVideo failed");
        }
    }

    private void showSongFragment() {
        // No upload happens on this path, so the flag is cleared before the result is returned.
        uploading = false;
        File sourceFile = new File(localVideoPath);
        // On success the compressed file is returned; on error the uncompressed localVideoPath is
        // returned instead, so the caller gets RESULT_OK either way.
        ImageUtils.compressImage(sourceFile, new ImageUtils.CompressCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                LogManager.logInfo(TAG, "before compress size: " + sourceFile.length() / 1024f + "KB");
                LogManager.logDebug(TAG, "after compress size: " + file.length() / 1024f + "KB");
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                // "start" carries the confirm time so the caller can measure elapsed time from it.
                intent.putExtra("start", uploadStartTime);
                intent.putExtra("origin_path", originPath);
                addCoverParams(intent);

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                LogManager.logError(TAG, "compress image exception: " + e);
                File file = new File(localVideoPath);
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                intent.putExtra("start", uploadStartTime);
                intent.putExtra("origin_path", originPath);
                addCoverParams(intent);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected EditEntity getEditEntity() {
        // An entity supplied by the base class is kept; only when it is null is a default built
        // from imageFile.
        EditEntity editEntity = super.getEditEntity();
        if (editEntity == null) {
            TransitionInfoEntity transitionInfoEntity = TransitionUtils.createTransitionEntity(1);
            List<EditVideoEntity> list = new ArrayList<>();
            list.add(EditVideoEntity.newBuilder().setVideoPath(imageFile.getAbsolutePath()).build());
            // Project size starts as the encoder resolution and is replaced only when both cover
            // sizes are positive; e.g. screen width 1080 with a 720x960 cover gives 1080 by
            // 1080*960/720 = 1440.
            int[] oldProject = EncodeResolution.getResolution();
            if (videoWidth > 0 && videoHeight > 0) {
                oldProject = new int[]{ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * videoHeight / videoWidth};
            }
            editEntity = EditEntity.newBuilder()
                    .setVideoEntities(list)
                    .setProjectHeight(oldProject[1])
                    .setProjectWidth(oldProject[0])
                    .setMusicVolume(0)
                    .setTransitionInfoEntity(transitionInfoEntity)
                    .setRemakeVideoIndex(-1)
                    .build();
        }

        // The cover type is set on both supplied and built entities.
        editEntity.setVideoType(coverType);
        return editEntity;
    }

    @Override
    protected String getPageName() {
        return "COVER_PRVIEW";
    }

    @Override
    protected String getSourcePath() {
        // Falls back to the base path when imageFile was never set because onCreate closed the
        // screen early.
        return imageFile != null ? imageFile.getAbsolutePath() : super.getSourcePath();
    }
}
