/*
 * Shows live entries in a two-column grid. A first page loads on resume once the last first-page
 * request is at least five minutes old, and later pages load by cursor when the user starts
 * dragging near the end. Every request from this class goes through fetchLiveList. It ignores
 * calls while isRefreshing is set, logs a REFRESH_LIVE_NEARBY event, asks LiveStore and, in the
 * callback, updates the cursor, adapter, loading view and failure view. EventBus posts also start
 * loads. Scrolling sets the line view's alpha from how far item 0 has moved off the top.
 */
package com.valtalix.android.kinder.home.live;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.widget.LiveListAdapter;
import com.valtalix.android.kinder.home.widget.LoadingFailView;
import com.valtalix.android.kinder.liveroom.action.LiveListMoreEvent;
import com.valtalix.android.kinder.liveroom.action.LiveStopEvent;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.setting.data.SettingData;
import com.valtalix.android.kinder.utils.ExceptionHandler;

import com.velbeno.utility.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseRefreshFragment {
    private LiveListAdapter adapter;
    private GridLayoutManager layoutManager;

    @BindView(R.id.loading_fail_view)
    LoadingFailView mFailView;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    /**
     * Set only when a first-page request starts. Its initial 0 makes the first onResume always
     * load.
     */
    private long lastRefreshTime;
    /**
     * Replaced by nextCursor after each successful response. First-page requests send "0" whatever
     * this holds.
     */
    private String pageCursor = "0";
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_fragment_live, container, false);
        ButterKnife.bind(LiveFragment.this, rootView);
        // The check keeps the fragment from registering twice when onCreateView runs again for the
        // same instance; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(LiveFragment.this)) {
            EventBus.getDefault().register(LiveFragment.this);
        }
        LogManager.logDebug(TAG, "onCreateView");
        initRecyclerView();
        return rootView;
    }


    /**
     * Overridden without calling super, so this fragment puts nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    private void initRecyclerView() {
        initRefreshLayout();
        recyclerView.setItemAnimator(null);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Spacing between grid cells; the first item spans the full width
                outRect.right = 0;
                outRect.bottom = 0;
                // Item 0 gets no offsets. Even positions 2, 4, … get half of 4dp on the left and
                // odd positions get none. Positions 1 and 2 form the first row under item 0 and
                // get no 4dp top gap, while position 3 onward gets 4dp on top.
                if (position == 0) {
                    outRect.left = 0;
                } else if (position % 2 == 0) {
                    outRect.left = ScreenUtils.dpToPx(4f) / 2;
                } else {
                    outRect.left = 0;
                }
                if (position == 0) {
                    outRect.top = 0;
                } else if (position == 1 || position == 2) {
                    outRect.top = ScreenUtils.dpToPx(0);
                } else {
                    outRect.top = ScreenUtils.dpToPx(4f);
                }

            }
        });
        adapter = new LiveListAdapter(1, getActivity());
        recyclerView.setAdapter(adapter);
        // Items of view type 2 and item 0 fill both columns, and every other item takes one. For
        // example, item 0 takes a whole row and items 1 and 2 share the next one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (adapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();
                }

                if (position == 0) {
                    return layoutManager.getSpanCount();
                }

                return 1;
            }
        });

        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);

        // A retry from the failure view reloads the first page with fetchBackgroundData false, so
        // the full-screen loading view is not shown.
        mFailView.setListener(() -> {
            loadData(true, false);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(LiveFragment.this)) {
            EventBus.getDefault().unregister(LiveFragment.this);
        }
        // Holders are released and the adapter is detached from the RecyclerView before the view
        // goes away.
        if (null != adapter) {
            adapter.releaseHolders();
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale();
    }

    private void refreshIfStale() {

        // The balance request runs on every resume, whatever the staleness check below decides.
        PayStore.getInstance().getBalance2();
        long isRecentlyRequest = System.currentTimeMillis() - lastRefreshTime;
        // 5 * 60 * 1000 = 300000 ms. A resume 240000 ms after the last first-page request does
        // nothing, while one at 300000 ms or later reloads.
        if (isRecentlyRequest >= 5 * 60 * 1000) {
            loadData(true, true);
        }

    }

    @Override
    protected void loadData(boolean isFirstLoad, boolean fetchBackgroundData) {
        fetchLiveList(isFirstLoad, fetchBackgroundData, false);
    }

    private void fetchLiveList(boolean isFirstLoad, boolean fetchBackgroundData, boolean moreRefresh) {
        // A call made while a request is in flight only stops the pull indicator and is dropped,
        // not queued.
        if (isRefreshing) {
            if (null != refreshLayout) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        ViewUtils.hide(mFailView);
        // The full-screen loading view shows only when the adapter holds no more items than its
        // extra count and fetchBackgroundData is true.
        if ((adapter.getItemCount() <= adapter.getExtraCount()) && fetchBackgroundData) {
            showLoading();
        }
        isRefreshing = true;
        // First-page loads restart the staleness clock when the request starts, not when it
        // succeeds. Later pages show the adapter's load-more row instead.
        if (isFirstLoad) {
            lastRefreshTime = System.currentTimeMillis();
        } else {
            adapter.setLoadingMoreShown(true);
        }
        Bundle bundle = new Bundle();
        // Type is 2 for a first page with fetchBackgroundData, 1 for one without, and 3 for later
        // pages. So a resume logs 2, the retry button logs 1 and a drag near the end logs 3.
        bundle.putInt("type", isFirstLoad ? (fetchBackgroundData ? 2 : 1) : 3);
        bundle.putInt("subscribe", adapter.isOnlineReady() ? 1 : 0);
        EventLogger.logEvent("REFRESH_LIVE_NEARBY", bundle);
        LogManager.logInfo(TAG, "loadData->" + isFirstLoad + "," + pageCursor + "," + fetchBackgroundData + "," + isVisible());
        // First pages pass 0 and cursor "0". Later pages pass 1 and the cursor from the last
        // response.
        LiveStore.getInstance().requestRecoList(isFirstLoad ? 0 : 1, isFirstLoad ? "0" : pageCursor, fetchBackgroundData, isVisible(), new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                hideLoading();
                final LiveListResponse liveListResponse = (LiveListResponse) data;
                pageCursor = liveListResponse.nextCursor;
                // isFirstLoad is passed on so the adapter can tell a first page from a following
                // one. A first page also scrolls the list back to the top below.
                adapter.setData(liveListResponse.liveInfos, isFirstLoad);
                adapter.setLoadingMoreShown(false);
                if (isFirstLoad) {
                    recyclerView.scrollToPosition(0);
                }
                // Only a LiveListMoreEvent sets moreRefresh. The adapter's whole list is then
                // handed back to LiveStore.
                if (moreRefresh) {
                    LiveStore.getInstance().updateListWithMode(adapter.getList(),false);
                }
                // isRefreshing is cleared only in these two callbacks, so no new request starts
                // until LiveStore answers.
                isRefreshing = false;
            }

            @Override
            public void onDataError(Throwable error) {
                if (null != refreshLayout) {
                    refreshLayout.setRefreshing(false);
                }
                hideLoading();
                // With no items loaded, the failure view shows the error text. That text becomes
                // home_loading_fail when there is no network or the error is a network error. With
                // items already shown, the error is reported through ExceptionHandler, and only
                // while the fragment is visible.
                if (adapter.getItemCount() <= adapter.getExtraCount()) {
                    String errorMsg = error.getMessage();
                    if (!NetworkUtils.isNetworkAvailable(KwaiApp.getAppContext()) || ExceptionHandler.isNetworkError(error)) {
                        errorMsg = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
                    }
                    mFailView.showFail(errorMsg);
                } else {
                    if (isVisible()) {
                        ExceptionHandler.showErrorRes(error, R.string.live_list_fail);
                    }
                }
                adapter.setLoadingMoreShown(false);
                isRefreshing = false;
            }
        });
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateTitleAlpha();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                loadMoreIfNeeded();
            }
        }


        // Checked only when a drag starts, not on every scroll step. With 20 items the threshold
        // is 20 − 4 = 16, so a last visible index of 17 to 19 requests the next page.
        protected void loadMoreIfNeeded() {
            if (adapter == null || adapter.getItemCount() <= 0 || layoutManager.getChildCount() <= 0) {
                return;
            }
            final int lastItemIndex = adapter.getItemCount();
            final int lastVisibleItemIndex = layoutManager.findLastVisibleItemPosition();
            final int vh = 4;

            if (lastVisibleItemIndex > lastItemIndex - vh) {
                loadData(false, true);
            }
        }
    };

    /**
     * Alpha stays 1 unless item 0 is the first visible item. If item 0's top is below 0 the alpha
     * is |top| divided by 24dp, capped at 1. For example, if 24dp is 72px, a top of −36 gives 0.5.
     * A positive top gives 0.
     */
    private void updateTitleAlpha() {

        if (null == layoutManager || null == mLineView) return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        float alpha = 1.0f;

        if (firstVisibleItem == 0) {
            View firstView = layoutManager.findViewByPosition(0);
            if (null == firstView) {
                alpha = 1.0f;
            } else {
                float top = (float) firstView.getTop();
                if (top > 0.0f) {
                    alpha = 0.0f;
                } else {
                    alpha = Math.abs(top) / ScreenUtils.dpToPx(24f);
                    if (alpha > 1.0f) {
                        alpha = 1.0f;
                    }
                }
            }
        }
        mLineView.setAlpha(alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveStopEvent(LiveStopEvent event) {
        if (event != null && adapter != null) {
            if (adapter.containsItem(event.liveItem)) {
            }
        }
    }

    /**
     * Type 1 fetches the next page without the loading view and with moreRefresh set, so LiveStore
     * gets the updated list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveListMoreEvent(LiveListMoreEvent event) {
        LogManager.logDebug(TAG, "OnLiveListMoreEvent->" + event.type);
        if (event != null) {
            if (event.type == 1) {
                fetchLiveList(false, false, true);
            }
        }
    }

    /**
     * Any SettingData post reloads the first page with the full-screen loading view allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(SettingData data) {
        LogManager.logDebug(TAG, "onLocationChanged");
        loadData(true, true);
    }

    @Override
    public void showLoading() {
        ViewUtils.show(mLoadingView);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(mLoadingView);
    }
}
