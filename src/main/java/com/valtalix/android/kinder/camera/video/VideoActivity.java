/*
 * Shows a preview of an edited video and opens or closes its editing fragments when a
 * FragmentTransferEvent is posted. On confirm it exports the project and then either returns the
 * file or uploads it. onCreate reads the edit entity and the video_mode extra before the views are
 * set up, because videoMode then decides how preview taps, onResume and back behave. Confirm, the
 * export callbacks, the upload step and back all share the inherited uploading, finished and
 * localVideoPath state. That is how a second confirm reuses a finished export and how back can
 * cancel a running upload.
 */
package com.valtalix.android.kinder.camera.video;

import android.app.Activity;
import android.content.Intent;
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
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.camera.event.FragmentTransferEvent;
import com.valtalix.android.kinder.camera.event.ResetMainStateEvent;
import com.valtalix.android.kinder.camera.manager.data.model.BeautifyConfig;
import com.valtalix.android.kinder.camera.manager.data.model.DeformConfig;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.mv.ImportMvFragment;
import com.valtalix.android.kinder.camera.video.beauty.ImportBeautyFragment;
import com.valtalix.android.kinder.camera.video.clip.VideoClipFragment;
import com.valtalix.android.kinder.camera.video.edit.VideoEditFragment;
import com.valtalix.android.kinder.camera.video.params.ImportParamsFragment;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.FileUtil;
import com.velbeno.utility.StringUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Preview and confirm screen for an edited video. Confirming exports the project once, then either
 * returns the file to the caller or uploads it. editEntity, sourceType, finished, localVideoPath,
 * uploading, uploadStartTime and fragmentSwitcher are inherited from BasePreviewActivity.
 */
public class VideoActivity extends BasePreviewActivity {

    @BindView(R.id.btn_back)
    TextView mBackView;
    @BindView(R.id.iv_confirm)
    View mConfirmView;

    /**
     * Screen mode, set from the video_mode extra in readVideoMode. In mode 1, a preview tap shows
     * the option bar, and onResume can reopen VideoEditFragment. Modes 1 and 3 post
     * ResetMainStateEvent(2) on back. Mode 3 also sets the follow-edit flag on EditManager. The
     * initial 1 only lasts until readVideoMode runs, and that method falls back to 0 when the
     * intent lacks the extra.
     */
    private int videoMode = 1;

    @Override
    protected String getPageName() {
        return "COVER_PRVIEW";
    }

    /**
     * Runs on the main thread for each posted event. The target is matched against a fragment's
     * simple class name, and each fragment has its own show code: 1 for VideoClipFragment and
     * ImportMvFragment, 3 for ImportBeautyFragment, 5 for ImportParamsFragment. Any other action
     * hides that fragment, except ImportMvFragment, which this handler only ever shows. A null or
     * unknown target is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentTransferEvent(FragmentTransferEvent event) {
        if(event.getTarget() != null) {

            if (event.getTarget().equals(VideoClipFragment.class.getSimpleName())) {
                if (event.getAction() == 1) {
                    showFragment(VideoClipFragment.class, false);
                } else {
                    hideFragment(VideoClipFragment.class);
                }
            } else if (event.getTarget().equals(ImportMvFragment.class.getSimpleName())) {
                if (event.getAction() == 1) {
                    showFragment(ImportMvFragment.class, true);
                }
            } else if (event.getTarget().equals(ImportBeautyFragment.class.getSimpleName())) {
                if (event.getAction() == 3) {
                    showFragment(ImportBeautyFragment.class, false);
                } else {
                    hideFragment(ImportBeautyFragment.class);
                }
            } else if (event.getTarget().equals(ImportParamsFragment.class.getSimpleName())) {
                if (event.getAction() == 5) {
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

        // The entity must be read before the preview is built. If it is null or initEditManager
        // fails, the screen closes at once and posts ResetMainStateEvent(0) instead.
        editEntity = getEditEntity();

        readVideoMode();

        if (editEntity != null && initEditManager(editEntity, mPreviewTextureView)) {
            // Video type 0 shows the white overlay view. Any other type leaves it alone and
            // relabels the back button with go_back.
            if(editEntity.getVideoType() == 0){
                ViewVisibilityUtils.show(mWhiteView);
            }
            else{
                mBackView.setText(R.string.go_back);
            }
            initFragments();
            setupPreview();
        } else {
            finish();
            EventBus.getDefault().post(new ResetMainStateEvent(0));
        }
    }

    private void readVideoMode() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which matches neither 1 nor 3, so none of the
            // mode-specific branches in this class run.
            videoMode = intent.getIntExtra("video_mode", 0);

            if (videoMode == 3){
                EditManager.getInstance().setIsFollowEnterEdit(true);
            }
        }
    }

    @Override
    protected void onInitPreview() {
        // The back and confirm listeners are attached before the base class finishes its preview
        // setup. Confirm goes straight to initFocusListener.
        ClickUtils.setOnClickListener(mBackView, view -> onBackViewClick());
        ClickUtils.setOnClickListener(mConfirmView, view -> initFocusListener());

        super.onInitPreview();
    }

    @OnClick(R.id.focus_metering_view)
    void renderContainer() {
        // Mode 1 brings back the option bar and hides every fragment. Other modes hide all
        // fragments only when neither the beauty panel nor the params panel is shown, so a tap
        // while adjusting one of those panels leaves it open.
        if (videoMode == 1) {
            ViewVisibilityUtils.show(vVideoOptions);
            fragmentSwitcher.hideAllFragments(0, 0);

        } else {
            if (!fragmentSwitcher.isFragmentShown(ImportBeautyFragment.class) && !fragmentSwitcher.isFragmentShown(ImportParamsFragment.class)) {
                fragmentSwitcher.hideAllFragments(0, 0);
            }
        }
    }

    /**
     * Confirm handler. The uploading flag turns repeated taps into no-ops until an export error,
     * cancel, finish or upload step clears it. If an earlier export is still on disk, it is reused
     * instead of exporting again. sourceType 4 hands the file back as the result, and every other
     * type uploads it.
     */
    public void initFocusListener() {
        if (uploading) {
            return;
        }

        uploading = true;
        // An earlier export finished and its file is still on disk, so the export is skipped and
        // only the timer restarts for this attempt.
        if (finished && !StringUtils.isEmpty((CharSequence) localVideoPath)
                && FileUtil.exists(localVideoPath)) {
            EventLogger.logEvent("CLICK_COVER_PRVIEW_FINISH");
            uploadStartTime = System.currentTimeMillis();
            if (sourceType == 4) {
                finishWithFile(new File(localVideoPath));
            } else {
                uploadAndFinish();
            }
        } else {
            uploadStartTime = System.currentTimeMillis();

            // Each new export gets a fresh MP4 path. The listener captures that path, and it is
            // stored in localVideoPath only when the export succeeds.
            final String outputPath = StoragePaths.newMp4Path();
            EditManager.getInstance().exportVideo(mSelf, outputPath, new ExportEventListener() {
                @Override
                public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
                    // finished and localVideoPath must be set before the branch. uploadAndFinish
                    // checks both, and without them it would only clear uploading and skip the
                    // upload.
                    reportPageEvent(outputPath);
                    commitEffectData();
                    finished = true;
                    localVideoPath = outputPath;

                    if (sourceType == 4) {
                        finishWithFile(new File(localVideoPath));
                    } else {
                        uploadAndFinish();
                    }
                }

                @Override
                public void onProgress(ExportTask exportTask, double v) {
                }

                @Override
                public void onError(ExportTask exportTask) {
                    // Clearing uploading lets the user tap confirm again. The encode failure is
                    // reported with code -5 and the milliseconds since uploadStartTime.
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, true, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                }

                @Override
                public void onCancelled(ExportTask exportTask) {
                    uploading = false;
                    UploadNewInfo.reportEncodeFailed(-5, true, System.currentTimeMillis() - uploadStartTime);
                    hideLoading2();
                }
            });

            // The loading indicator is shown once the export has been started. onError,
            // onCancelled or a failed upload step hides it again.
            showLoading2();
            EventLogger.logEvent("CLICK_COVER_PRVIEW_FINISH");
        }

    }

    /**
     * Starts the upload of localVideoPath with the cover parameters and registers this activity as
     * an UploadStore listener. If UploadStore refuses the upload, or no finished export exists,
     * uploading is cleared so confirm works again. If the upload is accepted, uploading stays set
     * and the loading indicator stays up.
     */
    private void uploadAndFinish() {
        if (finished && !StringUtils.isEmpty((CharSequence) localVideoPath)) {
            showLoading2();
            Intent intent = new Intent();
            addCoverParams(intent);

            if (UploadStore.getInstance().uploadVideo(localVideoPath, intent, sourceType, previewMode)) {
                UploadStore.getInstance().addListener(this);
            } else {
                uploading = false;
                hideLoading2();
            }
        } else {
            uploading = false;
        }
    }

    /**
     * Returns the file to the caller as a file Uri in EXTRA_STREAM, adds the confirm time under
     * "start" and the cover parameters, then closes with RESULT_OK. uploading is cleared first
     * because no upload follows.
     */
    private void finishWithFile(File file) {
        uploading = false;
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra("start", uploadStartTime);

        addCoverParams(intent);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_back)
    public void onBackViewClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in mode 1, and only while EditManager holds a remake index other than -1, is the
        // edit fragment reopened on each resume.
        if (videoMode == 1) {
            if (EditManager.getInstance().getRemakeVideoIndex() != -1) {
                fragmentSwitcher.showFragment(VideoEditFragment.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Modes 1 and 3 tell the main screen to reset to state 2 before this screen closes.
        if (videoMode == 1 || videoMode == 3) {
            EventBus.getDefault().post(new ResetMainStateEvent(2));
        }

        // A back press during an export or upload is reported as encode failure code -6 with the
        // elapsed time, and the upload with uploadId is cancelled.
        if (uploading) {
            UploadNewInfo.reportEncodeFailed(-6, true, System.currentTimeMillis() - uploadStartTime);
            UploadStore.getInstance().cancelUpload(uploadId);
        }
        EventLogger.logEvent("CLICK_COVER_PRVIEW_BACK");
        finish();

    }

    /**
     * Called only from a successful export, so the beauty and deform settings are committed only
     * once the video they were applied to exists.
     */
    private void commitEffectData() {
        BeautifyConfig.commitBeautifyData();
        DeformConfig.commitDeformData();
    }
}
