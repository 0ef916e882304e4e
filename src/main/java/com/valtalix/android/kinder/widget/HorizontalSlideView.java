/*
 * A scroll view whose one child must be a ViewGroup holding the row content at index 0 and the
 * action view at index 1. onMeasure forces the content to the row's width, so the action view is
 * only reached by scrolling. When a finger lifts or the gesture is cancelled, the row snaps open
 * to the action view's full width or back to 0, depending on how far it was dragged. Opening
 * notifies the OnSlideCloseListener through onSlide, once for each time the row opens.
 */
package com.valtalix.android.kinder.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show an action view (such as delete) behind it. Its one child
 * holds the row's content, which is kept as wide as the row, and the action view. A drag past
 * offsetDelta of the action's width opens the row, and the slide listener hears of it; less
 * closes it again.
 */
public class HorizontalSlideView extends HorizontalScrollView {

    public interface OnSlideOpenListener {
        default void onSlideOpen(HorizontalSlideView view) {
        }

        default void onSlideOpened(HorizontalSlideView view) {
        }
    }

    public interface OnSlideCloseListener {
        /** The row was slid open. */
        default void onSlide(HorizontalSlideView view) {
        }

        default void onSlideClose(HorizontalSlideView view) {
        }

        default void onSlideClosed(HorizontalSlideView view) {
        }
    }

    public interface OnSlideDeleteListener {
        void onSlideDelete(HorizontalSlideView view);
    }

    /**
     * With the default of 0.5 and an action view 200px wide, a release past 100px of scroll opens
     * the row.
     */
    private float offsetDelta = 0.5f;
    /**
     * True from open() until the next close(); it makes onSlide fire only once for each time the
     * row opens.
     */
    private boolean opened;
    private OnSlideCloseListener slideListener;

    public HorizontalSlideView(Context context) {
        this(context, null);
    }

    public HorizontalSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnSlideListener(OnSlideCloseListener listener) {
        slideListener = listener;
    }

    /** How far, as a fraction of the action view's width, a drag must go to open the row. */
    public void setOffsetDelta(float offsetDelta) {
        this.offsetDelta = offsetDelta;
    }

    private ViewGroup row() {
        // Returns null when there is no child or the child isn't a ViewGroup. getSecondView is
        // then null and the action width is 0.
        return getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
    }

    /** The action view behind the row, or null. */
    public View getSecondView() {
        ViewGroup row = row();
        return row != null && row.getChildCount() > 1 ? row.getChildAt(1) : null;
    }

    private int secondWidth() {
        View second = getSecondView();
        return second == null ? 0 : second.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = row();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Gives the content exactly the width the row is offered, so it fills the visible row and
        // what follows it is reached only by scrolling. This is skipped when the offered size is
        // 0.
        if (row != null && row.getChildCount() > 0 && w > 0) {
            // Changed before super.onMeasure so that this measure pass already uses the new width.
            row.getChildAt(0).getLayoutParams().width = w;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // super goes first so the scroll view handles the release itself; the snap below then
            // sets where the row ends up.
            boolean handled = super.onTouchEvent(ev);
            // The test is strictly greater than the threshold: with a 200px action view and a
            // delta of 0.5, scrollX 101 opens the row and 100 closes it.
            if (getScrollX() > secondWidth() * offsetDelta) {
                open();
            } else {
                close(true);
            }
            return handled;
        }
        return super.onTouchEvent(ev);
    }

    private void open() {
        // Scrolling by the action view's full width brings all of it into view.
        smoothScrollTo(secondWidth(), 0);
        // Calling open again while the row is open scrolls again but does not notify again.
        if (!opened) {
            opened = true;
            if (slideListener != null) {
                slideListener.onSlide(this);
            }
        }
    }

    public void close(boolean animate) {
        if (animate) {
            smoothScrollTo(0, 0);
        } else {
            scrollTo(0, 0);
        }
        // close never calls the listener, and it clears the flag straight away, even while the
        // animated scroll is still running.
        opened = false;
    }

    /**
     * The same as close.
     */
    public void resetSlide(boolean animate) {
        close(animate);
    }

    /**
     * isOpen and isOpened read the same flag.
     */
    public boolean isOpen() {
        return opened;
    }

    public boolean isOpened() {
        return opened;
    }
}
