/*
 * Binds image chat messages into pages of PhotoPreviewAdapter, so pages follow the reversed list
 * order and get drag-to-dismiss from the base class. Each bind clears the failure label and the
 * spinner tag, loads through MessageSaveUtils.loadImage sized to the screen, shows the spinner
 * only if the tag is still unset after 500 ms, and wires tap-to-dismiss, long press and double-tap
 * zoom.
 */
package com.valtalix.android.kinder.message.photo;

import android.graphics.Point;
import android.view.View;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;
import com.valtalix.android.kinder.message.avatar.MessageSaveUtils;
import com.velbeno.utility.HandlerUtils;

public class MessagePhotoPreviewAdapter extends PhotoPreviewAdapter<ChatMessage> {

    public MessagePhotoPreviewAdapter(PhotoPreviewAdapter.DismissListener dismissListener, PhotoPreviewAdapter.ItemLongClickListener longClickListener, View backgroundView) {
        super(dismissListener, longClickListener, backgroundView);
    }

    @Override
    protected void onBindPhoto(FullscreenPhotoViewHolder holder, int position) {
        super.onBindPhoto(holder, position);
        // getItem maps the adapter position to the reversed list index; a ChatMessage that is not
        // an ImageMsg throws ClassCastException here.
        ImageMsg imageMsg = (ImageMsg) getItem(position);
        if (imageMsg == null) return;
        holder.mTvDownloadFailed.setVisibility(View.GONE);
        // Reset before loading so a tag from an earlier bind of this recycled holder cannot keep
        // the spinner hidden.
        holder.mProgressView.setTag(null);
        MessageSaveUtils.loadImage(imageMsg, holder.mPreview, holder.mTvDownloadFailed, holder.mProgressView, new Point(screenWidth, screenHeight));
        ViewUtils.makeInvisible(holder.mProgressView);
        HandlerUtils.postDelayed(() -> {
            if (holder.mProgressView.getTag() == null) {
                ViewUtils.show(holder.mProgressView);
            }
        }, 500);
        ImageZoomAttacher attacher = holder.mPreview.getAttacher();
        attacher.setScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                dismissListener.onDismiss(view, -1, holder, 1);
            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(v, imageMsg, holder);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.mPreview.update();
        holder.mPreview.setAutoSetMinScale(true);
        holder.mPreview.setOnDoubleTapListener(new DoubleTapZoomListener(holder.mPreview.getAttacher()));
    }

}
