/*
 * Shows images by URL in full-screen pages of BaseImagePreviewAdapter. Each bind clears the
 * failure label and hides the spinner, loads the URL through a controller listener that tags the
 * spinner 0 on failure or 1 on success, and reveals the spinner after one second only if no tag
 * has been set. Taps exit the preview, long presses forward the URL, and double taps toggle zoom.
 */
package com.valtalix.android.kinder.message.photo;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;

public class UrlPhotoPreviewAdapter extends BaseImagePreviewAdapter<String> {

    public UrlPhotoPreviewAdapter(PreviewExitListener exitListener,
                                  ItemClickListener clickListener, View backgroundView) {
        super(exitListener, clickListener, backgroundView);
    }

    @Override
    protected void onBindPreview(FullscreenImageViewHolder holder, int position) {
        super.onBindPreview(holder, position);
        String url = getItem(position);
        // Empty or null URLs leave the page unbound.
        if (StringUtils.isEmpty(url)) return;
        ViewUtils.hide(holder.mTvDownloadFailed);
        ViewUtils.makeInvisible(holder.mProgressView);
        // Cleared before the load starts so a tag from a previous bind of this recycled holder
        // cannot stop the delayed spinner from appearing.
        holder.mProgressView.setTag(null);
        HandlerUtils.postDelayed(() -> {
            if (holder.mProgressView.getTag() == null) {
                ViewUtils.show(holder.mProgressView);
            }
        }, 1000);
        holder.mPreview.setCanDetach(false);
        holder.mPreview.bindUrl(url,
                new BaseControllerListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Tagging before hiding makes the pending delayed check leave the spinner
                        // hidden.
                        holder.mProgressView.setTag(0);
                        ViewUtils.makeInvisible(holder.mProgressView);
                        ViewUtils.show(holder.mTvDownloadFailed);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        holder.mProgressView.setTag(1);
                        ViewUtils.makeInvisible(holder.mProgressView);
                    }
                });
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
                clickListener.onItemClick(v, url, holder);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.mPreview.update();
        holder.mPreview.setAutoSetMinScale(true);
        holder.mPreview.setOnDoubleTapListener(new DoubleTapZoomListener(holder.mPreview.getAttacher()));
    }

}
