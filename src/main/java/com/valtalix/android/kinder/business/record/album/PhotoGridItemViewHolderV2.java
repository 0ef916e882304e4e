/*
 * Holds the views of one photo grid cell: the preview and its wrapper, a selection wrapper and a
 * disable mask, plus an optional label, select button and video marker. All are bound in the
 * constructor. The @Nullable fields can stay null when the cell layout lacks those views, so
 * callers must check them before use.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class PhotoGridItemViewHolderV2 extends RecyclerView.ViewHolder {
    @BindView(R.id.preview_wrapper)
    View mPreviewWrapper;
    @BindView(R.id.preview)
    KwaiImageView mPreview;
    @Nullable
    @BindView(R.id.label)
    TextView label;
    @Nullable
    @BindView(R.id.select_btn)
    Button mSelectBtn;
    @BindView(R.id.select_wrapper)
    View mSelectWrapper;
    @BindView(R.id.disable_mask)
    View mDisableMask;

    @Nullable
    @BindView(R.id.video_marker)
    LinearLayout videoMarker;


    public PhotoGridItemViewHolderV2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
