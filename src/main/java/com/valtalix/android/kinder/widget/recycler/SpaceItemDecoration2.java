/*
 * Adds spacing between RecyclerView items along one axis: horizontal for HORIZONTAL, vertical for
 * any other orientation value. Each item gets half the spacing on both sides, so neighbours are
 * separated by a full spacing. The first item's leading edge and the last item's trailing edge get
 * either the full spacing when includeEdge is set or zero. For example, with a spacing of 10 and
 * three items without edges, the vertical offsets are 0/5, 5/5 and 5/0.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;
    private final int orientation;

    public SpaceItemDecoration2(int spacing, boolean includeEdge) {
        this(LinearLayoutManager.VERTICAL, spacing, includeEdge);
    }

    public SpaceItemDecoration2(int orientation, int spacing, boolean includeEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 水平滚动
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = includeEdge ? spacing : 0;
            } else {
                // Integer division, so an odd spacing loses one pixel between items; for example,
                // 7 gives 3 + 3 = 6.
                outRect.left = spacing / 2;
            }

            // The last position is checked separately from the first, so a single item gets edge
            // handling on both sides.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.right = includeEdge ? spacing : 0;
            } else {
                outRect.right = spacing / 2;
            }
        } else {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = includeEdge ? spacing : 0;
            } else {
                outRect.top = spacing / 2;
            }

            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = includeEdge ? spacing : 0;
            } else {
                outRect.bottom = spacing / 2;
            }
        }

    }
}
