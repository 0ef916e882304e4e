/*
 * Shows the stored search history for one key as a recycler list with group headers. Rows come
 * from a SearchHistoryAdapter that reports taps to the listener given to createScrollListener. The
 * data comes from a SearchHistoryLoader built from the current search word. createAdapter and
 * createPagedList read those fields when they are called, so set both fields first.
 */
package com.valtalix.android.kinder.widget.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerFragment;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.decoration.HeaderItemDecoration;
import com.valtalix.android.kinder.widget.tips.Tips;
import com.allarex.pagelist.PageList;

public class SearchHistoryFragment extends BaseRecyclerFragment<SearchHistoryData> implements SearchWordProvider {
    private String searchWord;

    private SearchHistoryListener historyListener;

    private boolean keepEmpty;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final HeaderItemDecoration decoration = new HeaderItemDecoration(1, false, true);
        // Drops the default header for a group-1 row that is directly followed by a group-2 row.
        // The bound check keeps getItem(position + 1) inside the list on the last row.
        decoration.setHeaderCallback(1, (parent, position) -> {
            if (position < getAdapter().getItemCount() - 1
                    && getAdapter().getItem(position).mHeaderId == 1
                    && getAdapter().getItem(position + 1).mHeaderId == 2) {
                return null;
            }
            return decoration.createDefaultHeader();
        });
        getRecyclerView().addItemDecoration(decoration);
        getRecyclerView().addItemDecoration(new com.f.a.c_2((SearchHistoryAdapter) getAdapter()));
        getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean canRefresh() {
        // keepEmpty forces refreshing to be allowed, whatever the base class rule would say.
        if (keepEmpty) {
            return true;
        } else {
            return super.canRefresh();
        }
    }

    public void setKeepEmpty(boolean keepEmpty) {
        this.keepEmpty = keepEmpty;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    public void createScrollListener(SearchHistoryListener clickListener) {
        this.historyListener = clickListener;
    }

    @Override
    protected PresenterRecyclerAdapter<SearchHistoryData> createAdapter() {
        return new SearchHistoryAdapter(historyListener, R.layout.search_history_item_v1, R.layout.clear_history_item, R.layout.search_history_group);
    }

    @Override
    protected PageList<?, SearchHistoryData> createPagedList() {
        return new SearchHistoryLoader(getSearchWord());
    }

    @Override
    protected Tips createTipsHandler() {
        return new SearchHistoryTips();
    }

    @Override
    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }
}
