/*
 * RecyclerView asks getItemOffsets for each child. The column comes from the adapter position,
 * which assumes every item spans exactly one column. Each cell's left and right insets sum to the
 * same width, so the columns stay equal.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the cells of a grid, in px; with includeEdge (the default) the grid's
 * outer sides get the same spacing.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    private boolean includeEdge = true;

    public GridSpaceItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public GridSpaceItemDecoration setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, as for a removed item, leaves outRect as given.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example: spacing 12 and span 3 give left/right 12/4, 8/8 and 4/12, so gaps between
            // cells are 4 + 8 = 12 and both edges get 12. Only the first row gets a top inset;
            // every row gets a bottom one.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // Same example without edges gives 0/8, 4/4 and 8/0, and the gaps are still 12. Rows
            // after the first get the spacing above them.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
