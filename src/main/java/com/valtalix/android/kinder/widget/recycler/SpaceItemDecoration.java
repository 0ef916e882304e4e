/*
 * Adds space only before each row, plus endEdge after the last one, so consecutive rows are
 * separated by exactly one spacing.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a linear list in px: startEdge before the first row, endEdge after the last and
 * spacing between rows, along orientation (RecyclerView.HORIZONTAL 0, VERTICAL 1).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int startEdge;
    private final int endEdge;
    private final int spacing;

    public SpaceItemDecoration(int orientation, int startEdge, int endEdge, int spacing) {
        this.orientation = orientation;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Example with startEdge 16, spacing 8, endEdge 24 and three rows: row 0 gets 16 before,
        // rows 1 and 2 get 8 before, and row 2 also gets 24 after. A single row gets both 16 and
        // 24.
        int before = position == 0 ? startEdge : spacing;
        int after = position == count - 1 ? endEdge : 0;
        // Any orientation other than HORIZONTAL is treated as vertical and offsets top and bottom.
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
