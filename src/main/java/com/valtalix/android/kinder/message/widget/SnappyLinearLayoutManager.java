/*
 * Supplies the paging math that SnappyRecyclerView drives. getPositionForVelocity picks the item a
 * fling should stop on. isAligned and getFixScrollPos decide where an idle list should settle.
 * smoothScrollToPosition moves there with the target item snapped to the start. pageWidth, when
 * set above 0, replaces the first child's width, but only for horizontal lists.
 */
package com.valtalix.android.kinder.message.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A linear layout whose scrolls stop with one item at the start: a fling moves one page on, a
 * slow drag settles on the item nearest the start. The page width defaults to the first item's.
 */
public class SnappyLinearLayoutManager extends LinearLayoutManager {
    /**
     * 0 means unset; the first child's own width is used then.
     */
    private int pageWidth;

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    /** The item a fling with this velocity stops on. */
    public int getPositionForVelocity(int velocityX, int velocityY) {
        // With no children laid out, position 0 is the target.
        if (getChildCount() == 0) return 0;
        int velocity = getOrientation() == HORIZONTAL ? velocityX : velocityY;
        int first = findFirstVisibleItemPosition();
        // A forward fling goes to the next item. A backward or zero fling returns to the first
        // visible item, which is partly scrolled off. First visible 3 with velocity 1200 gives 4,
        // and with −800 gives 3; the result is then clamped to the item range.
        int target = velocity > 0 ? first + 1 : first;
        return Math.max(0, Math.min(target, getItemCount() - 1));
    }

    /** The item nearest the start, where an unaligned scroll settles. */
    public int getFixScrollPos() {
        if (getChildCount() == 0) return 0;
        View child = getChildAt(0);
        int position = getPosition(child);
        int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
        if (pageWidth > 0 && getOrientation() == HORIZONTAL) size = pageWidth;
        int offset = getOrientation() == HORIZONTAL ? getDecoratedLeft(child) : getDecoratedTop(child);
        // Moves on to the next item when more than half of the first item is scrolled off: width
        // 400 at left −250 gives 250 > 200, so the next item.
        if (size > 0 && -offset > size / 2) {
            position++;
        }
        return Math.min(position, getItemCount() - 1);
    }

    /** Whether the first visible item lies exactly at the start. */
    public boolean isAligned() {
        // An empty list counts as aligned, so no settling scroll starts.
        if (getChildCount() == 0) return true;
        View child = getChildAt(0);
        return (getOrientation() == HORIZONTAL ? getDecoratedLeft(child) : getDecoratedTop(child)) == 0;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // Snapping to the start puts the target item's leading edge at the list's leading
                // edge.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
