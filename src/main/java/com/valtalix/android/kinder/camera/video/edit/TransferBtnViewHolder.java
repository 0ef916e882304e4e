/*
 * Holds the transition button shown between two clips in the segment list; its one ImageView is
 * bound by ButterKnife, and each bound item is passed on to bindTransitionInfo.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.model.TransitionInfo;

/**
 * 转场按钮
 */
public class TransferBtnViewHolder extends BaseViewHolder {

    @BindView(R.id.item_transfer_btn)
    ImageView vTransferBtn;

    public TransferBtnViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void onBindViewHolder(Object item, int position) {
        // Items given to this holder must be TransitionInfo, otherwise the cast throws.
        bindTransitionInfo((TransitionInfo) item, position);
    }

    public void bindTransitionInfo(TransitionInfo transitionVideoInfo, int position) {
    }
}
