/*
 * Holds one clip's thumbnail row in the multi-segment list, exposing the layout, image, duration
 * label, background, front and mask views that ButterKnife fills in from the item view. The
 * adapter hands each item to onBindViewHolder, which forwards it to bindVideoInfo.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.model.VideoInfo;

/**
 * 多段视频缩略图列表
 */
public class ThumbnailViewHolder extends BaseViewHolder {

    @BindView(R.id.item_video_layout)
    RelativeLayout vItemVideoLayout;

    @BindView(R.id.item_image_view)
    ImageView vImageView;

    @BindView(R.id.duration_text_view)
    TextView vDurationTextView;

    @BindView(R.id.background_view)
    ImageView vBackgroundView;

    @BindView(R.id.front_view)
    ImageView vFrontView;

    @BindView(R.id.mask_view)
    View vMaskView;

    public ThumbnailViewHolder(View r) {
        super(r);
    }

    @Override
    public void onBindViewHolder(Object item, int position) {
        // The item must be a VideoInfo; any other type throws ClassCastException here.
        bindVideoInfo((VideoInfo) item, position);
    }

    public void bindVideoInfo(VideoInfo videoInfo, int position) {
    }

}
