/*
 * Shows photo paths in a full-screen horizontal pager that zooms in from the tapped thumbnail and
 * shrinks back toward it on close. The host calls setPreviewData before the view exists. initViews
 * then wires the pager adapter, a row of indicator dots capped at nine, and touch, scroll and
 * pre-draw listeners, and the first pre-draw that finds a page runs the enter zoom. A dismiss from
 * the adapter or a back press goes through closeToThumbnail, which asks the host's PreviewCallback
 * for the thumbnail rect, animates toward it and reports the end through closeListener. A leftward
 * drag on the last photo calls onCloseRequested directly. The closing flag stops a second close
 * animation from starting.
 */
package com.valtalix.android.kinder.message.photo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.image.KwaiZoomImageView;
import com.valtalix.android.kinder.message.photo.animation.ViewAnimations;
import com.valtalix.android.kinder.message.widget.SnappyLinearLayoutManager;
import com.valtalix.android.kinder.message.widget.SnappyRecyclerView;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewFragment extends BaseFragment
        implements PhotoPreviewAdapter.ItemLongClickListener<String>, PhotoPreviewAdapter.DismissListener {

    @BindView(R.id.image_rv)
    SnappyRecyclerView mRecyclerView;
    @BindView(R.id.view_photo_shade)
    View mShadeView;
    @BindView(R.id.indicator_rv)
    SnappyRecyclerView mIndicatorRv;

    private CachedUrlPreviewAdapter pagerAdapter;
    private IndicatorAdapter indicatorAdapter;
    private SnappyLinearLayoutManager layoutManager;
    /**
     * Set when a close animation starts and reset in initViews. While it is set, closeToThumbnail
     * refuses to run.
     */
    private boolean closing;
    private boolean skipCustomBack;
    private int initialPosition;

    private int offsetX;
    private int offsetY;
    private Rect thumbnailRect;
    private List<String> photoPaths;
    private PreviewCallback callback;
    private float touchStartX;
    /**
     * Set again on every ACTION_DOWN, so it covers one drag only.
     */
    private boolean edgeReached;

    // When the close animation ends the host closes the preview.
    private Animator.AnimatorListener closeListener = new android.animation.AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (callback != null) {
                callback.onCloseRequested();
            }
        }
    };

    private View rootView;

    /**
     * Sets the photos, the one shown first and its thumbnail's place on screen (the enter zoom
     * starts from it, so it must not be null); call before the view is created.
     */
    public void setPreviewData(List<String> photos, int position, Rect rect) {
        photoPaths = photos;
        initialPosition = position;
        thumbnailRect = rect;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        skipCustomBack = false;
        rootView = inflater.inflate(R.layout.layout_photo_preview, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        com.velbeno.utility.ScreenUtils.setFullScreen(getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        mShadeView.setAlpha(1);
        // The page width equals the screen width so the snapping layout manager stops on whole
        // photos.
        layoutManager = new SnappyLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        layoutManager.setPageWidth(ScreenUtils.getScreenWidth());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, ScreenUtils.dpToPx(10)));
        // With no item animator, page changes do not run change animations on top of the zoom
        // animations.
        mRecyclerView.setItemAnimator(null);
        pagerAdapter = new CachedUrlPreviewAdapter(this, this, mShadeView);
        pagerAdapter.setItems(photoPaths);

        // Passes the thumbnail rect to the adapter before binding, which is why setPreviewData
        // needs a non-null rect.
        pagerAdapter.updateZoomRects(thumbnailRect);

        indicatorAdapter = new IndicatorAdapter();
        mIndicatorRv.setAdapter(indicatorAdapter);
        mIndicatorRv.setLayoutManager(new SnappyLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mIndicatorRv.addItemDecoration(new SpaceItemDecoration(0, 0, 0, ScreenUtils.dpToPx(8)));
        // With zero or one photo the dots are hidden and their adapter stays empty.
        if (CollectionUtils.isEmpty(photoPaths) || photoPaths.size() == 1) {
            ViewUtils.hide(mIndicatorRv);
        } else {
            indicatorAdapter.setPhotos(photoPaths);
            ViewUtils.show(mIndicatorRv);
        }

        // Keeps up to six off-screen pages bound so that swiping back does not rebind them.
        mRecyclerView.setItemViewCacheSize(6);
        mRecyclerView.setAdapter(pagerAdapter);
        // Jumps to the tapped photo without smooth scrolling, so the first laid-out child is the
        // one the enter animation zooms.
        mRecyclerView.scrollToPosition(initialPosition);
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = e.getX();
                        edgeReached = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentPosition = pagerAdapter.indexOfItem(getCurrentPhotoPath());
                        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                        // If the index found for the current path is below the first visible
                        // position, the first visible position is used instead.
                        int currentIndex = currentPosition < firstVisibleIndex ? firstVisibleIndex : currentPosition;
                        // True when the finger has moved right since ACTION_DOWN. Example: started
                        // at x=300 and now at x=350 gives 300-350=-50, so it is true.
                        boolean fromLeftToRight = touchStartX - e.getX() < 0;
                        int lastIndex = pagerAdapter.getItemCount() - 1;
                        // edgeReached latches in the edge branch and whenever a close is requested,
                        // so one drag calls onCloseRequested at most once. Example: 3 photos,
                        // lastIndex 2, on photo 2 the finger moves left.
                        if (!edgeReached) {
                            // Finishing that example: neither edge test holds for index 2 with a
                            // leftward drag, so the else branch requests the close and latches. A
                            // rightward drag on the last photo, or a leftward drag on photo 0 when
                            // there are several, latches with no close. A leftward drag on a
                            // single photo closes through the first branch.
                            if ((currentIndex == 0 && !fromLeftToRight) || (fromLeftToRight && currentIndex == lastIndex)) {
                                if (!fromLeftToRight && callback != null && (currentIndex == lastIndex || firstVisibleIndex == lastIndex)) {
                                    callback.onCloseRequested();
                                }
                                edgeReached = true;
                            } else {
                                if (!fromLeftToRight && callback != null && (currentIndex == lastIndex || firstVisibleIndex == lastIndex)) {
                                    callback.onCloseRequested();
                                    edgeReached = true;
                                }
                            }
                        }
                        break;
                }
                // Returning false never steals the touch stream, so the pager keeps scrolling
                // normally while this listener only watches.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int index = layoutManager.findFirstVisibleItemPosition();
                int size = pagerAdapter.getItemCount();
                if (size > 1) {
                    // Dots beyond the ninth do not exist, and setSelectedIndex ignores such
                    // indexes. Example: 12 photos at index 10 gives 10 % 12 = 10, which is not
                    // below the item count of 9, so the ninth dot stays lit.
                    indicatorAdapter.setSelectedIndex(index % size);
                }
            }
        });
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean ret = false;
                // Returning false cancels the frame until the pager has a child. Once one exists,
                // the listener removes itself and runs the enter zoom exactly once, because
                // playScaleAnimation needs getChildAt(0).
                if (mRecyclerView.getChildCount() > 0) {
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    animateIn();
                    ret = true;
                }
                return ret;
            }
        });
        closing = false;
    }

    // 当前占据屏幕大部分的图片路径，取不到时为空字符串
    private String getCurrentPhotoPath() {
        String result = "";
        View currentView = mRecyclerView.getChildAt(0);
        if (currentView == null) {
            if (!CollectionUtils.isEmpty(photoPaths)) {
                result = photoPaths.get(0);
            }
        } else {
            // RecyclerView 的第一个 item 的位置
            int index = mRecyclerView.getChildAdapterPosition(currentView);
            // Example: a page 1080 wide with left at -600 gives 600 > 540, so the next page's URL
            // is returned.
            if (Math.abs(currentView.getLeft()) > currentView.getMeasuredWidth() / 2) { // 移出超过一半，取后一张
                result = pagerAdapter.getUrl(index + 1);
            } else { // 否则取当前这张
                result = pagerAdapter.getUrl(index);
            }
        }
        return result;
    }

    @Override
    public void onDismiss(View dismissView, int dismissAction, FullscreenPhotoViewHolder holder, float flingVelocity) {
        // A holder provides both the progress and preview views. Without one, only a
        // KwaiZoomImageView can be shrunk, and any other view is ignored.
        if (holder != null) {
            closeToThumbnail(holder.mProgressView, holder.mPreview, flingVelocity);
        } else if (dismissView instanceof KwaiZoomImageView) {
            closeToThumbnail(null, (KwaiZoomImageView) dismissView, flingVelocity);
        }
    }

    // 关闭预览，缩回到缩略图位置
    private boolean closeToThumbnail(View progressView, KwaiZoomImageView imageView, float flingVelocity) {
        if (imageView == null) {
            return false;
        }
        String url = getCurrentPhotoPath();
        // Returns false when a close is already running, the fragment or activity is going away,
        // no host callback exists, or no current path is found. Callers such as onBackPressed then
        // fall back to default handling.
        if (closing || isDetached() || getActivity() == null || getActivity().isFinishing() || callback == null || StringUtils.isEmpty((CharSequence) url)) {
            return false;
        }

        if (progressView != null) {
            ViewUtils.hide(progressView);
        }
        ViewUtils.hide(mIndicatorRv);
        // The host maps the path and the first visible position to the thumbnail's screen rect. A
        // null rect makes the close a scale-and-fade in place instead of a move to the thumbnail.
        Rect rect = callback.getThumbnailRect(url, layoutManager.findFirstVisibleItemPosition());
        RectF rectF = imageView.getDisplayRect();
        if (rectF != null) {
            LogManager.logInfo(TAG, "handleCloseFragment rect=" + rect);
            closing = true;
            if (rect != null) {
                // The start size and position are the drawn image's display rect, shifted by the
                // view's own top and left, so the zoom begins from what is on screen.
                ViewAnimations.animateZoomTranslate(mShadeView, imageView, offsetX, offsetY, rect.left, rect.top,
                        (int) (rectF.bottom - rectF.top), (int) (rectF.right - rectF.left),
                        (int) rectF.top + imageView.getTop(), (int) rectF.left + imageView.getLeft(),
                        flingVelocity, closeListener);
            } else {
                ViewAnimations.animateScaleFade(mShadeView, imageView, offsetX, offsetY,
                        (int) (rectF.bottom - rectF.top), (int) (rectF.right - rectF.left), flingVelocity, closeListener);
            }
            return true;
        } else {
            // With no display rect, the full screen size is used as the starting size.
            ViewAnimations.animateScaleFade(mShadeView, imageView, offsetX, offsetY,
                    com.velbeno.utility.ScreenUtils.getScreenHeight(getActivity()), com.velbeno.utility.ScreenUtils.getScreenWidth(getActivity()), flingVelocity, closeListener);
            return true;
        }
    }

    public void animateIn() {
        playScaleAnimation(true, thumbnailRect);
    }

    private void playScaleAnimation(final boolean enterAnimation, final Rect rect) {
        // Assumes the first laid-out child is the page to animate. The pre-draw listener only
        // calls this once a child exists.
        View holder = mRecyclerView.getChildAt(0);
        final KwaiZoomImageView imageView = holder.findViewById(R.id.preview);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // Scaling from the top-left corner makes the start translation simply the thumbnail's
        // corner minus the scaled image offset.
        imageView.setPivotX(0);
        imageView.setPivotY(0);
        AnimatorSet set = new AnimatorSet();

        RectF imageRect = new RectF();
        imageView.getHierarchy().getActualImageBounds(imageRect);
        Point toBounds = new Point(rect.width(), rect.height());
        // The shade fades in on its own 250 ms animator, alongside the image set.
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(mShadeView, "alpha", 0f, 1f);
        bgAnim.setDuration(250);
        bgAnim.setInterpolator(new DecelerateInterpolator());
        bgAnim.start();

        // Each scale is the thumbnail size over the drawn image size. Example: a 200x200 thumbnail
        // over an image 1080 wide and 1080 tall gives about 0.185 on both axes.
        float scaleFactorWidth = toBounds.x * 1.0f / imageRect.width();
        float scaleFactorHeight = toBounds.y * 1.0f / imageRect.height();

        float scaleXStart = enterAnimation ? scaleFactorWidth : 1;
        float scaleYStart = enterAnimation ? scaleFactorHeight : 1;
        float scaleXEnd = enterAnimation ? 1 : scaleFactorWidth;
        float scaleYEnd = enterAnimation ? 1 : scaleFactorHeight;

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", scaleXStart, scaleXEnd);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", scaleYStart, scaleYEnd);

        // The image can sit inside its view with an offset, which shrinks with the scale. Example:
        // with scale 0.185 and an image top of 420, the start Y is rect.top minus about 77.8,
        // which puts the scaled image's top on the thumbnail's top.
        float toTranslateX = scaleFactorWidth * imageRect.left;
        float toTranslateY = scaleFactorHeight * imageRect.top;
        float translateStartX = enterAnimation ? rect.left - toTranslateX : 0;
        float translateEndX = enterAnimation ? 0 : rect.left - toTranslateX;
        float translateStartY = enterAnimation ? rect.top - toTranslateY : 0;
        float translateEndY = enterAnimation ? 0 : rect.top - toTranslateY;

        ObjectAnimator transXAnim = ObjectAnimator.ofFloat(imageView, "translationX", translateStartX, translateEndX);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(imageView, "translationY", translateStartY, translateEndY);

        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(transXAnim, transYAnim, scaleXAnim, scaleYAnim);
        set.setDuration(250);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the shade fully opaque whether the set ends or is cancelled, so the
                // preview never stays half-dimmed.
                mShadeView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mShadeView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // If the activity does not implement PreviewCallback, the cast throws
            // ClassCastException. It is logged, and callback stays null, which disables the
            // callback-based close paths.
            this.callback = (PreviewCallback) getActivity();
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogManager.logException(TAG, "onAttach failed=", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (pagerAdapter != null) {
            // Lets the adapter release its page views when the fragment leaves its activity.
            pagerAdapter.releaseViews();
        }
    }

    @Override
    public boolean onBackPressed() {
        // When this flag is set, the custom close is bypassed and default back handling runs.
        if (skipCustomBack) {
            return super.onBackPressed();
        }

        if (pagerAdapter == null || layoutManager == null) {
            return super.onBackPressed();
        }

        int index = layoutManager.findFirstVisibleItemPosition();
        View holder = layoutManager.findViewByPosition(index);
        if (holder != null) {
            View view = holder.findViewById(R.id.preview);
            if (view != null && view instanceof KwaiZoomImageView) {
                View progressView = holder.findViewById(R.id.preview_progress);
                // A fling velocity of 1 stands for a plain back press with no gesture speed.
                // Returning true consumes the back press only when the close animation started.
                if (closeToThumbnail(progressView, (KwaiZoomImageView) view, 1)) {
                    return true;
                }
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onItemLongClick(View taggedView, String item, FullscreenPhotoViewHolder holder) {

    }

    /**
     * Backs the row of dots. It shows at most nine dots, and the one at selectedIndex gets the
     * solid white background.
     */
    public class IndicatorAdapter extends RecyclerView.Adapter {

        private List<String> photos = new ArrayList<>();
        private int selectedIndex = 0;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindIndicatorViewHolder((IndicatorViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createIndicatorViewHolder(parent, viewType);
        }

        public void setPhotos(List<String> photos) {
            // An empty or null list is ignored, so the previous dots stay.
            if (!CollectionUtils.isEmpty(photos)) {
                this.photos.clear();
                this.photos.addAll(photos);
                notifyDataSetChanged();
            }
        }

        public void setSelectedIndex(int index) {
            // Out-of-range or unchanged indexes are ignored. A real change rebinds every dot so
            // the old one also loses its highlight.
            if (index >= 0 && index < getItemCount() && selectedIndex != index) {
                selectedIndex = index;
                notifyDataSetChanged();
            }
        }

        @NonNull
        public IndicatorViewHolder createIndicatorViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_indicator_item, parent, false);
            return new IndicatorViewHolder(itemView);
        }

        public void bindIndicatorViewHolder(@NonNull IndicatorViewHolder holder, int position) {
            if (position == selectedIndex) {
                holder.imageView.setBackgroundResource(R.drawable.circle_indicator_white);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.circle_indicator_30_white);
            }
        }

        @Override
        public int getItemCount() {
            int count = CollectionUtils.isEmpty(photos) ? 0 : photos.size();
            // Caps the row at nine dots, whatever the number of photos.
            return count > 9 ? 9 : count;
        }

        class IndicatorViewHolder extends RecyclerView.ViewHolder {

            public KwaiImageView imageView;

            public IndicatorViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.indicate_iv);
            }
        }
    }

    /**
     * Must be implemented by the host activity (see onAttach). getThumbnailRect may return null to
     * get a close without a thumbnail target.
     */
    public interface PreviewCallback {
        Rect getThumbnailRect(String url, int position);

        void onCloseRequested();
    }
}
