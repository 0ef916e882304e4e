/*
 * Holds the views of one album directory row: preview image, name, item count and a selection
 * icon. They are looked up once in the constructor through ButterKnife, so an adapter can fill
 * them directly when binding.
 */
package com.valtalix.android.kinder.business.record.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class AlbumDirItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.dir_preview)
    KwaiImageView mPreview;
    @BindView(R.id.dir_name)
    TextView nameTv;
    @BindView(R.id.dir_num)
    TextView numTv;
    @BindView(R.id.dir_select_icon)
    View selectView;


    public AlbumDirItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


}
