/*
 * A FrameLayout that watches touches before its children do, to detect a downward swipe. On a move
 * that is more vertical than horizontal and more than 120dp downward, it calls the listener and
 * takes over the gesture from the children. It only does this when a listener is set.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class HomeFrameLayout extends FrameLayout{
    public HomeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float downX;
    private float downY;
    private OnSwipeDownListener scrollListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                // A zero downY counts as no recorded start, since ACTION_UP resets it to 0. The
                // first move then becomes the start point.
                if (downY == 0) {
                    downY = moveY;
                    downX = moveX;
                }

                // Only downward motion counts. For example, at a density of 2, 120dp is 240px, so
                // a move of 300px down and 50px across fires, but 200px down does not.
                if ((moveY - downY) > Math.abs(moveX - downX) && (moveY - downY) > ScreenUtils.dpToPx(getContext(), 120)) {
                    if (scrollListener != null) {
                        scrollListener.onSwipeDown();
                        // Returning true intercepts the rest of the gesture, so the children
                        // receive a cancel and stop getting touches.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setOnScrollListener(OnSwipeDownListener listener) {
        this.scrollListener = listener;
    }

    public interface OnSwipeDownListener {
        void onSwipeDown();
    }
}
