/*
 * Shows the remake and delete actions for one recorded segment. Its SegmentEditInfo comes from the
 * "segment_edit_info" argument or from onSegmentEdit. bindInfo stores the segment index and the
 * delete flag and greys out the delete control when deleting is not allowed. Remake marks the
 * selected video for remaking, posts a RemakeVideoEvent and finishes the activity; delete confirms
 * first, then posts a DeleteVideoEvent and removes the selected video. When the fragment is
 * destroyed without a remake having been submitted, the remake temp data in the global data
 * service is cleared.
 */
package com.valtalix.android.kinder.camera.video.edit.segment;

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

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.event.DeleteVideoEvent;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.RemakeVideoEvent;
import com.valtalix.android.kinder.camera.model.RemakeVideoInfo;
import com.valtalix.android.kinder.camera.model.SegmentEditInfo;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.video.edit.VideoEditFragment;
import com.valtalix.android.kinder.camera.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class SegmentEditFragment extends BaseFragment implements VideoEditFragment.SegmentEditListener {

    private static final String TAG = SegmentEditFragment.class.getSimpleName();
    @BindView(R.id.remake_layout_group)
    LinearLayout vRemakeLayout;
    @BindView(R.id.delete_layout_group)
    LinearLayout vDeleteLayout;
    @BindView(R.id.delete_image_view)
    ImageView vDeleteImageView;
    @BindView(R.id.delete_text_view)
    TextView vDeleteTextView;
    private SegmentEditInfo editInfo;
    private int videoIndex;
    private boolean deleteAvailable;
    private ConfirmDialog dialog;
    /**
     * Set by remake before the activity finishes, so that onDestroy leaves the remake temp data in
     * place.
     */
    private boolean remakeSubmitted;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_segment_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            editInfo = getArguments().getParcelable("segment_edit_info");
        }

        if (editInfo != null) {
            bindInfo(editInfo);
        }
    }

    /**
     * The delete icon and text colour show whether deleting is enabled. Taps still reach delete()
     * either way, and delete() answers a disabled state with a toast.
     */
    private void bindInfo(SegmentEditInfo info) {
        this.videoIndex = info.getVideoIndex();
        this.deleteAvailable = info.isDeleteAvailable();

        if (deleteAvailable) {
            vDeleteImageView.setImageResource(R.drawable.shoot_over_section_delete);
            vDeleteTextView.setTextColor(getResources().getColor(R.color.black_33));

        } else {
            vDeleteImageView.setImageResource(R.drawable.shoot_over_section_delete_disable);
            vDeleteTextView.setTextColor(getResources().getColor(R.color.black10));
        }
    }

    // 删除
    @OnClick(R.id.delete_layout_group)
    public void delete() {
        if (deleteAvailable) {
            showDeleteDialog();
        } else {
            ToastHelper.show(getResources().getString(R.string.unavailable_delete_prompt));
        }
    }

    // 重拍
    @OnClick(R.id.remake_layout_group)
    public void remake() {
        // The event payload and the stored remake index both come from EditManager's current
        // selection, not from videoIndex.
        RemakeVideoInfo remakeInfo = new RemakeVideoInfo(EditManager.getInstance().getSelectedVideo());

        EditManager.getInstance().setRemakeVideoIndex(EditManager.getInstance().getSelectedVideo());
        // Set before finish() so that onDestroy, which runs during the teardown, sees it as true.
        remakeSubmitted = true;
        EventBus.getDefault().post(new RemakeVideoEvent(remakeInfo));
        mActivity.finish();
    }

    private void showDeleteDialog() {
        // The dialog is created on first use and then reused with the same listeners.
        if (dialog == null) {
            dialog = new ConfirmDialog(getContext(), R.style.defaultDialogStyle);
            dialog.setContent(getResources().getString(R.string.delete_confirm_prompt));
            dialog.setConfirmListener(() -> {
                deleteVideo3();
            });
            dialog.setCancelListener(() -> {
                //do nothing
            });
        }
        dialog.show();
    }

    private void deleteVideo3() {
        // The selected index is read before deleteVideo is called. This screen posts a
        // DeleteVideoEvent, where the import screen posts a DeleteSegmentEvent.
        EventBus.getDefault().post(new DeleteVideoEvent(EditManager.getInstance().getSelectedVideo()));
        EditManager.getInstance().deleteVideo();
    }

    @Override
    public void onSegmentEdit(SegmentEditInfo info) {
        bindInfo(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any destruction without a submitted remake discards the temp data.
        if (!remakeSubmitted) {
            clearRemakeTempData();
        }
    }

    private void clearRemakeTempData() {
        // The service is looked up through Targaryen on each access, and null is written only when
        // data is present.
        if (Targaryen.getService(mActivity, IDataService.class).globalData().getRemakeTempData() != null) {
            Targaryen.getService(mActivity, IDataService.class).globalData().setRemakeTempData(null);
        }
    }

}
