/*
 * Drives a horizontal list of video transition choices, where each row shows the transition name,
 * an icon and a highlight when its item is selected. A click recomputes the selected flags across
 * the shared data list, reports the transition and an apply flag to EditManager, then runs
 * MuteManager.applyTransition on a new thread. selectedBtnIndex and lastClickedPosition persist
 * between clicks so that a repeat click on the row just applied is dropped. Row 0 is special
 * throughout: it is never highlighted, always reports true as the apply flag, and always shows its
 * resource icon.
 */
package com.valtalix.android.kinder.camera.video.edit.transfer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.base.BaseAdapter2;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.TransferItemInfo;
import com.valtalix.android.kinder.camera.video.recorder.MuteManager;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public class TransferAdapter extends BaseAdapter2<TransferItemInfo> {

    /**
     * Transfer button index of the last applied click, paired with lastClickedPosition to detect
     * repeats.
     */
    private int selectedBtnIndex;
    /**
     * Starts at -1, so the first click on any row passes the repeat check.
     */
    private int lastClickedPosition = -1;
    private Context context;

    public TransferAdapter(Activity cameraActivity) {
        super(cameraActivity);
    }

    @NonNull
    public TransferViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holds the context of the parent of the most recently created holder.
        context = parent.getContext();
        return new TransferViewHolder(parent, R.layout.item_fragment_transfer_video);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return makeViewHolder(parent, viewType);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both bind entry points cast to TransferViewHolder, which holds because
        // onCreateViewHolder only builds that type.
        bindItemView((TransferViewHolder) holder, position);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItemView((TransferViewHolder) holder, position);
    }

    @SuppressLint("CheckResult")
    public void bindItemView(TransferViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TransferItemInfo info = mDataList.get(position);
        holder.vItemTransferText.setText(info.getTransitionTypeInfo().getName());
        holder.vItemTransferBtn.setOnClickListener(v -> {
            // The position is captured when the row is bound, so the list may have shrunk by the
            // time the click arrives, and such clicks are dropped.
            if (position > mDataList.size() - 1) {
                return;
            }
            // Ignore a repeated click on the item that is already applied
            if (selectedBtnIndex == info.getTransferBtnIndex() && lastClickedPosition == position) {
                return;
            }
            // The flags must be updated before the next line reads info.isSelected().
            updateSelection(position);
            // For a row other than 0, updateSelection has just marked the row at this position
            // selected, so the flag is true when info is still that row's object.
            boolean operate = position == 0 ? true : info.isSelected();
            EditManager.getInstance().updateTransitionInfo(info.getTransitionTypeInfo(), operate);
            // Observable.empty completes at once, so only the completion callback runs, and
            // observeOn moves it to a new thread; the returned Disposable is dropped, as the
            // CheckResult suppression allows.
            Observable.empty().observeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, () -> {
                        MuteManager.getInstance().applyTransition(info.getTransferBtnIndex());
                    }, Functions.emptyConsumer());
            // Recorded after dispatch, so the guard above ignores the next click only once this
            // one has gone through.
            selectedBtnIndex = info.getTransferBtnIndex();
            lastClickedPosition = position;
        });

        if (info.isSelected()) {
            holder.vItemTransferBgView.setVisibility(View.VISIBLE);
        } else {
            holder.vItemTransferBgView.setVisibility(View.GONE);
        }
        // Rows other than 0 that have a template icon path decode a file whose path is the
        // transition entity's mv directory joined directly to that icon path, with no separator
        // added.
        if (info.getTransitionTypeInfo().getTemplateIconPath() != null
                && position != 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(EditManager.getInstance().getTransitionInfoEntity().getMvDir()
                    + info.getTransitionTypeInfo().getTemplateIconPath());
            holder.vItemTransferImageView.setImageBitmap(bitmap);
        } else {
            holder.vItemTransferImageView.setImageResource(info.getTransitionTypeInfo().getIconNormal());
        }
    }

    /**
     * Clears every flag, then sets it on the clicked row and on each row whose transition type
     * equals the clicked row's type ignoring case, skipping row 0 in both cases; with types A, B,
     * C, B, clicking row 1 selects rows 1 and 3, while clicking row 0 selects only other rows
     * sharing type A, here none.
     */
    private void updateSelection(int position) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            if (i == position && i != 0) {
                mDataList.get(i).setSelected(true);
            } else {
                mDataList.get(i).setSelected(false);
            }
            String currentTransferItemType = mDataList.get(position).getTransitionTypeInfo().getTransitionType();
            String transitionType = mDataList.get(i).getTransitionTypeInfo().getTransitionType();
            // Items sharing the clicked item's transition type are selected too
            if (transitionType.equalsIgnoreCase(currentTransferItemType) && i != 0) {
                mDataList.get(i).setSelected(true);
            }
        }
        requestNotify();
    }
}
