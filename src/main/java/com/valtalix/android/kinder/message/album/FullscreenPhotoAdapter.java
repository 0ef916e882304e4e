/*
 * Shows the selected photos as full-screen, zoomable pages in a RecyclerView. Each page is forced
 * to the screen width, and each image is decoded at screen size from the file path stored in the
 * item's conversationId. Tapping a photo reports back through the listener rather than changing
 * any state here.
 */
package com.valtalix.android.kinder.message.album;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.ImageLoadListener;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.FullscreenPhotoViewHolder;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.velbeno.utility.ScreenUtils;

import java.io.File;

public class FullscreenPhotoAdapter extends BaseRecyclerAdapter<FullscreenPhotoViewHolder, MessageMeta> {
    private final OnItemClickListener<FullscreenPhotoViewHolder> listener;
    /**
     * Measured once in the constructor, so the values are fixed for the adapter's lifetime.
     */
    private int screenWidth;
    private int screenHeight;

    public FullscreenPhotoAdapter(OnItemClickListener<FullscreenPhotoViewHolder> listener, Activity activity) {
        this.listener = listener;
        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);
    }

    @Override
    public FullscreenPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_photo_list_item_preview, parent, false);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // Overrides the inflated width so that each item fills exactly one screen width.
        layoutParams.width = screenWidth;
        v.setLayoutParams(layoutParams);
        FullscreenPhotoViewHolder holder = new FullscreenPhotoViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(FullscreenPhotoViewHolder holder, int position) {
        final MessageMeta item = getItem(position);
        // conversationId is treated as a local file path, and the image is requested at full
        // screen size.
        holder.mPreview.setImageFile(new File(item.conversationId), screenWidth, screenHeight, new ImageLoadListener(holder.mPreview));
        ImageZoomAttacher attacher = holder.mPreview.getAttacher();
        attacher.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Position is passed as -1, so the listener must identify the photo from the
                // holder, not from the position.
                listener.onItemClick(view, -1, holder);
            }
        });
        // Letting the view set its own minimum scale, with FIT_CENTER, shows the whole photo
        // first; the black fill covers any letterbox area.
        holder.mPreview.setAutoSetMinScale(true);
        holder.mPreview.setBackgroundColor(Color.BLACK);
    }
}
