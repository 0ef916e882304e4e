/*
 * Gives each grid cell left, right and top offsets so that column gaps and side margins are split
 * evenly across the cells. All constructors lead into the private five-argument one.
 * getItemOffsets derives the cell's column from its adapter position and works out an equal share
 * of horizontal space per cell. It then splits that share into the cell's left and right offsets.
 */
package com.valtalix.android.kinder.business.mine.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid evenly: a gap between columns, a margin at the left and right edges,
 * a gap between rows and an inset above the first row. Every cell keeps the same width.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int mColumnSpacing;
    private final int mEdgeMargin;
    private final int mSpanCount;
    private final int mRowSpacing;
    private final int mTopInset;

    /**
     * spacing between cells both ways, no edge margin, and top above the first row.
     */
    public GridSpacingItemDecoration(int spacing, int spanCount, int top) {
        this(spacing, 0, spanCount, spacing, top);
    }

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this(spacing, spanCount, 0);
    }

    /**
     * columnSpacing between columns, edgeMargin at both sides, rowSpacing between rows.
     */
    public GridSpacingItemDecoration(int columnSpacing, int edgeMargin, int spanCount, int rowSpacing) {
        this(columnSpacing, edgeMargin, spanCount, rowSpacing, 0);
    }

    private GridSpacingItemDecoration(int columnSpacing, int edgeMargin, int spanCount, int rowSpacing, int top) {
        mColumnSpacing = columnSpacing;
        mEdgeMargin = edgeMargin;
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mTopInset = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A span count of zero or less means the layout manager is asked; any manager other than
        // GridLayoutManager counts as a single column.
        int spanCount = mSpanCount;
        if (spanCount <= 0) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        }
        int column = position % spanCount;
        // Each cell gives up the same share of the gaps, so the columns stay equally wide.
        int share = (2 * mEdgeMargin + (spanCount - 1) * mColumnSpacing) / spanCount;
        // Example with 3 columns, spacing 12 and no edge margin: share is 8, so the columns get
        // left/right offsets of 0/8, 4/4 and 8/0, which leaves 12 between neighbours.
        outRect.left = mEdgeMargin + column * (mColumnSpacing - share);
        outRect.right = share - outRect.left;
        // Only the first row (positions below spanCount) gets the top inset. Bottom is always
        // zero, so the last row has no gap below it.
        outRect.top = position < spanCount ? mTopInset : mRowSpacing;
        outRect.bottom = 0;
    }
}
