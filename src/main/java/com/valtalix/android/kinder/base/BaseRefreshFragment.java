package com.valtalix.android.kinder.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtalix.android.kinder.widget.refresh.RefreshLayout;

/**
 * A fragment showing a list under pull-to-refresh (ids refresh_layout and recycler_view, bound by
 * BaseRefreshFragment_ViewBinding): a pull reloads the list through loadData(true, false).
 * isRefreshing says a load is running, for subclasses to skip a second one.
 */
public abstract class BaseRefreshFragment extends BaseFragment {
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    protected boolean isRefreshing;

    /**
     * Loads the list: from the start when reload, with the page's loading view when
     * showLoadingView.
     */
    protected abstract void loadData(boolean reload, boolean showLoadingView);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> loadData(true, false));
        }
    }
}
