/*
 * onLayoutChildren rebuilds every view in one pass and records contentHeight. It tracks a pen
 * position x, y and the tallest item of the current line. scrollVerticallyBy clamps scrollOffset
 * to that height and shifts the attached views. The next layout pass subtracts scrollOffset from
 * each top, so a relayout keeps the scroll position.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the rows out like words on a page: left to right, wrapping to a new line when the next
 * one doesn't fit. It lays out every item and scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int scrollOffset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view goes to scrap first, and each position is then fetched and added again, so no
        // view from the previous pass stays attached.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // The x > 0 test keeps an item wider than the row on its own line instead of wrapping
            // before it. Example: width 300 and widths 120, 120, 100; the third starts at x 240,
            // and 340 > 300 moves it to x 0, one line height down.
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y - scrollOffset;
            layoutDecorated(child, left, top, left + w, top + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Excludes padding; scrollVerticallyBy compares it with the viewport height, which has the
        // padding removed.
        contentHeight = y + lineHeight;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, contentHeight - visible);
        // Clamped to 0 through max. Example: content 1000 and viewport 600 give max 400, so offset
        // 350 with dy 100 consumes only 50. The returned amount tells RecyclerView how much of dy
        // was used.
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
