/*
 * Both touch handlers call updateParentIntercept before the RecyclerView's own handling, since a
 * move can reach this view through either path. A down always stops the parent from intercepting.
 * Each move then decides again from the distance travelled since that down.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView for horizontal strips inside a vertical list: it keeps the horizontal
 * drags it starts instead of letting the outer list take them.
 */
public class CustomRecyclerView extends RecyclerView {

    private float mDownX;
    private float mDownY;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent e) {
        updateParentIntercept(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent e) {
        updateParentIntercept(e);
        return super.onTouchEvent(e);
    }

    private void updateParentIntercept(android.view.MotionEvent e) {
        // A detached view has no parent to instruct.
        if (getParent() == null) {
            return;
        }
        if (e.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            mDownX = e.getX();
            mDownY = e.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getActionMasked() == android.view.MotionEvent.ACTION_MOVE) {
            // Ties count as horizontal, and a drag already under way keeps the block. Example: dx
            // 10 and dy 30 is vertical, so the parent may intercept again and scroll; dx 30 and dy
            // 10 keeps it blocked.
            boolean horizontal = getScrollState() == SCROLL_STATE_DRAGGING
                    || Math.abs(e.getX() - mDownX) >= Math.abs(e.getY() - mDownY);
            getParent().requestDisallowInterceptTouchEvent(horizontal);
        }
    }
}
