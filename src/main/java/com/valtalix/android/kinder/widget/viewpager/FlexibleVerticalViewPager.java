/*
 * Vertical pager that lets the user pull up past the last page to ask for more content.
 * onPageScrolled tracks whether the pager rests exactly on the last page, and it records the
 * view's unpulled layout bounds. While on the last page, onTouchEvent lifts the whole view by
 * twice the drag distance, up to 100dp. On release, releasePull either snaps back to the recorded
 * bounds or, at 100dp, calls the load-more listener. All of this applies only while enableLoadMore
 * and hasMore are both true.
 */
package com.valtalix.android.kinder.widget.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.ScreenUtils;

public class FlexibleVerticalViewPager extends VerticalViewPager {

    /**
     * Zero means no drag start has been recorded. It is measured in parent coordinates (event Y
     * plus view Y), so moving the view does not shift the reference point.
     */
    float startY = 0.f;
    /**
     * Upward pull in pixels, twice the finger distance, capped at 100dp.
     */
    int pullOffset = 0;
    /**
     * Layout bounds before any pull, recorded in onPageScrolled.
     */
    private Rect originalBounds = new Rect();

    private boolean enableLoadMore = true; // 是否可以加载更多
    private boolean hasMore = true; // 是否还有更多

    public FlexibleVerticalViewPager(Context context) {
        super(context);
    }

    public FlexibleVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否可以加载更多
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * 是否还有更多
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With either flag off, the view behaves as a plain pager.
        if (!enableLoadMore || !hasMore) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_SCROLL:
                // On release, a pull on the last page is resolved; elsewhere only the drag start
                // is cleared.
                if (atEnd) {
                    releasePull(pullOffset);
                } else {
                    startY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first MOVE of a drag records the start.
                if (startY == 0.0f) {
                    startY = ev.getY() + getY();
                }

                float currentY = ev.getY() + getY();
                // The cast happens before doubling. Example: start 800 and current 749.4 give a
                // difference of 50.6, cast to 50, so pullOffset is 100.
                pullOffset = (int) (startY - currentY) * 2;
                // Only an upward pull on the last page is consumed here. Otherwise the case falls
                // through to default and the superclass pages as usual.
                if (atEnd && pullOffset >= 0) {
                    // Cap of 100dp, for example 300px at density 3.
                    if (pullOffset > ScreenUtils.dip2px(KwaiApp.getAppContext(), 100)) {
                        pullOffset = ScreenUtils.dip2px(KwaiApp.getAppContext(), 100);
                    }
                    // Shifts the whole view up from its recorded bounds; returning true keeps the
                    // pager from also scrolling.
                    layout(originalBounds.left,
                            originalBounds.top - pullOffset,
                            originalBounds.right,
                            originalBounds.bottom - pullOffset);
                    return true;
                }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True only when the pager rests on the last page with zero offset.
     */
    private boolean atEnd;

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            atEnd = false;
        } else {
            if (position == getAdapter().getCount() - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
                atEnd = true;
            } else {
                atEnd = false;

            }
        }
        // Bounds are recorded only while the Rect is still empty, so layouts shifted by a pull do
        // not overwrite them.
        if (originalBounds.isEmpty() || originalBounds.top - originalBounds.bottom == 0) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private void releasePull(int pullOffset) {
        // Below 100dp the pull is cancelled: the fields are reset, a 200 ms translate animation
        // starts, and the layout snaps back to the recorded bounds.
        if (pullOffset < ScreenUtils.dip2px(KwaiApp.getAppContext(), 100)) { //down to origin
            startY = 0;
            this.pullOffset = 0;
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0,
                    getY(),
                    originalBounds.top);
            animation.setDuration(200);
            clearAnimation();
            startAnimation(animation);
            layout(originalBounds.left, originalBounds.top, originalBounds.right,
                    originalBounds.bottom);
        } else { //load
            // At 100dp or more the listener is notified if set. Only startY is reset, and the view
            // keeps its pulled position.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            startY = 0;
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
