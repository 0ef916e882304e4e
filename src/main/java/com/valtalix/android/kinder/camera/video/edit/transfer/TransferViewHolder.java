/*
 * Holds the four views of one transition row, namely the click area, icon, selection background
 * and label, bound by ButterKnife from the layout passed in. TransferAdapter sets these views
 * directly in bindItemView.
 */
package com.valtalix.android.kinder.camera.video.edit.transfer;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.model.TransferItemInfo;

public class TransferViewHolder extends BaseViewHolder {

    @BindView(R.id.item_transfer_btn)
    LinearLayout vItemTransferBtn;

    @BindView(R.id.item_transfer_image_view)
    ImageView vItemTransferImageView;

    @BindView(R.id.item_transfer_bg_image_view)
    ImageView vItemTransferBgView;

    @BindView(R.id.item_transfer_text)
    TextView vItemTransferText;

    public TransferViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    public void onBindViewHolder(Object o, int position) {
        // The base class passes the item as Object, and a non-TransferItemInfo item fails this
        // cast with a ClassCastException.
        bind((TransferItemInfo) o, position);
    }

    public void bind(TransferItemInfo info, int position) {
    }

}
