/*
 * Shows the edited video on a preview screen built on BasePreviewActivity and turns the confirm
 * tap into either an exported file returned to the caller or an upload. onCreate reads the edit
 * entity and a mode flag from the intent and closes the screen if the edit manager can't start.
 * Otherwise it sets up the fragments and the preview. Panels open and close in response to
 * FragmentTransferEvent posts on the event bus. On confirm the video is exported to a new MP4 path
 * and then either returned through setResult, when sourceType is 4, or handed to UploadStore. The
 * uploading flag ignores repeated taps while an export or upload is under way.
 */
package com.valtalix.android.kinder.camera.video;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.album.BasePreviewActivity;
import com.valtalix.android.kinder.business.upload.UploadNewInfo;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.config.StoragePaths;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.event.FragmentTransferEvent;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.mv.ImportMvFragment;
import com.valtalix.android.kinder.camera.theme.ThemeFragment;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.camera.video.beauty.ImportBeautyFragment;
import com.valtalix.android.kinder.camera.video.params.ImportParamsFragment;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.FileUtils;
import com.velbeno.utility.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPreviewActivity extends BasePreviewActivity implements ThemeFragment.ThemeCallback {

    @BindView(R.id.btn_back)
    TextView mBackView;
    @BindView(R.id.iv_confirm)
    View mConfirmView;

    /**
     * The default of 1 only survives when there is no intent; readVideoMode writes 0 when the
     * intent lacks the extra.
     */
    private int videoMode = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentTransferEvent(FragmentTransferEvent transferEvent) {
        // Targets are matched by simple class name. For the MV fragment only action 1 does
        // anything. For the beauty and params panels, actions 3 and 5 show them and any other
        // action hides them.
        if (transferEvent.getTarget() != null) {
            if (transferEvent.getTarget().equals(ImportMvFragment.class.getSimpleName())) {
                if (transferEvent.getAction() == 1) {
                    showFragment(ImportMvFragment.class, true);
                }
            } else if (transferEvent.getTarget().equals(ImportBeautyFragment.class.getSimpleName())) {
                if (transferEvent.getAction() == 3) {
                    showFragment(ImportBeautyFragment.class, false);
                } else {
                    hideFragment(ImportBeautyFragment.class);
                }
            } else if (transferEvent.getTarget().equals(ImportParamsFragment.class.getSimpleName())) {
                if (transferEvent.getAction() == 5) {
                    showFragment(ImportParamsFragment.class, false);
                } else {
                    hideFragment(ImportParamsFragment.class);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        editEntity = getEditEntity();
        readVideoMode();
        // On a missing entity or a failed edit-manager init, the activity finishes and posts
        // ResetMainStateEvent(0). The return keeps fragments and preview from being set up.
        if (null == editEntity || !initEditManager(editEntity, mPreviewTextureView)) {
            finish();
            EventBus.getDefault().post(new ResetMainStateEvent(0));
            return;
        }

        if (editEntity.getVideoType() == 0) {
            //背景设置为白色
            mWhiteView.setBackgroundColor(Color.WHITE);
            ViewUtils.show(mWhiteView);
        } else {
            mBackView.setText(R.string.go_back);
        }

        initFragments();
        setupPreview();
    }

    private void readVideoMode() {
        Intent intent = getIntent();
        if (intent != null) {
            videoMode = intent.getIntExtra("video_mode", 0);
            // Mode 3 also switches the edit manager's follow-enter-edit flag on; like mode 1, it
            // posts ResetMainStateEvent(2) when leaving through back.
            if (videoMode == 3) {
                EditManager.getInstance().setIsFollowEnterEdit(true);
            }
        }
    }

    @Override
    protected void onInitPreview() {
        // These listeners are attached before the base class finishes its own preview setup.
        ClickUtils.setClickListener(mBackView, view -> onBackViewClick());
        ClickUtils.setClickListener(mConfirmView, view -> onConfirmClick());

        super.onInitPreview();
    }


    @OnClick(R.id.focus_metering_view)
    void renderContainer() {
        // In mode 1 a tap on the preview shows the video options and closes all fragments. In
        // other modes fragments close only when neither the beauty nor the params panel is open,
        // so a tap on the preview leaves those panels up.
        if (videoMode == 1) {
            ViewUtils.show(vVideoOptions);
            fragmentSwitcher.hideAllFragments(0, 0);
        } else {
            if (!fragmentSwitcher.isFragmentShown(ImportBeautyFragment.class) && !fragmentSwitcher.isFragmentShown(ImportParamsFragment.class)) {
                fragmentSwitcher.hideAllFragments(0, 0);
            }
        }
    }

    public void onConfirmClick() {
        // The tap is ignored when hideMusicEnter returns true or an export or upload is already
        // running.
        if (hideMusicEnter() || uploading) {
            return;
        }

        // Set before the export starts, so a second tap during encoding returns at the check
        // above.
        uploading = true;

        // A fresh export runs when no earlier one finished or its output file is gone. Otherwise
        // the cached localVideoPath is reused; for example, a second confirm after a refused
        // upload skips re-encoding.
        if (!finished || StringUtils.isEmpty(localVideoPath) || !FileUtils.fileExists(localVideoPath)) {
            uploadStartTime = System.currentTimeMillis();
            final String outputPath = StoragePaths.newMp4Path();
            EditManager.getInstance().exportVideo(mSelf, outputPath, new ExportEventListener() {
                @Override
                public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
                    // finished and localVideoPath must be set before uploadVideo runs, because it
                    // checks both and otherwise only clears uploading.
                    reportPageEvent(outputPath);
                    commitEditData();
                    finished = true;
                    localVideoPath = outputPath;
                    if (sourceType == 4) {
                        finishWithFile(new File(localVideoPath));
                    } else {
                        uploadVideo();
                    }
                }

                @Override
                public void onProgress(ExportTask task, double v) {

                }

                @Override
                public void onError(ExportTask task) {
                    // Both failure paths clear uploading so confirm can be tapped again, and
                    // report code -5 with the milliseconds elapsed since uploadStartTime.
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, true, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                }

                @Override
                public void onCancelled(ExportTask task) {
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, true, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                }
            });

            // The export runs asynchronously, so this path returns here and the rest happens in
            // onFinished.
            showLoading2();
            reportCoverFinish();
            return;
        }

        // Reached only with a finished export whose file still exists.
        reportCoverFinish();
        uploadStartTime = System.currentTimeMillis();
        if (sourceType == 4) {
            finishWithFile(new File(localVideoPath));
            return;
        }

        //开始上传
        uploadVideo();
    }

    private void uploadVideo() {
        if (finished && !StringUtils.isEmpty(localVideoPath)) {
            showLoading2();
            Intent data = new Intent();
            addCoverParams(data);

            // If the store accepts the upload, the activity registers as its listener and
            // uploading stays set. If it refuses, the flag and the loading view are cleared so the
            // user can retry.
            if (UploadStore.getInstance().uploadVideo(localVideoPath, data, sourceType, previewMode)) {
                UploadStore.getInstance().addListener(VideoPreviewActivity.this);
            } else {
                uploading = false;
                hideLoading2();
            }
        } else {
            uploading = false;
        }
    }

    /**
     * Returns the file URI, the start time and the cover parameters to the caller as RESULT_OK,
     * then closes the screen.
     */
    private void finishWithFile(File localVideoFile) {
        uploading = false;
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localVideoFile));
        data.putExtra("start", uploadStartTime);
        addCoverParams(data);

        setResult(RESULT_OK, data);
        finish();
    }


    @OnClick(R.id.btn_back)
    public void onBackViewClick() {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        // When the song fragment was visible, back only hides it.
        if (!hideSongFragmentIfVisible()) {
            if (videoMode == 1 || videoMode == 3) {
                EventBus.getDefault().post(new ResetMainStateEvent(2));
            }

            if (uploading) {
                // A back press during an export or upload reports code -6 and cancels the upload
                // identified by uploadId before the screen closes.
                UploadNewInfo.reportEncodeFailed(-6, true, System.currentTimeMillis() - uploadStartTime);
                UploadStore.getInstance().cancelUpload(uploadId);
            }

            EventLogger.logEvent("CLICK_COVER_PRVIEW_BACK");
            finish();
        }
    }


    private void commitEditData() {
        // Runs only after a successful export, so beauty and deform settings are kept only for
        // videos that were actually produced.
        BeautifyConfig.commitBeautifyData();
        DeformConfig.commitDeformData();
    }


    @Override
    protected String getPageName() {
        return "COVER_PRVIEW";
    }


    @Override
    public void onThemeSelected(ThemeItemInfo themeItemInfo) {
        if (!StringUtils.isEqual(themeItemInfo.getName(), ResourceUtils.getString(R.string.theme_none))) {
        }

        // Every selected theme, including the none entry, is passed to the edit manager.
        EditManager.getInstance().applyTheme(themeItemInfo);
    }
}
