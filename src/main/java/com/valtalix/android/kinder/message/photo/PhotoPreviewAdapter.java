/*
 * Drives a full-screen photo pager whose pages show the item list from last to first and can be
 * dragged away. bindPhoto skips null items, runs the subclass hook onBindPhoto, then installs drag
 * handling on the page container. While the user drags, the preview shrinks from the full
 * container toward the grid cell's size and the background fades; on release the adapter either
 * animates back or calls the dismiss listener. updateZoomRects has to run before the first drag,
 * because the drag math reads the rectangles it stores, and the single zoomAnimator field is
 * shared by every page.
 */
package com.valtalix.android.kinder.message.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiZoomImageView;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.velbeno.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * onBindViewHolder casts every holder to FullscreenPhotoViewHolder, which createPhotoViewHolder is
 * what produces.
 */
public class PhotoPreviewAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();

    public interface DismissListener {
        void onDismiss(View view, int direction, FullscreenPhotoViewHolder holder, float backgroundAlpha);
    }

    public interface ItemLongClickListener<T> {
        void onItemLongClick(View view, T item, FullscreenPhotoViewHolder holder);
    }

    /**
     * 200 dp converted to pixels in the constructor; a release with a vertical offset at or beyond
     * this dismisses.
     */
    protected int dismissThreshold;
    protected final DismissListener dismissListener;
    protected final ItemLongClickListener longClickListener;

    protected View backgroundView;

    /**
     * One animator for the whole adapter, so a drag release on any page cancels a snap-back still
     * running on another.
     */
    protected ValueAnimator zoomAnimator;

    protected final int screenWidth;
    protected final int screenHeight;

    /**
     * Null until updateZoomRects runs; onDrag dereferences it directly.
     */
    protected ZoomRects zoomRects;

    public PhotoPreviewAdapter(DismissListener dismissListener, ItemLongClickListener longClickListener, View backgroundView) {
        this.dismissListener = dismissListener;
        this.longClickListener = longClickListener;
        Application application = KwaiApp.getAppContext();
        screenWidth = ScreenUtils.getScreenWidth(application);
        screenHeight = ScreenUtils.getScreenHeight(application);
        dismissThreshold = SystemUtils2.dpToPx(200.0F);
        this.backgroundView = backgroundView;
    }

    public void updateZoomRects(Rect cellRect) {
        // The screen rectangle is the target and the passed cellRect is kept by reference as
        // imageRect, so later changes to that Rect change the drag geometry.
        this.zoomRects = computeZoomRects(cellRect, new Rect(0, 0, screenWidth, screenHeight));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((FullscreenPhotoViewHolder) holder, position);
    }

    public FullscreenPhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_photo_list_item_preview, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Each page is forced to the full screen width whatever the layout file says.
        lp.width = ScreenUtils.getScreenWidth(KwaiApp.getAppContext());
        view.setLayoutParams(lp);
        return new FullscreenPhotoViewHolder(view);
    }

    public void bindPhoto(FullscreenPhotoViewHolder holder, int position) {
        T item = getItem(position);
        if (item == null) return;
        onBindPhoto(holder, position);
        setupGestures(holder);
    }

    protected void onBindPhoto(FullscreenPhotoViewHolder holder, int position) {

    }

    private void setupGestures(FullscreenPhotoViewHolder holder) {
        final KwaiZoomImageView preview = holder.mPreview;
        DraggedFrameLayout draggedFrameLayout = holder.mContainerView;

        // Answers true only while the preview's scale is below 1.05, i.e. not zoomed in by 5% or
        // more.
        draggedFrameLayout.setInterceptor(() -> {
            float scale = preview.getScale();
            return scale < 1.05F;
        });
        draggedFrameLayout.setDragListener(new DraggedFrameLayout.DragListener() {
            @Override
            public void onDrag(int deltaX, int deltaY) {
                // Example: container 1080x1920, cell 200x200, deltaY 480 gives offset 0.25 and
                // alpha 0.75; widthDiff 880, left 110 plus deltaX, width 200 + 660 = 860, height
                // 200 + 1720 * 0.75 = 1490, so the image shrinks centered under the finger as it
                // moves down.
                float normalizedOffset = Math.min(1, Math.abs(deltaY) * 1.0F / zoomRects.containerRect.height());
                float alpha = 1 - normalizedOffset;
                backgroundView.setAlpha(alpha);

                int widthDiff = zoomRects.containerRect.width() - zoomRects.imageRect.width();
                int finalLeft = (int) (widthDiff * (1 - alpha) / 2F) + deltaX;

                final Rect targetRect = new Rect();
                targetRect.left = finalLeft;
                targetRect.right = (int) (targetRect.left + widthDiff * alpha + zoomRects.imageRect.width());
                targetRect.top = deltaY;
                targetRect.bottom = (int) (deltaY + (zoomRects.containerRect.height() - zoomRects.imageRect.height()) * alpha + zoomRects.imageRect.height());

                applyLayoutRect(targetRect, preview);
            }

            @Override
            public void onDragEnd(int deltaX, int deltaY, float velocity) {
                if (zoomAnimator != null && zoomAnimator.isRunning()) {
                    // Cancelled first so two animators never write the preview's layout at once.
                    zoomAnimator.cancel();
                }
                final Rect currentRect = new Rect();
                preview.getGlobalVisibleRect(currentRect);
                // Snap back when the drag was short and slow, otherwise dismiss
                if (deltaY < dismissThreshold && !(velocity >= 500)) {
                    // Animates from where the preview is now to the fitted rectangle, restoring
                    // background alpha from its current value to 1. A negative (upward) deltaY is
                    // always below the threshold, so only velocity can dismiss on an upward drag.
                    final ZoomRects currentRects = new ZoomRects(currentRect, zoomRects.fitRect, zoomRects.containerRect);
                    zoomAnimator = createZoomAnimator(currentRects, preview, backgroundView.getAlpha());
                    zoomAnimator.start();
                } else {
                    // Hands the current background alpha on so the dismiss can continue the fade
                    // from where the drag left it.
                    dismissListener.onDismiss(preview, -1, holder, backgroundView.getAlpha());
                }
            }

            @Override
            public long getThrottleInterval() {
                return 10;
            }
        });
    }

    // Items are shown in reverse order
    public T getItem(int adapterPosition) {
        // Example with 5 items: position 0 reads index 4 and position 4 reads index 0;
        // out-of-range positions give null.
        return (adapterPosition >= 0 && adapterPosition < items.size()) ? items.get(getItemCount() - adapterPosition - 1) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        // Returns the live list, so changes through it show up in the adapter.
        return items;
    }

    public void setItems(List<T> items) {
        // Stores the caller's list by reference and does not notify the adapter of the change.
        this.items = items;
    }

    public int indexOfItem(T item) {
        // Gives the list index, not the adapter position; reversePositionOf converts the other
        // way.
        return items.indexOf(item);
    }

    public int reversePositionOf(T item) {
        // An item not in the list gives indexOf -1, so the result is getItemCount(), one past the
        // last position.
        return getItemCount() - 1 - items.indexOf(item);
    }

    @NonNull
    private ZoomRects computeZoomRects(@Nullable Rect initialCenter, @Nullable Rect finalCenter) {
        // Missing or zero-size targets give three empty rectangles instead of dividing by zero.
        if ((initialCenter == null || finalCenter == null || finalCenter.width() == 0 || finalCenter.height() == 0)) {
            return new ZoomRects(new Rect(), new Rect(), new Rect());
        }
        // The cross products compare aspect ratios. Example: cell 100x50 and screen 1080x1920 give
        // 54000 < 192000, so scale = 10.8 by width, size 1080x540, and fitRect spans top 690 to
        // bottom 1230 centered vertically.
        float scale = finalCenter.width() * initialCenter.height() < finalCenter.height() * initialCenter.width()
                ? finalCenter.width() * 1F / initialCenter.width() : finalCenter.height() * 1F / initialCenter.height();
        int width = (int) (initialCenter.width() * scale);
        int height = (int) (initialCenter.height() * scale);
        final Rect fitRect = new Rect();
        fitRect.left = (finalCenter.width() - width) / 2;
        fitRect.right = fitRect.left + width;
        fitRect.top = (finalCenter.height() - height) / 2;
        fitRect.bottom = fitRect.top + height;
        return new ZoomRects(initialCenter, fitRect, finalCenter);
    }

    @NonNull
    private ValueAnimator createZoomAnimator(ZoomRects zoomRects, View view, float initialAlpha) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        // Alpha is rescaled to 0-255 and truncated, e.g. 0.5 becomes 127, and reaches 255/255 = 1
        // at the end.
        int newAlpha = (int) (255 * initialAlpha);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> {
            float ratio = (float) animation.getAnimatedValue();
            applyLayoutRect(interpolateRect(zoomRects.imageRect, zoomRects.fitRect, ratio), view);
            backgroundView.setAlpha((newAlpha + (255 - newAlpha) * ratio) / 255);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends with the preview laid out at the full container rectangle rather than the
                // fitted one.
                applyLayoutRect(zoomRects.containerRect, view);
            }
        });
        return valueAnimator;
    }

    private Rect interpolateRect(Rect from, Rect to, float ratio) {
        final Rect rect = new Rect();
        // Each edge moves linearly by ratio and is truncated to an int.
        rect.left = (int) (from.left + (to.left - from.left) * ratio);
        rect.right = (int) (from.right + (to.right - from.right) * ratio);
        rect.top = (int) (from.top + (to.top - from.top) * ratio);
        rect.bottom = (int) (from.bottom + (to.bottom - from.bottom) * ratio);
        return rect;
    }

    private void applyLayoutRect(@NonNull Rect rect, View view) {
        // The view's layout params must be MarginLayoutParams, otherwise this cast throws;
        // position goes through left and top margins with the right and bottom margins zeroed.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = rect.width();
        lp.height = rect.height();
        lp.setMargins(rect.left, rect.top, 0, 0);
        view.setLayoutParams(lp);
    }

}
