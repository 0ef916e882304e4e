/*
 * Binds image chat messages into full-screen preview pages. Each bind clears the failure label and
 * the spinner tag, hands the message to MessageSaveUtils.loadImage with the screen size, reveals
 * the spinner after 500 ms if the tag is still unset, and wires tap-to-exit, long press and
 * double-tap zoom.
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

public class MessageItemPreviewAdapter extends BaseImagePreviewAdapter<ChatMessage> {

    public MessageItemPreviewAdapter(PreviewExitListener exitListener,
                                     ItemClickListener clickListener, View backgroundView) {
        super(exitListener, clickListener, backgroundView);
    }

    @Override
    protected void onBindPreview(FullscreenImageViewHolder holder, int position) {
        super.onBindPreview(holder, position);
        // Reads the list at the position as given; an item that is not an ImageMsg throws
        // ClassCastException here.
        ImageMsg imageMsg = (ImageMsg) items.get(position);
        if (imageMsg == null) return;
        holder.mTvDownloadFailed.setVisibility(View.GONE);
        // Cleared before loading so a tag left by an earlier bind of this recycled holder cannot
        // keep the delayed check from showing the spinner.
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
                // Passes direction -1 and full background alpha 1 to the exit listener.
                exitListener.onExit(view, -1, holder, 1);
            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onItemClick(v, imageMsg, holder);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.mPreview.update();
        holder.mPreview.setAutoSetMinScale(true);
        holder.mPreview.setOnDoubleTapListener(new DoubleTapZoomListener(holder.mPreview.getAttacher()));
    }

}
