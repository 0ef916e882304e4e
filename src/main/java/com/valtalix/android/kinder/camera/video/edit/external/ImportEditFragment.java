/*
 * Shows the per-segment toolbar for an imported video, with clip, beautify, adjust, delete and
 * mute actions. A SegmentEditInfo arrives either as the "import_edit_info" argument in
 * onViewCreated or later through onSegmentEdit. bindInfo copies that info's index, video list and
 * delete flag into fields and sets the mute and delete icons to match. The click handlers then act
 * on the stored index: clip, beautify and adjust post fragment-transfer events, mute flips the
 * segment volume through EditManager, and delete asks for confirmation before posting a
 * DeleteSegmentEvent and removing the selected video. Until bindInfo runs, the handlers see index
 * 0 and a false delete flag.
 */
package com.valtalix.android.kinder.camera.video.edit.external;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.event.DeleteSegmentEvent;
import com.valtalix.android.kinder.camera.event.EventManager;
import com.valtalix.android.kinder.camera.event.FragmentTransferEvent;
import com.valtalix.android.kinder.camera.event.SelectSegmentEvent;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.SegmentEditInfo;
import com.valtalix.android.kinder.camera.model.VideoInfo;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.video.beauty.ImportBeautyFragment;
import com.valtalix.android.kinder.camera.video.clip.VideoClipFragment;
import com.valtalix.android.kinder.camera.video.edit.VideoEditFragment;
import com.valtalix.android.kinder.camera.video.params.ImportParamsFragment;
import com.valtalix.android.kinder.camera.video.recorder.MuteManager;
import com.valtalix.android.kinder.camera.widget.dialog.ConfirmDialog;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImportEditFragment extends BaseFragment implements VideoEditFragment.SegmentEditListener {

    @BindView(R.id.clip_layout)
    LinearLayout vClipLayout;
    @BindView(R.id.beautify_layout)
    LinearLayout vBeautifyLayout;
    @BindView(R.id.adjust_layout)
    LinearLayout vAdjustLayout;
    @BindView(R.id.delete_layout)
    LinearLayout vDeleteLayout;
    @BindView(R.id.mute_layout)
    LinearLayout vMuteLayout;
    @BindView(R.id.delete_image_view)
    ImageView vDeleteImageView;
    @BindView(R.id.mute_image_view)
    ImageView vMuteImageView;
    @BindView(R.id.mute_text_view)
    TextView vMuteTextView;
    /**
     * Segment description read from the arguments; it stays null when no arguments were given, and
     * then nothing is bound at creation.
     */
    private SegmentEditInfo editInfo;
    private int videoIndex;
    private List<VideoInfo> videoInfoList;
    /**
     * Volume read by bindInfo. Only its test against zero is used, to pick the mute icon;
     * onMuteClick reads the volume from EditManager again instead of this copy.
     */
    private double volume;
    /**
     * Copied from the SegmentEditInfo; it decides in onDeleteClick between the confirm dialog and
     * a toast.
     */
    private boolean deleteAvailable;
    /**
     * Built on the first delete request and reused afterwards, so its content and listeners are
     * set only once.
     */
    private ConfirmDialog dialog;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments may be absent; editInfo then stays null and the toolbar keeps its layout
        // defaults.
        if (getArguments() != null) {
            editInfo = getArguments().getParcelable("import_edit_info");
        }

        if (editInfo != null) {
            bindInfo(editInfo);
        }
    }

    /**
     * Runs at view creation and again on each onSegmentEdit, so every call overwrites all
     * per-segment state. A volume of exactly 0 counts as muted and shows the muted icon with the
     * cancel-mute label; any other value, e.g. 0.5, shows the mute label.
     */
    private void bindInfo(SegmentEditInfo info) {
        this.videoIndex = info.getVideoIndex();
        this.videoInfoList = info.getVideoInfoList();

        volume = EditManager.getInstance().getAssetVolume(videoIndex);
        deleteAvailable = info.isDeleteAvailable();

        if (volume == 0) {
            vMuteImageView.setImageResource(R.drawable.import_edit_mute);
            vMuteTextView.setText(getResources().getString(R.string.cancel_mute));
        } else {
            vMuteImageView.setImageResource(R.drawable.import_edit_mute_on);
            vMuteTextView.setText(getResources().getString(R.string.mute));
        }

        if (deleteAvailable) {
            vDeleteImageView.setImageResource(R.drawable.import_edit_delete);
        } else {
            vDeleteImageView.setImageResource(R.drawable.import_edit_delete_unclickable);
        }
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    /**
     * Returns 0 before bindInfo has run, or when the SegmentEditInfo carried no list.
     */
    public int getVideoCount() {
        return videoInfoList != null ? videoInfoList.size() : 0;
    }

    // 裁剪
    @OnClick(R.id.clip_layout)
    public void onClipClick() {
        // Requests the switch to the clip fragment first, then posts the selection of this
        // segment; both go to the default EventBus.
        EventBus.getDefault().post(new FragmentTransferEvent(VideoClipFragment.class.getSimpleName(), 1));
        SelectSegmentEvent event = new SelectSegmentEvent(videoIndex);
        EventBus.getDefault().post(event);

        afterClipClick();
    }

    // 美容
    @OnClick(R.id.beautify_layout)
    public void onBeautifyClick() {
        // Unlike clip, this requests only the fragment switch and posts no segment selection.
        EventManager.postFragmentTransferEvent(ImportBeautyFragment.class, 3);

        afterBeautifyClick();
    }

    // 调节
    @OnClick(R.id.adjust_layout)
    public void onAdjustClick() {
        EventManager.postFragmentTransferEvent(ImportParamsFragment.class, 5);

        afterAdjustClick();
    }

    // 删除
    @OnClick(R.id.delete_layout)
    public void onDeleteClick() {
        // When deleting is not allowed for this segment, only a toast is shown and no dialog
        // opens.
        if (deleteAvailable) {
            showDeleteDialog();
        } else {
            ToastHelper.show(getResources().getString(R.string.unavailable_delete_prompt));
        }
    }

    private void showDeleteDialog() {
        // The dialog is created lazily and kept, so repeated delete taps reopen the same instance.
        if (dialog == null) {
            dialog = new ConfirmDialog(getContext(), R.style.defaultDialogStyle);
            dialog.setContent(getResources().getString(R.string.delete_confirm_prompt));
            // Confirm runs the deletion; cancel lets the dialog close with no other effect.
            dialog.setConfirmListener(() -> {
                deleteVideo2();
            });
            dialog.setCancelListener(() -> {
                //do nothing
            });
        }
        dialog.show();
    }

    /**
     * The posted index comes from EditManager's current selection, not from videoIndex, and it is
     * read before deleteVideo is called.
     */
    private void deleteVideo2() {
        EventBus.getDefault().post(new DeleteSegmentEvent(EditManager.getInstance().getSelectedVideo()));
        EditManager.getInstance().deleteVideo();

        afterDeleteVideo();
    }

    // 静音
    @OnClick(R.id.mute_layout)
    public void onMuteClick() {
        // Toggles between 0 and 1. A current volume of 0 becomes 1, and any other value, such as
        // 0.5, becomes 0, so a partly lowered volume is muted rather than restored.
        if (EditManager.getInstance().getAssetVolume(videoIndex) == 0) {
            try {
                EditManager.getInstance().setAssetVolume(videoIndex, 1);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (EditorSdk2InternalErrorException e) {
                e.printStackTrace();
            }
            // Failures from setAssetVolume are only printed; the icon and label below change
            // either way.
            vMuteImageView.setImageResource(R.drawable.import_edit_mute_on);
            vMuteTextView.setText(getResources().getString(R.string.mute));
        } else {
            try {
                EditManager.getInstance().setAssetVolume(videoIndex, 0);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (EditorSdk2InternalErrorException e) {
                e.printStackTrace();
            }
            vMuteImageView.setImageResource(R.drawable.import_edit_mute);
            vMuteTextView.setText(getResources().getString(R.string.cancel_mute));
        }

        // MuteManager is told about this segment after either branch.
        MuteManager.getInstance().update(videoIndex, true);
    }

    /**
     * Called as VideoEditFragment's SegmentEditListener. Rebinding replaces the index, the list,
     * the volume and the delete flag together.
     */
    @Override
    public void onSegmentEdit(SegmentEditInfo info) {
        bindInfo(info);
    }

    // hook after clip click
    private void afterClipClick() {

    }

    // hook after adjust click
    private void afterAdjustClick() {

    }

    // hook after beautify click
    private void afterBeautifyClick() {

    }

    // hook after delete video
    private void afterDeleteVideo() {

    }
}
