/*
 * Shows images by URL in a full-screen preview pager and keeps a list of every preview view it
 * binds so they can be freed together. Each bind resets the failure label and the progress
 * spinner, loads the URL through a controller listener, and wires tap-to-dismiss, long press and
 * double-tap zoom; the base class adds drag gestures after this hook returns. The spinner's tag
 * records the load outcome (null pending, 0 failed, 1 done), so the delayed check reveals the
 * spinner only for slow loads. releaseViews undoes the non-detachable marking and releases every
 * cached view.
 */
package com.valtalix.android.kinder.message.photo;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiZoomImageView;
import com.valtalix.android.kinder.image.zoom.ImageZoomAttacher;
import com.valtalix.android.kinder.image.zoom.OnPhotoTapListener;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;

public class CachedUrlPreviewAdapter extends PhotoPreviewAdapter {

    public CachedUrlPreviewAdapter(PhotoPreviewAdapter.DismissListener dismissListener, PhotoPreviewAdapter.ItemLongClickListener longClickListener, View backgroundView) {
        super(dismissListener, longClickListener, backgroundView);
    }

    @Override
    public Object getItem(int position) {
        // Routes to getUrl, so the base bindPhoto's null check and this class read the list at the
        // position as given, without the reversal the base getItem applies.
        return getUrl(position);
    }

    public String getUrl(int reversePosition) {
        // A position outside the list yields null, which makes bindPhoto skip the page.
        return (reversePosition >= 0 && reversePosition < items.size()) ? (String) items.get(reversePosition) : null;
    }

    @Override
    protected void onBindPhoto(FullscreenPhotoViewHolder holder, int position) {
        super.onBindPhoto(holder, position);
        String url = getUrl(position);
        if (StringUtils.isEmpty(url)) return;
        ViewUtils.hide(holder.mTvDownloadFailed);
        ViewUtils.makeInvisible(holder.mProgressView);
        holder.mProgressView.setTag(null);
        // Runs after 1000 ms: if neither load callback has tagged the spinner by then, the load
        // counts as slow and the spinner is shown.
        HandlerUtils.postDelayed(() -> {
            if (holder.mProgressView.getTag() == null) {
                ViewUtils.show(holder.mProgressView);
            }
        }, 1000);
        // A recycled holder comes back with the same preview view, so the contains check keeps
        // each view listed once.
        if (!cachedViews.contains(holder.mPreview)) {
            cachedViews.add(holder.mPreview);
        }
        LogManager.logInfo("photo_preview", "add=>" + holder.mPreview.hashCode());
        // Stays false until releaseViews sets it back to true.
        holder.mPreview.setCanDetach(false);
        holder.mPreview.bindUrl(url, new BaseControllerListener() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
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
                dismissListener.onDismiss(view, -1, holder, 1);
            }
        });
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(v, url, holder);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        holder.mPreview.update();
        holder.mPreview.setAutoSetMinScale(true);
        holder.mPreview.setOnDoubleTapListener(new DoubleTapZoomListener(holder.mPreview.getAttacher()));
    }

    /**
     * Filled by onBindPhoto and emptied only by releaseViews; 12 is just the starting capacity.
     */
    private ArrayList<KwaiZoomImageView> cachedViews = new ArrayList<>(12);

    public void releaseViews() {
        for (KwaiZoomImageView cachedView : cachedViews) {
            LogManager.logInfo("photo_preview", "release=>" + cachedView.hashCode());
            cachedView.setCanDetach(true);
            cachedView.release();
        }
        // Clearing after the loop means a later release call does not touch views that were
        // already released.
        cachedViews.clear();
    }

}
