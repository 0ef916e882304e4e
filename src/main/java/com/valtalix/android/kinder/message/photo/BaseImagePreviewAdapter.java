package com.valtalix.android.kinder.message.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiZoomImageView;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.velbeno.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseImagePreviewAdapter<T> extends PagerAdapter {

    public interface ItemClickListener<T> {
        void onItemClick(View view, T item, FullscreenImageViewHolder viewHolder);
    }

    public interface PreviewExitListener {
        void onExit(View previewView, int exitDirection, FullscreenImageViewHolder holder, float alpha);
    }

    public static class FullscreenImageViewHolder {
        @BindView(R.id.preview_container)
        public DraggedFrameLayout mContainerView;
        @BindView(R.id.preview)
        public KwaiZoomImageView mPreview;
        @BindView(R.id.download_failed)
        public TextView mTvDownloadFailed;
        @BindView(R.id.preview_progress)
        public ProgressBar mProgressView;

        public FullscreenImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    protected List<T> items = new ArrayList<>();

    protected final PreviewExitListener exitListener;
    protected final ItemClickListener clickListener;

    protected final int screenWidth;
    protected final int screenHeight;

    protected int dismissThreshold;

    protected View backgroundView;
    protected ValueAnimator runningAnimator;
    protected ZoomRects zoomRects;

    private View primaryView;
    private int pendingRefreshCount;

    public BaseImagePreviewAdapter(PreviewExitListener exitListener, ItemClickListener clickListener, View backgroundView) {
        this.exitListener = exitListener;
        this.clickListener = clickListener;

        final Application context = KwaiApp.getAppContext();
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
        this.dismissThreshold = SystemUtils2.dpToPx(200f);

        this.backgroundView = backgroundView;
    }

    public void updateLayoutInfo(Rect imageRect) {
        this.zoomRects = computeFrame(imageRect, new Rect(0, 0, screenWidth, screenHeight));
    }

    @NonNull
    private ZoomRects computeFrame(Rect rect, Rect containerRect) {
        ZoomRects zoomRects;

        if (rect == null || containerRect == null || containerRect.width() == 0 || containerRect.height() == 0) {
            zoomRects = new ZoomRects(new Rect(), new Rect(), new Rect());
        } else {
            float scale;
            if (containerRect.width() * rect.height() < containerRect.height() * rect.width()) {
                scale = containerRect.width() * 1.0f / rect.width();
            } else {
                scale = containerRect.height() * 1.0f / rect.height();
            }
            int imageWidth = (int) (rect.width() * scale);
            int imageHeight = (int) (rect.height() * scale);

            Rect frameRect = new Rect();
            frameRect.left = (containerRect.width() - imageWidth) / 2;
            frameRect.right = frameRect.left + imageWidth;

            frameRect.top = (containerRect.height() - imageHeight) / 2;
            frameRect.bottom = frameRect.top + imageHeight;

            zoomRects = new ZoomRects(rect, frameRect, containerRect);
        }

        return zoomRects;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.message_photo_list_item_preview, container, false);

        //fit width
        {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth(KwaiApp.getAppContext());
            itemView.setLayoutParams(params);
        }

        final FullscreenImageViewHolder holder = new FullscreenImageViewHolder(itemView);
        onBindPreview(holder, position);
        bindDragListener(holder);

        container.addView(itemView);

        return itemView;
    }

    protected void onBindPreview(FullscreenImageViewHolder holder, int position) {

    }

    private void bindDragListener(final FullscreenImageViewHolder holder) {
        final KwaiZoomImageView preview = holder.mPreview;
        final DraggedFrameLayout containerView = holder.mContainerView;
        {
            // dragging is only allowed while the image is not zoomed in
            containerView.setInterceptor(() -> preview.getScale() < 1.05f);
            containerView.setDragListener(new DraggedFrameLayout.DragListener() {
                @Override
                public void onDrag(int deltaX, int deltaY) {
                    float minSize = 1.0f;
                    float weight = 1 - Math.min(minSize, Math.abs(deltaY) * 1.0f / zoomRects.containerRect.height());
                    backgroundView.setAlpha(weight);
                    //keep margin
                    int space = zoomRects.containerRect.width() - zoomRects.imageRect.width();
                    //to x
                    Rect rect = new Rect();
                    rect.left = (int) (space * (1 - weight) / 2) + deltaX;
                    rect.right = (int) (rect.left + space * weight + zoomRects.imageRect.width());
                    //to y
                    rect.top = deltaY;
                    rect.bottom = (int) (rect.top + (zoomRects.containerRect.height() - zoomRects.imageRect.height()) * weight + zoomRects.imageRect.height());
                    applyRect(rect, preview);
                }

                @Override
                public void onDragEnd(int deltaX, int deltaY, float velocityY) {
                    if (runningAnimator != null && runningAnimator.isRunning()) {
                        runningAnimator.cancel();
                    }
                    Rect rect = new Rect();
                    preview.getGlobalVisibleRect(rect);

                    // dragged far or fast enough: exit, otherwise restore
                    if (deltaY >= dismissThreshold || velocityY >= 500) {
                        exitListener.onExit(preview, -1, holder, backgroundView.getAlpha());
                    } else {
                        ZoomRects rects = new ZoomRects(rect, zoomRects.fitRect, zoomRects.containerRect);
                        runningAnimator = createRestoreAnimator(rects, preview, backgroundView.getAlpha());
                        runningAnimator.start();
                    }
                }

                @Override
                public long getThrottleInterval() {
                    return 10;
                }
            });
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> recommendVideos) {
        this.items = recommendVideos;
    }

    public T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public int getItemIndex(T item) {
        return items.indexOf(item);
    }

    @NonNull
    private ValueAnimator createRestoreAnimator(ZoomRects rects, View view, float startAlpha) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        int maxAlpha = 255;
        int startAlphaValue = (int) (startAlpha * maxAlpha);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            Rect rect = interpolateRect(rects.imageRect, rects.fitRect, value);
            applyRect(rect, view);

            {
                float nativeAlpha = (value * (maxAlpha - startAlphaValue) + startAlphaValue) / (float) maxAlpha;
                backgroundView.setAlpha(nativeAlpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyRect(rects.containerRect, view);
            }
        });

        return animator;
    }

    private Rect interpolateRect(Rect start, Rect end, float percentage) {
        Rect result = new Rect();
        result.left = (int) (start.left + (end.left - start.left) * percentage);
        result.right = (int) (start.right + (end.right - start.right) * percentage);
        result.top = (int) (start.top + (end.top - start.top) * percentage);
        result.bottom = (int) (start.bottom + (end.bottom - start.bottom) * percentage);
        return result;
    }

    private void applyRect(@NonNull Rect rect, View view) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = rect.width();
        params.height = rect.height();
        params.setMargins(rect.left, rect.top, 0, 0);
        view.setLayoutParams(params);
    }
}
