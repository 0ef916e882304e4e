/*
 * Activity that turns fling gestures into navigation. Every touch is fed to a GestureDetector from
 * dispatchTouchEvent, and onFling sorts each fling by direction, distance and speed. Flings along
 * an axis with no enabled direction are dropped first. A fling in a direction enabled in the
 * swipeDirections bitmask calls onSwipeBack, which finishes the activity by default, and any other
 * qualifying fling is passed to onSwipeDirection. The default mask enables SWIPE_RIGHT only, and
 * subclasses can veto swipes through canSwipe.
 */
package com.valtalix.android.kinder.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class SwipeBackActivity extends BaseActivity {

    /**
     * Bit flags for swipeDirections that combine with |; for example, SWIPE_LEFT | SWIPE_RIGHT is
     * 3.
     */
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 1 << 1;
    public static final int SWIPE_TOP = 1 << 2;
    public static final int SWIPE_BOTTOM = 1 << 3;

    /**
     * 1: 左 2：右 4：上 8：下
     */
    private int swipeDirections = SWIPE_RIGHT;

    private GestureDetector gestureDetector;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    // A fling without both its start and end event is ignored.
                    return false;
                }
                boolean changed = false;

                boolean swipeLeft = (swipeDirections & SWIPE_LEFT) == SWIPE_LEFT;
                boolean swipeRight = (swipeDirections & SWIPE_RIGHT) == SWIPE_RIGHT;
                boolean swipeTop = (swipeDirections & SWIPE_TOP) == SWIPE_TOP;
                boolean swipeBottom = (swipeDirections & SWIPE_BOTTOM) == SWIPE_BOTTOM;

                // 拦截纵向滑动
                if (!(swipeTop || swipeBottom) && (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX()))) {
                    // With neither top nor bottom enabled, a fling that moved more vertically than
                    // horizontally is dropped here and never reaches onSwipeDirection. Under the
                    // default mask, dx 30 and dy 200 returns here.
                    return false;
                }

                // 拦截横向滑动
                if (!(swipeLeft || swipeRight) && (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX()))) {
                    // With neither left nor right enabled, a mainly horizontal fling is dropped in
                    // the same way.
                    return false;
                }

                // The distance threshold is 80 dp passed through ScreenUtils.dpToPx, while the
                // speed threshold is a raw 500, compared against the detector's velocities in
                // pixels per second.
                int SWIPE_MIN_DISTANCE = ScreenUtils.dpToPx(80.0F);
                int SWIPE_THRESHOLD_VELOCITY = 500;

                // The four checks are independent, so a diagonal fling can match two directions,
                // such as left and up, and each match is handled on its own.
                if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
                        && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) && canSwipe(e1, e2)) {
                    if (swipeLeft) {
                        changed = true;
                    } else {
                        onSwipeDirection(SWIPE_LEFT);
                    }
                }

                if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) && canSwipe(e1, e2)) { // 向右滑动
                    // Under the default mask, a fling from x 100 to x 500 at 1500 px/s sets
                    // changed, provided 400 px is above the distance threshold.
                    if (swipeRight) {
                        changed = true;
                    } else {
                        onSwipeDirection(SWIPE_RIGHT);
                    }
                }

                if ((e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) && canSwipe(e1, e2)) { // 向上滑动
                    if (swipeTop) {
                        changed = true;
                    } else {
                        onSwipeDirection(SWIPE_TOP);
                    }
                }

                if ((e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) && canSwipe(e1, e2)) { // 向下滑动
                    if (swipeBottom) {
                        changed = true;
                    } else {
                        onSwipeDirection(SWIPE_BOTTOM);
                    }
                }

                if (changed) {
                    // Runs at most once, even when more than one enabled direction matched.
                    onSwipeBack();
                }
                // The fling is never reported as consumed, and dispatchTouchEvent ignores the
                // detector's result anyway.
                return false;
            }
        });

    }

    /**
     * Hook that can veto a swipe based on its start and end events; the base allows every swipe.
     */
    protected boolean canSwipe(MotionEvent e1, MotionEvent e2) {
        return true;
    }

    protected void onSwipeBack() {
        finish();
    }

    /**
     * Receives a single SWIPE_* flag for a qualifying fling in a direction that swipeDirections
     * does not enable; it does nothing by default.
     */
    protected void onSwipeDirection(int derection) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector is fed before the normal dispatch, so it sees every touch even when a
            // child view consumes it.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

}
