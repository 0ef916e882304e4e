/*
 * Shows recommended live streams in a two-column grid. A full-width item sits at position 0, and
 * items with view type 2 also span both columns. Lists come from LiveStore.requestRecoList. A full
 * refresh starts at cursor "0"; paging continues from mCursor, and mIsRequesting lets only one
 * request run at a time. Refreshes happen on pull-to-refresh from the base class, on a
 * location-settings event, and when the fragment resumes or becomes shown after 5 minutes or more.
 * Scrolling fades a divider line and reports a 0 or 1 progress to the host HomeView. An empty list
 * that fails to load shows a fail view with retry.
 */
package com.valtalix.android.kinder.home;

import android.app.Activity;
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

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.widget.LiveListAdapter;
import com.valtalix.android.kinder.home.widget.LoadingFailView;
import com.valtalix.android.kinder.liveroom.action.LiveListMoreEvent;
import com.valtalix.android.kinder.liveroom.action.LiveStopEvent;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.setting.data.SettingDataModel;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.HandlerUtil;
import com.velbeno.utility.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFragment extends BaseRefreshFragment {
    @BindView(R.id.loading_fail_view)
    LoadingFailView mFailView;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    /**
     * Kept so the delayed padding post in initViews can reach the root view.
     */
    private View rootView;

    private LiveListAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Time the last full refresh started. refreshIfStale compares against it, and its starting
     * value of 0 makes the first check always load.
     */
    private long mLastRefreshTime;
    /**
     * Set while a request is in flight. Both callbacks clear it.
     */
    private boolean mIsRequesting;
    private String mCursor = "0";

    /**
     * Set only when the host activity implements HomeView. Otherwise tab progress is never
     * reported.
     */
    private HomeView mParentListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeView) {
            mParentListener = (HomeView) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_fragment_live, container, false);
        ButterKnife.bind(this, rootView);
        // EventBus throws if a subscriber registers twice, so a recreated view checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger.d(TAG, "onCreateView");
        initViews();
        return rootView;
    }

    /**
     * Does not call super, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // no op
    }

    private void initViews() {
        initRefreshLayout();

        recyclerView.setItemAnimator(null);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Position 0 gets no offsets. Other even positions, the right-hand cell of each row after
        // the full-width header, get half of 4dp on the left. Positions 1 and 2, the first row,
        // get no top gap, and later rows get 4dp. For example, position 4 gets a left offset of
        // 2dp and a top offset of 4dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildLayoutPosition(view);
                outRect.right = 0;
                outRect.bottom = 0;
                if (itemPosition == 0) {
                    outRect.left = 0;
                } else if (itemPosition % 2 == 0) {
                    outRect.left = DisplayUtils.dpToPx(4.0F) / 2;
                } else {
                    outRect.left = 0;
                }
                if (itemPosition == 0) {
                    outRect.top = 0;
                } else if (itemPosition == 1 || itemPosition == 2) {
                    outRect.top = DisplayUtils.dpToPx(0.0F);
                } else {
                    outRect.top = DisplayUtils.dpToPx(4.0F);
                }
            }
        });
        mAdapter = new LiveListAdapter(1, getActivity());
        recyclerView.setAdapter(mAdapter);
        // Items with view type 2, and position 0, span both columns. Every other item takes one
        // column.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = mAdapter.getItemViewType(position);
                return itemType == 2 ? mLayoutManager.getSpanCount() :
                        position == 0 ? mLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(mScrollListener);
        // Retry runs a full refresh without the loading spinner.
        mFailView.setListener(() -> {
            loadData(true, false);
        });

        // After 500 ms, pads the top of the root view by the title bar's top plus 44dp, so the
        // list starts below the title.
        HandlerUtil.postDelayed(() -> rootView.setPadding(0, CommonTitleBar.getTitleTop() + DisplayUtils.dpToPx(44.0F), 0, 0), 500L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mAdapter != null) {
            mAdapter.releaseHolders();
        }
        if (recyclerView != null)
            recyclerView.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume refreshes only when the fragment is visible. Becoming shown later is handled in
        // onHiddenChanged.
        if (isVisible()) {
            refreshIfStale();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventLogger.logEvent("LIVE_NEARBY");
            refreshIfStale();
            updateTabAlpha();
        }
    }

    /**
     * Requests the pay balance on every call, but reloads the list only after 5 minutes (300000
     * ms). For example, 299999 ms after the last refresh nothing loads, and at 300000 ms a full
     * refresh with spinner starts.
     */
    private void refreshIfStale() {
        PayStore.getInstance().getBalance2();
        boolean stale = System.currentTimeMillis() - mLastRefreshTime >= 5 * 60 * 1000;
        if (stale) {
            loadData(true, true);
        }
    }

    public void refresh() {
        loadData(true, false);
    }

    @Override
    protected void loadData(boolean isRefresh, boolean showLoading) {
        loadLiveList(isRefresh, showLoading, false);
    }

    /**
     * isFetch true means a full refresh from cursor "0"; false means the next page from mCursor.
     * updateStore also copies the adapter list into LiveStore after success.
     */
    private void loadLiveList(boolean isFetch, boolean showLoading, boolean updateStore) {
        // A request already in flight drops this call. The pull-to-refresh spinner is stopped so
        // it does not stay stuck.
        if (mIsRequesting) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        ViewVisibilityUtils.hideView(mFailView);
        // The full-screen loading view appears only when the adapter has no real items; otherwise
        // the current list stays on screen.
        if (mAdapter.getItemCount() <= mAdapter.getExtraCount()) {
            if (showLoading) {
                showLoading();
            }
        }
        mIsRequesting = true;
        // Only full refreshes reset the stale timer. Paging shows the loading-more footer instead.
        if (isFetch) {
            mLastRefreshTime = System.currentTimeMillis();
        } else {
            mAdapter.setLoadingMoreShown(true);
        }
        Bundle bundle = new Bundle();
        // Logged refresh type: 2 for a full refresh with spinner, 1 for a full refresh without it,
        // 3 for paging.
        bundle.putInt("type", isFetch ? showLoading ? 2 : 1 : 3);
        bundle.putInt("subscribe", mAdapter.isOnlineReady() ? 1 : 0);
        EventLogger.logEventWithParams("REFRESH_LIVE_NEARBY", bundle);
        Logger.log(TAG, "loadData->" + isFetch + "," + mCursor + "," + showLoading + "," + isVisible());
        // The mode argument is 0 with cursor "0" for a full refresh, or 1 with mCursor for paging.
        LiveStore.getInstance().requestRecoList(isFetch ? 0 : 1, isFetch ? "0" : mCursor, showLoading, isVisible(), new DataCallback() {
            @Override
            public void onDataSuccess(Object result) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                hideLoading();
                LiveListResponse liveListResponse = (LiveListResponse) result;
                mCursor = liveListResponse.nextCursor;
                // isFetch tells the adapter whether this result starts a new list or follows the
                // current one.
                mAdapter.setData(liveListResponse.liveInfos, isFetch);
                mAdapter.setLoadingMoreShown(false);
                if (isFetch) {
                    // Jumps back to the top after a full refresh, so the new first items are in
                    // view.
                    recyclerView.scrollToPosition(0);
                }
                if (updateStore) {
                    // false is always passed as the end-of-list flag here, unlike the
                    // followed-list screen.
                    LiveStore.getInstance().updateListWithMode(mAdapter.getList(), false);
                }
                mIsRequesting = false;
            }

            @Override
            public void onDataError(Throwable e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                hideLoading();
                // With no real items, the fail view shows, using a generic network message when
                // offline or when the error is a network error. With items already shown, a toast
                // appears only if the fragment is visible.
                if (mAdapter.getItemCount() <= mAdapter.getExtraCount()) {
                    String errMsg = e.getMessage();
                    if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext()) || ErrorHandler.isNetworkException(e)) {
                        errMsg = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
                    }
                    mFailView.showFail(errMsg);
                } else {
                    if (isVisible()) {
                        ExceptionHandler.showErrorRes(e, R.string.live_list_fail);
                    }
                }
                mAdapter.setLoadingMoreShown(false);
                mIsRequesting = false;
            }
        });
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateLineAlpha();
            updateTabAlpha();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryLoadMore();
            }
        }

        // Loads the next page once the last visible position is within 3 of the end. For example,
        // with 20 items, position 17 triggers it, because 17 > 20 - 4.
        protected void tryLoadMore() {
            if (mAdapter != null && mAdapter.getItemCount() > 0
                    && mLayoutManager.getChildCount() > 0) {
                final int itemCount = mAdapter.getItemCount();
                int visibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                if (visibleItemPosition > itemCount - 4) {
                    loadData(false, true);
                }
            }
        }
    };

    /**
     * The line stays transparent while the header's top is at or below the list top, then fades in
     * over 24dp of scroll. For example, if 24dp is 72px, a top of -36px gives alpha 0.5. When
     * position 0 is off screen or has no view, alpha is 1.
     */
    private void updateLineAlpha() {
        if (mLayoutManager != null && mLineView != null) {
            float alpha = 0;
            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                View firstView = mLayoutManager.findViewByPosition(0);
                if (firstView != null) {
                    float top = firstView.getTop();
                    if (top > 0) {
                        alpha = 0;
                    } else {
                        alpha = Math.abs(top) / DisplayUtils.dpToPx(24.0F);
                        if (alpha > 1) {
                            alpha = 1;
                        }
                    }
                } else {
                    alpha = 1;
                }
            } else {
                alpha = 1;
            }
            mLineView.setAlpha(alpha);
        }
    }

    public void updateTabAlpha() {
        if (mParentListener != null && isVisible()) {
            // Reports progress 1 while there is more content below to scroll to, and 0 once the
            // list is at its bottom.
            if (recyclerView.canScrollVertically(1)) { // 如果可向上滑动返回true, 向下则false
                mParentListener.setProgress(1.0F);
            } else {
                mParentListener.setProgress(0.0F);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveStopEvent(LiveStopEvent event) {
        if (event != null) {
            if (mAdapter != null && mAdapter.containsItem(event.liveItem)) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveListMoreEvent(LiveListMoreEvent event) {
        Logger.d(TAG, "OnLiveListMoreEvent->" + event.type);
        // Type 1 matches this list. It loads the next page without a spinner and then updates
        // LiveStore.
        if (event != null && event.type == 1) {
            loadLiveList(false, false, true);
        }
    }

    /**
     * Any SettingDataModel event posted to the bus triggers a full refresh with spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(SettingDataModel event) {
        Logger.d(TAG, "onLocationChanged");
        loadData(true, true);
    }

    @Override
    public void showLoading() {
        ViewVisibilityUtils.showView(mLoadingView);
    }

    @Override
    public void hideLoading() {
        ViewVisibilityUtils.hideView(mLoadingView);
    }

}
