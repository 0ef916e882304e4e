/*
 * Holds the views of one photo-grid cell, filled in by ButterKnife.bind in the constructor. The
 * select button, label and video marker are @Nullable, so layouts without them still bind, and
 * callers must check those fields for null.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class PhotoGridItemViewHolder extends RecyclerView.ViewHolder {

    // CHECKSTYLE:OFF
    @BindView(R.id.preview)
    KwaiImageView mPreview;

    @BindView(R.id.preview_wrapper)
    View mPreviewWrapper;

    @BindView(R.id.select_btn)
    @Nullable
    Button mSelectBtn;

    @BindView(R.id.select_wrapper)
    View mSelectWrapper;

    @BindView(R.id.disable_mask)
    View mDisableMask;

    @BindView(R.id.label)
    @Nullable
    TextView label;

    @BindView(R.id.video_marker)
    @Nullable
    View videoMarker;
    // CHECKSTYLE:ON

    public PhotoGridItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
