/*
 * A ScrollView that reports its scroll offset and recognises two gestures while passing touches on
 * to normal scrolling. A pull-down is recognised only when the view is at the top. It must move
 * more than 120dp downward, more vertically than horizontally, and is reported once per gesture. A
 * tap is a touch that starts away from the screen edges and never moves 4dp or more. disableScroll
 * blocks all touches, including to children, until enableScroll is called.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class HomeScrollView extends ScrollView {
    private float downX;
    private float downY;
    /**
     * These hold the largest distance from the touch start seen during the gesture and decide
     * whether ACTION_UP counts as a tap.
     */
    private float maxDx = 0;
    private float maxDy = 0;

    private float startX = 0;
    private float startY = 0;

    private ScrollListener listener;
    /**
     * The last top offset from onScrollChanged; 0 means the content is at its top.
     */
    private int scrollY;
    private boolean touchEnabled = true;
    /**
     * Makes onPullDown fire once per gesture. It is reset on each ACTION_DOWN.
     */
    private boolean pullReported = false;

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollY = t;
        if (listener != null) {
            listener.onScrolled(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false here means neither this view nor its children receive the event.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                maxDx = 0;
                maxDy = 0;
                startY = ev.getY();
                startX = ev.getX();
                downX = ev.getX();
                downY = ev.getY();
                pullReported = false;
                // At the top, the down event is consumed before super.onTouchEvent, so the
                // ScrollView's own handling does not see it.
                if (scrollY == 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float dX = Math.abs(ev.getX() - startX);
                if (dX > maxDx) {
                    maxDx = dX;
                }

                float dY = Math.abs(ev.getY() - startY);
                if (dY > maxDy) {
                    maxDy = dY;
                }

                if (scrollY == 0) {
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    // The second condition requires a positive, downward move. For example, at a
                    // density of 3, 120dp is 360px, so a move of 400px down and 100px across
                    // counts.
                    if (Math.abs(moveY - downY) > Math.abs(moveX - downX)
                            && (moveY - downY) > ScreenUtils.dpToPx(getContext(), 120)) {
                        if (listener != null) {
                            if (!pullReported) {
                                pullReported = true;
                                listener.onPullDown();
                            }
                            // Past the threshold, moves are consumed without calling super, so the
                            // content does not scroll during the pull. This happens only when a
                            // listener is set.
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                downX = 0;
                downY = 0;

                // Example at a density of 2: a tap needs the touch to start at least 200px from
                // the top and bottom and 80px from the sides, with the largest movement under 8px
                // on each axis.
                if (startY > ScreenUtils.dpToPx(100) &&
                        startY < ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(100) &&
                        startX > ScreenUtils.dpToPx(40) &&
                        startX < ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40) &&
                        maxDx < ScreenUtils.dpToPx(4) &&
                        maxDy < ScreenUtils.dpToPx(4)) {
                    if (listener != null) {
                        listener.onTap();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void enableScroll() {
        touchEnabled = true;
    }

    public void disableScroll() {
        touchEnabled = false;
    }

    public int getTotalHeight() {
        // The height of the first child, or 0 when there are no children.
        return getChildCount() != 0 ? getChildAt(0).getHeight() : 0;
    }

    public interface ScrollListener {
        void onScrolled(int scrollY);

        void onPullDown();

        void onTap();
    }
}
