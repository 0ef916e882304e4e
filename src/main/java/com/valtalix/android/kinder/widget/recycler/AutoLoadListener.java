/*
 * Attached with addOnScrollListener, it checks after each downward scroll step how close the last
 * visible row is to the end and asks the PageList for more. It does nothing for layout managers
 * that are not LinearLayoutManager or a subclass of it.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allarex.pagelist.PageList;

/**
 * Loads a list's next page once the user scrolls down to within LOAD_AHEAD rows of its end.
 */
public class AutoLoadListener extends RecyclerView.OnScrollListener {
    static final int LOAD_AHEAD = 3;
    private final PageList<?, ?> pageList;

    public AutoLoadListener(PageList<?, ?> pageList) {
        this.pageList = pageList;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || pageList == null || !pageList.hasMore()) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            // With 20 items the threshold is 20 - 1 - 3 = 16, so showing row 16 or later loads.
            // Each further downward step within range calls load again while hasMore stays true.
            if (last >= manager.getItemCount() - 1 - LOAD_AHEAD) {
                pageList.load();
            }
        }
    }
}
