/*
 * Base fragment for a paged, pull-to-refresh RecyclerView list. onCreateView inflates the layout
 * and adds scroll hooks. onViewCreated wraps the subclass adapter in a HeaderFooterAdapter,
 * creates the page list, tips helper and auto-load listener, and registers the fragment as the
 * page list's listener. Page list callbacks then drive the tips helper, the refresh layout's
 * enabled and spinning state, and adapter updates. Updates either append newly loaded tail items
 * or reset the list as checkDataChanged directs. onDestroyView removes the listeners, cancels
 * loading and unbinds attached presenters.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CustomChildHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allarex.pagelist.PageList;
import com.allarex.pagelist.PageListOwner;
import com.allarex.pagelist.PageListener;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.message.KinderMessageFragment;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.refresh.rainbow.RainbowRefreshLayout;
import com.valtalix.android.kinder.widget.tips.TipsCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 带下拉刷新和分页加载的列表Fragment基类
 *
 * @param <MODEL>
 */
public abstract class RecyclerListFragment<MODEL> extends BaseFragment implements PageListener, PageListOwner<MODEL> {

    protected RecyclerView mRecyclerView;
    /**
     * Null when the layout has no refresh_layout view, so every use checks it first.
     */
    RainbowRefreshLayout mRefreshLayout;
    protected TipsCallback mTipsHelper;
    protected View mRootView;
    protected PageList<?, MODEL> mPageList;
    /**
     * The subclass adapter, holding only page list items. mHeaderFooterAdapter wraps it and is the
     * adapter actually set on the RecyclerView.
     */
    private BaseRecyclerAdapter2<MODEL> mOriginAdapter;
    private HeaderFooterAdapter mHeaderFooterAdapter; // 对OriginAdapter加了层壳

    /**
     * A single instance per fragment, registered as the refresh listener when pull-to-refresh is
     * allowed.
     */
    private final RefreshEventDetector mRefreshEventDetector = new RefreshEventDetector();
    private RecyclerView.OnScrollListener mAutoLoadEventDetector;


    /**
     * An overriding layout must contain recycler_view. refresh_layout is optional.
     */
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler_list_layout;
    }


    /**
     * Only valid after onCreateView, which assigns mRecyclerView.
     */
    protected void setViewTypeCacheMaxSize(int viewType, int max) {
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(viewType, max);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While the user drags, parent views are told not to intercept touches. Reaching
                // idle calls the onScrollStateIdle hook.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 用户拖动列表时不让父布局拦截触摸事件
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollStateIdle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                onScrolledInner();
            }
        });

        CustomChildHelper.replaceChildHelper(mRecyclerView);
        return mRootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to every non-null child fragment. A null fragment list is skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * 把结果分发给已添加且未在移除中的子Fragment
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initRecyclerView creates mOriginAdapter, which the calls below use, and
        // mPageList must exist before the listener is added.
        initRecyclerView();
        initRecyclerRefreshLayout();

        mPageList = onCreatePageList();
        mTipsHelper = onCreateTipsHelper();

        mPageList.addListener(this);
        mOriginAdapter.setFragment(this);
        // The adapter starts with whatever the page list already holds.
        mOriginAdapter.setList(mPageList.getItems());
        mOriginAdapter.notifyDataSetChanged();

        // The default detector ignores its argument and reads getPageList(), which at this point
        // returns the same mPageList.
        mAutoLoadEventDetector = onCreateAutoLoadEventDetector(mPageList);
        mRecyclerView.addOnScrollListener(mAutoLoadEventDetector);
        com.kwai.logger.Logger.info(TAG, "onViewCreated");
    }

    private void initRecyclerView() {
        mRecyclerView.setItemAnimator(onCreateItemAnimator());

        RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);

        mOriginAdapter = onCreateAdapter();
        // The header and footer lists default to null and are passed to HeaderFooterAdapter as
        // they are.
        mHeaderFooterAdapter = new HeaderFooterAdapter(
                mOriginAdapter,
                onCreateHeaderViews(),
                onCreateFooterViews());
        mRecyclerView.setAdapter(mHeaderFooterAdapter);
    }

    private void initRecyclerRefreshLayout() {
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        if (mRefreshLayout != null) {
            // When pull-to-refresh is not allowed, the whole refresh layout is disabled rather
            // than just left without a listener.
            if (allowPullToRefresh()) {
                // Nested scrolling is only enabled from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mRefreshLayout.setNestedScrollingEnabled(true);
                }
                mRefreshLayout.setOnRefreshListener(mRefreshEventDetector);
            } else {
                mRefreshLayout.setEnabled(false);
            }
        }
    }

    public void refresh() {
        // Refresh is skipped when the subclass reports it is not ready, or before onViewCreated
        // has created the page list.
        if (isReadyRefreshing()) {
            if (mPageList != null) {
                mPageList.refresh2();
            }
        }
    }

    public void setRefreshingState(boolean refreshing) {
        // Calls are ignored when pull-to-refresh is off or there is no refresh layout.
        if (allowPullToRefresh() && mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected boolean isReadyRefreshing() {
        return true;
    }

    @Override
    public void onPageSelect() {
        super.onPageSelect();
        // Selecting the page reloads it only when nothing is shown. For example, a page with zero
        // items triggers refresh(), and a page with one item does not.
        if (isPageEmpty()) {
            com.kwai.logger.Logger.info(TAG, "------refresh-------");
            refresh();
        }
    }

    @Override
    public void onPageUnSelect() {
        super.onPageUnSelect();
    }

    protected boolean isPageEmpty() {
        // Counts only the origin adapter, so header and footer views do not make the page
        // non-empty. Returns false before the adapter exists.
        return getOriginAdapter() != null && getOriginAdapter().getItemCount() == 0;
    }

    // API 定制项...

    protected abstract PageList<?, MODEL> onCreatePageList();

    protected abstract BaseRecyclerAdapter2<MODEL> onCreateAdapter();

    protected RecyclerView.ItemAnimator onCreateItemAnimator() {
        return null;
    }

    protected List<View> onCreateHeaderViews() {
        return null;
    }

    protected List<View> onCreateFooterViews() {
        return null;
    }


    public HeaderFooterAdapter getHeaderFooterAdapter() {
        return mHeaderFooterAdapter;
    }

    public BaseRecyclerAdapter2<MODEL> getOriginAdapter() {
        return mOriginAdapter;
    }

    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getContext()) {
            @Override
            public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
                super.onDetachedFromWindow(view, recycler);
            }
        };
    }

    protected TipsCallback onCreateTipsHelper() {
        return new RecyclerTipsPresenter(this);
    }

    public TipsCallback getTipsHelper() {
        return mTipsHelper;
    }

    /**
     * 创建加载更多事件的监听
     *
     * @param pageList 页面管理对象
     */
    protected RecyclerView.OnScrollListener onCreateAutoLoadEventDetector(PageList pageList) {
        // Uses getPageList() rather than the pageList parameter.
        return new AutoLoadListener(getPageList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the scroll and page list listeners, cancels any running load, then unbinds every
        // attached presenter. The adapter stays set until onDestroy.
        mRecyclerView.removeOnScrollListener(mAutoLoadEventDetector);
        mRecyclerView.clearOnChildAttachStateChangeListeners();
        mPageList.removeListener(this);
        mPageList.cancel2();
        mOriginAdapter.releaseHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            // Setting a null adapter detaches the header/footer adapter chain from the
            // RecyclerView.
            mRecyclerView.setAdapter(null);
        }
    }

    public RainbowRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 是否支持下拉刷新
     */
    public boolean allowPullToRefresh() {
        return true;
    }

    /**
     * Hook run right after a pull-triggered refresh2 starts. It is not called for refresh().
     */
    protected void onPullToRefresh() {

    }

    /**
     * 手动地加载更多内容
     */
    protected void loadMore() {
        // Loads the next page directly, without the isReadyRefreshing check that refresh()
        // applies.
        mPageList.load();
    }


    public class RefreshEventDetector implements RainbowRefreshLayout.RefreshListener {
        @Override
        public void onRefresh() {
            // When not ready, the spinner is stopped. With no network, a toast shows and the
            // spinner stops. Otherwise a page list refresh starts and then the onPullToRefresh
            // hook runs.
            if (isReadyRefreshing()) {
                // When no network is connected, only the toast and spinner stop happen; no load is
                // started.
                if (!com.velbeno.utility.utils.NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())) {
                    ToastUtil.showToast(R.string.network_unavailable);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }
                } else {
                    mPageList.refresh2();
                    onPullToRefresh();
                }
            } else if (mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onStateChanged(int state) {

        }
    }


    @Override
    public void onStartLoading(boolean isRefresh, boolean isEmpty) {
        // 页面已经结束时不再更新界面
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Tips are not toggled for KinderMessageFragment instances. The refresh layout stays
            // disabled until onFinishLoading or onError enables it again.
            if (!(this instanceof KinderMessageFragment)) {
                if (mTipsHelper != null) {
                    mTipsHelper.onToggle(isRefresh, isEmpty);
                }
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.setEnabled(false);
            }
        }
    }


    @Override
    public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Ensure compute finished before OriginAdapter aware the data change.
            postAndNotifyAdapter(isRefresh, mOriginAdapter.getItemCount());
            if (mTipsHelper != null) {
                // onRetry runs on every finish. onHide follows only when items exist.
                mTipsHelper.onRetry();
            }
            if (!mOriginAdapter.isEmpty() && mTipsHelper != null) {
                mTipsHelper.onHide();
            }
            // With no items the empty view shows. Otherwise onError is called if more pages
            // remain, and onEmpty if none do.
            if (mOriginAdapter.isEmpty()) {
                showEmptyView();
            } else {
                if (mPageList.hasMore()) {
                    if (mTipsHelper != null) {
                        mTipsHelper.onError();
                    }
                } else {
                    if (mTipsHelper != null) {
                        // No More...
                        mTipsHelper.onEmpty();
                    }
                }
            }
            // Pull-to-refresh is enabled only while the list has items.
            if (allowPullToRefresh() && mRefreshLayout != null) {
                // 列表为空时禁用下拉刷新
                mRefreshLayout.setEnabled(!mOriginAdapter.isEmpty());
            }
        }
    }

    protected void showEmptyView() {
        if (mTipsHelper != null) {
            mTipsHelper.onShow();
        }
    }

    @Override
    public void onError(boolean isRefresh, Throwable e) {
        if (mTipsHelper != null) {
            mTipsHelper.onRetry();
        }
        // The spinner is stopped only when a refresh fails. onComplete is called only when a
        // throwable is given.
        if (isRefresh && allowPullToRefresh() && mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (e != null) {
            if (mTipsHelper != null) {
                mTipsHelper.onComplete(isRefresh, e);
            }
        }
        if (mRefreshLayout != null) {
            if (allowPullToRefresh()) {
                mRefreshLayout.setEnabled(!mOriginAdapter.isEmpty());
            }
        }
    }

    @Override
    public PageList<?, MODEL> getPageList() {
        return mPageList;
    }


    // RecyclerView正在计算布局时，把对Adapter的通知post到之后执行
    private void postAndNotifyAdapter(final boolean isRefresh, final int positionStart) {
        // RecyclerView throws if the adapter is notified while it is computing layout, so the
        // update is posted to run after the current pass. The captured positionStart still
        // reflects the count at call time.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateAdapter(isRefresh, positionStart);
                }
            });
        } else {
            updateAdapter(isRefresh, positionStart);
        }
    }

    private void updateAdapter(boolean isRefresh, int positionStart) {
        com.kwai.logger.Logger.info(TAG, "updateAdapter->" + isRefresh + "," + positionStart);
        if (isRefresh) {
            updateAdapter();
        } else {
            // If the page list shrank below the adapter's count, for example 30 shown and only 10
            // loaded, the list is rebuilt in full. Equal sizes append an empty sublist.
            if (positionStart <= mPageList.getItems().size()) {
                // When loading more from the bottom, just notify the changes.
                mOriginAdapter.addAll((Collection) mPageList.getItems().subList(positionStart, mPageList.getItems().size()));
            } else {
                updateAdapter();
            }
        }
    }

    private void updateAdapter() {
        // An empty result leaves the adapter untouched, without even resetting its list. A leading
        // -1 resets the list and notifies a full change. Any other result resets the list and
        // rebinds only the listed positions.
        List<Integer> validItems = checkDataChanged();
        if (validItems.size() != 0) {
            if (validItems.get(0) == -1) {
                mOriginAdapter.setList(mPageList.getItems());
                com.kwai.logger.Logger.info(TAG, "notifyDataSetChanged msg 1");
                mOriginAdapter.notifyDataSetChanged();
            } else {
                mOriginAdapter.setList(mPageList.getItems());
                // Just rebind PRESENTER of TARGET items...
                for (int position : validItems) {
                    com.kwai.logger.Logger.info(TAG, "notifyItemChanged ->" + position);
                    mOriginAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Interface for comparing the data differences: returns the changed positions,
     * an empty list if nothing changed, or -1 first to refresh the whole list.
     */
    protected List<Integer> checkDataChanged() {
        List<Integer> list = new ArrayList<>(5);
        // The default always returns just this marker, so every full update rebinds the whole
        // list.
        list.add(-1); // ALL INDICATOR
        return list;
    }

    public void clear() {
        // Either object may be null before onViewCreated, hence the separate checks.
        if (mPageList != null) {
            mPageList.clear2();
        }
        if (mOriginAdapter != null) {
            mOriginAdapter.clear();
        }
    }

    public void cancel() {
        if (mPageList != null) {
            mPageList.cancel2();
        }
    }

    protected void onScrolledInner() {

    }

    protected void onScrollStateIdle() {

    }

    protected int getItemCount() {
        // Includes header and footer views, unlike isPageEmpty, which counts only the origin
        // adapter.
        return mHeaderFooterAdapter == null ? 0 : mHeaderFooterAdapter.getItemCount();
    }

}
