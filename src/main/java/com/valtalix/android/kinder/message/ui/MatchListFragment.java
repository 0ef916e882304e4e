/*
 * Shows a three-column grid of matches that loads page by page from MessageManager, driven by a
 * cursor string. The host activity must implement MatchCallback: onAttach casts it and reads the
 * "key_valid" argument, and both are then used by setupRecyclerView and loadData. The valid flag
 * picks the empty-state text, the request type (1 or 2) and how events are handled. Loading
 * results update the adapter, the empty view and the host's title count. Scrolling triggers
 * next-page loads and title margin changes, and EventBus events remove items or reload the list.
 */
package com.valtalix.android.kinder.message.ui;

import android.app.Activity;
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
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.message.MessageManager;
import com.valtalix.android.kinder.message.bridge.MatchCallback;
import com.valtalix.android.kinder.message.model.MatchListResponse;
import com.valtalix.android.kinder.model.holder.LabelHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.KinderEmptyView;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_container)
    KinderEmptyView emptyView;
    /**
     * Kept as a field because the scroll listener reads visible positions from it.
     */
    private GridLayoutManager layoutManager;

    private MatchAdapter adapter;
    /**
     * True when the argument is absent, but stays false if the fragment has no arguments at all.
     */
    private boolean valid;
    /**
     * An empty string asks for the first page; it is then replaced by each response's nextCursor,
     * and an empty value or "-1" ends paging.
     */
    private String cursor;
    /**
     * Guards against overlapping requests; every callback path resets it, including a null
     * response.
     */
    private boolean loading;

    private MatchCallback callback;
    /**
     * Holds the server total when one is given, otherwise the first page's item count, and is
     * decremented on removals.
     */
    private int totalCount;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_match_list, container, false);
        ButterKnife.bind(this, view);

        setupRecyclerView();

        if (!valid) {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_card, R.string.im_empty_card_timeout);
        } else {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_card, R.string.im_empty_card);
        }

        loadData(false);

        // Shows the loading indicator only if, 500 ms later, the request is still running, no
        // items or empty view are shown and the activity is alive, so fast responses never show
        // it.
        MainThreadUtils.postDelayed(() -> {
            if (getActivity() != null
                    && !getActivity().isFinishing()
                    && !getActivity().isDestroyed()
                    && emptyView.getVisibility() != View.VISIBLE
                    && adapter.getItemCount() <= 0
                    && loading) {
                showLoading();
            }
        }, 500L);

        // Checked because the view can be created again for the same fragment; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement MatchCallback.
        callback = (MatchCallback) activity;
        Bundle args = getArguments();
        if (args != null) {
            valid = args.getBoolean("key_valid", true);
        }
    }

    private void setupRecyclerView() {
        adapter = new MatchAdapter(callback, valid);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        int space = DisplayUtils.dipToPx(KwaiApp.getAppContext(), 4.0F);
        // The top offset is 96 dp, or 52 dp when the A/B flag matchOpen is off, and the title
        // bar's top is added to it.
        int top = DisplayUtils.dip2px(96.0F);
        if (!RequestHelper.getAbTestResponse().matchOpen) {
            top = DisplayUtils.dip2px(52.0F);
        }
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(space, 3, top + CommonTitleBar.getTitleTop());
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    private void loadData(boolean more) {
        Logger.d("MatchListFragment", "loadData->" + more + "," + valid);
        // Calls made while a load is running are dropped, even first-page reloads. For example,
        // loadData(true) with cursor "-1" returns at once.
        if (loading || (more && (StringUtils.isEmpty(cursor) || StringUtils.equals(cursor, "-1")))) {
            return;
        }

        loading = true;

        if (!more) {
            cursor = "";
        }

        MessageManager.getInstance().loadMatchList(new LiveCallback() {
            @Override
            public void onResult(Object p0) {
                // Hidden before any checks so the delayed indicator never stays up after a
                // response.
                hideLoading();

                MatchListResponse response = (MatchListResponse) p0;
                if (response == null) {
                    loading = false;
                    return;
                }
                // Taken even when the page has no items, so an empty page can still end paging
                // with "-1".
                cursor = response.nextCursor;
                if (response != null && response.feedItems != null && response.feedItems.size() > 0) {
                    adapter.updateItems(response.feedItems, more);
                }

                // The server total wins. Without it, only a first-page load falls back to the
                // adapter count, and a later page leaves the title count unchanged.
                if (response.totalCnt > 0) {
                    totalCount = response.totalCnt;

                    callback.updateTitleCount(valid, totalCount);
                } else if (!more) {
                    totalCount = adapter.getItemCount();
                    callback.updateTitleCount(valid, totalCount);
                }

                if (adapter.getItemCount() == 0) {
                    ViewVisibilityUtils.setVisible(emptyView);
                } else {
                    ViewVisibilityUtils.setGone(emptyView);
                }

                loading = false;
            }

            @Override
            public void onError(Throwable p0) {
                hideLoading();
                ExceptionHandler.showErrorRes(p0, R.string.all_match_failed);

                loading = false;
            }
        }, cursor, !valid ? 2 : 1);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.log("MatchListFragment", "onScrollStateChanged->" + newState);

            // 0 is RecyclerView.SCROLL_STATE_IDLE, so next pages are checked only when scrolling
            // stops.
            if (newState == 0) tryLoadMore();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int position = layoutManager.findFirstVisibleItemPosition();
            // With 3 columns, position 6 is the start of the third row. The title moves up 44 dp
            // only on a downward scroll step where exactly that item is first visible, and any
            // upward step restores it.
            if (dy > 0 && position == 6) {
                callback.setTitleTopMargin(-DisplayUtils.dip2px(44.0F));
            } else if (dy < 0) {
                callback.setTitleTopMargin(0);
            }
        }

        protected void tryLoadMore() {
            if (layoutManager.getChildCount() > 0 && canLoadMore()) {
                int itemCount = adapter.getItemCount();
                int position = layoutManager.findLastVisibleItemPosition();
                Logger.log("MatchListFragment", "tryToLoadMore->" + itemCount + "," + position);

                // Loads only when the final item is visible; for example, with 30 items the last
                // visible position must be 29.
                if (position == itemCount - 1) {
                    loadData(true);
                }
            }
        }

        private boolean canLoadMore() {
            return adapter != null && adapter.getItemCount() > 0;
        }
    };

    @Override
    protected void onVisible(boolean first) {
        super.onVisible(first);

        // Null until onCreateView has built the adapter.
        if (adapter != null) {
            adapter.resume();
        }
    }

    @Override
    protected void onInVisible(boolean stop) {
        super.onInVisible(stop);

        if (adapter != null) {
            adapter.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adapter != null) {
            adapter.release();
        }

        // Detaches the released adapter from the list.
        mRecyclerView.setAdapter(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void removeItem(String userId) {
        Logger.d("MatchListFragment", "removeIndex->" + userId + "," + valid);
        if (adapter != null && !StringUtils.isEmpty(userId)) {
            adapter.removeItem(userId);

            // Floored at 0 so the title never shows a negative count.
            if (totalCount > 0) totalCount--;

            callback.updateTitleCount(valid, totalCount);
            // Below 9 items (three rows) the first page is reloaded, unless a load is already
            // running.
            if (adapter.getItemCount() < 9) {
                loadData(false);
            }
        }
    }

    /**
     * Lets the host pause or resume the adapter on its own, apart from visibility changes.
     */
    public void setPlaybackEnabled(boolean enabled) {
        Logger.d("MatchListFragment", "ctrlFragment->" + enabled + "," + valid);
        if (adapter != null) {
            if (enabled) {
                adapter.resume();
            } else {
                adapter.pause();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMatchAgain(LabelHolder event) {
        if (event != null) {
            if (!valid) {
                removeItem(event.label);
            } else {
                loadData(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        if (event != null && event.text != null) {
            Logger.d("MatchListFragment", "ChatEvent.UnbindEvent->" + event.text);
            removeItem(event.text);
        }
    }

}
