/*
 * Holds the views of one fullscreen photo page in a RecyclerView: a draggable container, a
 * zoomable preview, a download-failed text and a progress bar.
 */
package com.valtalix.android.kinder.message.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.preview_container)
    public DraggedFrameLayout mContainerView;
    @BindView(R.id.preview)
    public KwaiZoomImageView mPreview;
    @BindView(R.id.download_failed)
    public TextView mTvDownloadFailed;
    @BindView(R.id.preview_progress)
    public ProgressBar mProgressView;

    public FullscreenPhotoViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor fills all four fields at once, so they are usable as soon as
        // the holder exists.
        ButterKnife.bind(this, itemView);
    }
}
