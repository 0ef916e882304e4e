/*
 * Subclasses implement loadData and call initRefreshLayout once the views are bound, since the
 * listener goes on whatever refreshLayout holds at that moment.
 */
package com.valtalix.android.kinder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtalix.android.kinder.widget.refresh.RefreshLayout;

/**
 * A fragment showing a list under pull-to-refresh (ids refresh_layout and recycler_view, bound by
 * BaseRefreshFragment_ViewBinding): after initRefreshLayout a pull reloads the list through loadData(true, false).
 * isRefreshing says a load is running, for subclasses to skip a second one.
 */
public abstract class BaseRefreshFragment extends BaseFragment {
    /**
     * Bound as optional views, so each may be null when the layout lacks its id.
     */
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /** The line under the title bar (view_top_line), faded in as the list scrolls; may be absent. */
    public View mLineView;
    protected boolean isRefreshing;

    /**
     * Loads the list: from the start when reload, with the page's loading view when
     * showLoadingView.
     */
    protected abstract void loadData(boolean reload, boolean showLoadingView);

    /** Makes a pull on refreshLayout reload the list. */
    protected void initRefreshLayout() {
        // Without a refresh frame the call does nothing, so the list simply cannot be pulled.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> loadData(true, false));
        }
    }
}
