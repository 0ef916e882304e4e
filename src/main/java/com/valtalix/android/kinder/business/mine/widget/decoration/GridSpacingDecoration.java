/*
 * Grid spacing without edge margins; the one-argument form passes span count 0 and top 0, so the
 * column count comes from the parent's GridLayoutManager.
 */
package com.valtalix.android.kinder.business.mine.widget.decoration;

/**
 * Grid spacing whose column count comes from the RecyclerView's GridLayoutManager unless given.
 */
public class GridSpacingDecoration extends GridSpacingItemDecoration {

    public GridSpacingDecoration(int spacing) {
        super(spacing, 0, 0);
    }

    public GridSpacingDecoration(int spacing, int spanCount, int top) {
        super(spacing, spanCount, top);
    }
}
