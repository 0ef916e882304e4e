/*
 * getItemOffsets adds up a row's horizontal spacing, two edges plus the gaps, and splits it
 * equally over the cells. It then places each cell's share between its left and right. The first
 * row gets top above it, later rows get spacing, and no cell gets a bottom inset.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a grid in px: spacing between cells, edge at the left and right of the grid and top
 * above its first row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private int edge;
    private final int spanCount;
    private final int top;

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this(spacing, 0, spanCount, 0);
    }

    public GridSpacingItemDecoration(int spacing, int spanCount, int top) {
        this(spacing, 0, spanCount, top);
    }

    public GridSpacingItemDecoration(int spacing, int edge, int spanCount, int top) {
        this.spacing = spacing;
        this.edge = edge;
        this.spanCount = spanCount;
        this.top = top;
    }

    /** With includeEdge the grid's left and right sides get the spacing too. */
    public GridSpacingItemDecoration setIncludeEdge(boolean includeEdge) {
        // Replaces any edge passed to the constructor.
        edge = includeEdge ? spacing : 0;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up the same width, so the columns stay equal.
        int total = edge * 2 + spacing * (spanCount - 1);
        int share = total / spanCount;
        // Example: spacing 12, edge 12 and span 3 give total 48 and share 16, so left/right run
        // 12/4, 8/8, 4/12. With edge 0, total 24 and share 8 give 0/8, 4/4, 8/0. Integer division
        // drops any remainder when total is not a multiple of spanCount.
        outRect.left = edge + column * (spacing - share);
        outRect.right = share - outRect.left;
        outRect.top = position < spanCount ? top : spacing;
    }
}
