/*
 * Holds the views of one album-folder row: preview image, name, count and selection icon. The
 * constructor's ButterKnife.bind call looks them up in the row layout.
 */
package com.valtalix.android.kinder.message.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class AlbumDirItemViewHolder extends RecyclerView.ViewHolder {

    // CHECKSTYLE:OFF
    @BindView(R.id.dir_preview)
    KwaiImageView mPreview;

    @BindView(R.id.dir_name)
    TextView nameTv;

    @BindView(R.id.dir_num)
    TextView numTv;

    @BindView(R.id.dir_select_icon)
    View selectView;
    // CHECKSTYLE:ON

    public AlbumDirItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
