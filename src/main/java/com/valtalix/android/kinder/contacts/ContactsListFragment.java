/*
 * Shows one kind of contact list, chosen by the "key_type" argument, as a paged pull-to-refresh
 * list with an empty state and a "no more" footer. The host activity sets the type before the view
 * is built, and onCreateView then wires the RecyclerView and starts a reload from cursor "0".
 * loadData picks one of three service calls by type. Each callback stores the returned cursor,
 * hands the items to the adapter, updates the empty and footer views and clears isRefreshing,
 * which blocks overlapping loads. Dragging near the end of the list, or the adapter's load-more
 * callback, asks for the next page, and three bus events force a full reload.
 */
package com.valtalix.android.kinder.contacts;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.holder.LabelHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.widget.KinderEmptyView;
import com.valtalix.android.kinder.widget.recycler.HeaderFooterAdapter;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsListFragment extends BaseRefreshFragment {

    @BindView(R.id.view_empty)
    KinderEmptyView emptyView;

    /**
     * Inner adapter holding only the contact items. Its count drives the empty-state and paging
     * checks, while wrappedAdapter adds the footer around it.
     */
    private ContactsAdapter adapter;
    private HeaderFooterAdapter wrappedAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * List kind: 4 loads the match list, 3 the block list, and any other value the relation list
     * for that value. It stays 0 if no arguments were set.
     */
    private int contactType;
    /**
     * Text inside the footer. It is shown only when items exist and the cursor marks the last
     * page.
     */
    private View noMoreView;
    /**
     * "0" requests the first page, and every reload requests "0". An empty cursor or
     * "-1" means the last page has been reached (see hasNoMore).
     */
    private String cursor = "0";
    /**
     * Set only when the host activity implements the interface, else null. It is told the total
     * count after each relation-list reload.
     */
    private OnCountChangedListener listener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page is checked only when a drag starts, not on each scrolled frame.
            // loadData's isRefreshing guard drops calls while a load is in flight.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                initLottieView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Recomputes mLineView's alpha from the first item's offset on each scroll step.
            updateLineAlpha();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(this, parent);
        // The check avoids registering twice when the view is rebuilt; onDestroyView undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setupRecyclerView must run before loadData, because the load callbacks use adapter,
        // emptyView and noMoreView.
        setupRecyclerView();
        loadData(true, true);
        return parent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so wrappedAdapter is already built here.
        wrappedAdapter.setupGridLayout(recyclerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCountChangedListener) {
            listener = (OnCountChangedListener) activity;
        }
        // onAttach runs before onCreateView, so contactType is set by the time setupRecyclerView
        // builds the adapter and picks the empty content.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contactType = bundle.getInt("key_type");
        }

    }

    private void setupRecyclerView() {
        initRefreshLayout();
        showLoading();
        layoutManager = new LinearLayoutManager(getContext());
        // The adapter's callback goes to onLoadMore, which either shows the end state or tries the
        // next page.
        adapter = new ContactsAdapter(getContext(), contactType, () -> onLoadMore());
        wrappedAdapter = new HeaderFooterAdapter(adapter, null, createFooterViews());
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets an 8dp top gap. A view with no adapter position
                // (-1) falls to the else branch.
                int index = parent.getChildAdapterPosition(view);
                if (index == 0) {
                    outRect.top = ViewUtils.dpToPx(8.0F);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        // With no item animator, the list redraws without change animations when setItems replaces
        // or appends items.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);

        // Types 4 and 0 share the card picture, while 1, 2 and 3 use the chat picture with their
        // own text. Any other type leaves the empty view as it is.
        if (contactType == 4 || contactType == 0) {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_card, R.string.im_empty_card);
        } else if (contactType == 1) {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_chat, R.string.moments_list_empty);
        } else if (contactType == 2) {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_chat, R.string.empty_contacts_hint);
        } else if (contactType == 3) {
            emptyView.setEmptyContent(R.drawable.msg_icon_null_chat, R.string.black_list_empty);
        }

    }

    private List<View> createFooterViews() {
        List<View> viewList = new ArrayList<>();
        // Inflated without a parent. noMoreView starts hidden until updateEmptyState shows it.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_footer, null);
        noMoreView = footerView.findViewById(R.id.tv_no_more);
        noMoreView.setVisibility(View.GONE);
        viewList.add(footerView);
        return viewList;
    }

    private void onLoadMore() {
        // At the last page only the views are refreshed, so the footer appears. Otherwise the
        // near-end check may request the next page.
        if (hasNoMore()) {
            updateEmptyState();
        } else {
            initLottieView();
        }
    }

    @Override
    protected void loadData(boolean isReload, boolean showLoadingView) {
        // A load is already in flight, so this call only stops the pull spinner it may have
        // started and drops the request.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        isRefreshing = true;
        // Paging past the last page is skipped, but a reload always goes ahead because it restarts
        // from cursor "0".
        if (!isReload && hasNoMore()) {
            LogManager.logDebug(TAG, "loadData no more return");
            isRefreshing = false;
            return;
        }

        if (contactType == 4) {
            loadAllMatchList(isReload);
        } else if (contactType == 3) {
            loadBlackList(isReload);
        } else {
            loadRelationList(isReload);
        }
    }

    private void loadBlackList(boolean isReload){
        // A reload sends "0", and a paging call sends the stored cursor.
        KwaiApp.getKinderService().blackList(isReload ? "0" : cursor)
                .subscribe(model -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (model != null && model.body() != null) {
                        // The new cursor replaces the old one. An empty value or "-1" ends paging.
                        cursor = model.body().nextCursor;
                        adapter.setItems(model.body().feedItems, isReload);
                    }
                    // Runs on both success and failure, so the loading view is hidden and the list
                    // or empty view is picked from what the adapter holds.
                    updateEmptyState();
                    // Cleared last so the next load can start.
                    isRefreshing = false;
                }, throwable -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    updateEmptyState();
                    isRefreshing = false;
                });
    }

    private void loadAllMatchList(boolean isReload) {
        // Same flow as loadBlackList, with the extra arguments 20 and 2 sent after the cursor.
        KwaiApp.getKinderService().allMatchList(isReload ? "0" : cursor, 20, 2)
                .subscribe(model -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (model != null && model.body() != null) {
                        cursor = model.body().nextCursor;
                        adapter.setItems(model.body().feedItems, isReload);
                    }
                    updateEmptyState();
                    isRefreshing = false;
                }, throwable -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    updateEmptyState();
                    isRefreshing = false;
                });
    }


    private void loadRelationList(boolean isReload) {
        KwaiApp.getKinderService().getRelationList(isReload ? "0" : cursor, contactType)
                .subscribe(model -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (model != null && model.body() != null) {
                        // For type 2, every returned user is marked followMe before display.
                        if (contactType == 2) {
                            for (FeedItem feedItem : model.body().feedInfos) {
                                feedItem.userInfo.followMe = true;
                            }
                        }
                        cursor = model.body().nextCursor;
                        adapter.setItems(model.body().feedInfos, isReload);
                        // The count reaches the host only on reloads and only when it is not
                        // negative, so paging calls never overwrite it.
                        int count = model.body().totalCnt;
                        if (isReload && count >= 0 && listener != null) {
                            listener.onCountChanged(contactType, count);
                        }
                    }
                    updateEmptyState();
                    isRefreshing = false;
                }, throwable -> {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    updateEmptyState();
                    isRefreshing = false;
                });
    }

    private void updateEmptyState() {
        hideLoading();
        // Counts only the inner adapter's items, so the footer alone never keeps the list visible.
        if (adapter.getItemCount() > 0) {
            ViewUtils.hide(emptyView);
            ViewUtils.show(recyclerView);
            // Example: with 12 items and cursor "-1", both the list and the "no more" footer are
            // shown.
            if (hasNoMore()) {
                ViewUtils.show(noMoreView);
            } else {
                ViewUtils.hide(noMoreView);
            }
        } else {
            // The footer lives inside recyclerView, so hiding the list hides it too.
            ViewUtils.show(emptyView);
            ViewUtils.hide(recyclerView);
        }
    }

    private boolean hasNoMore() {
        // An empty cursor or "-1" means no more pages; "0" is a normal cursor.
        return StringUtils.isEmpty(cursor) || StringUtils.equals(cursor, "-1");
    }

    private boolean hasItems() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    protected void initLottieView() {
        // Needs laid-out children and at least one item, else there is nothing to measure.
        if ((layoutManager.getChildCount() > 0) && hasItems()) {

            int itemCount = adapter.getItemCount();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            LogManager.logInfo(TAG, "tryToLoadMore->" + itemCount + "," + lastVisiblePosition);

            // Loads once the last visible position is among the final three items. With 20 items
            // the threshold is 16, so position 17 calls loadData(false, false) and position 16
            // does not.
            if (lastVisiblePosition > (itemCount - 4)) {
                loadData(false, false);
            }
        }
    }

    private void updateLineAlpha() {
        if (layoutManager != null && mLineView != null) {
            float alpha;
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                View firstView = layoutManager.findViewByPosition(0);
                if (firstView != null) {
                    float top = firstView.getTop();
                    // While the first item still sits below the top edge, alpha is 0. Once it is
                    // scrolled up, alpha grows with the distance over 24dp: a top at -12dp gives
                    // 0.5, and the value is capped at 1.
                    if (top > 0) {
                        alpha = 0f;
                    } else {
                        alpha = Math.abs(top) / ScreenUtils.dpToPx(24.0F);
                        alpha = alpha > 1 ? 1 : alpha;
                    }
                } else {
                    // Position 0 has no laid-out view, so the line is fully opaque.
                    alpha = 1f;
                }
            } else {
                alpha = 1f;
            }

            mLineView.setAlpha(alpha);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so the bus stops delivering to a fragment
        // without views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each of the three bus handlers runs on the main thread and restarts the list from cursor "0"
     * when a non-null event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchAgain(LabelHolder matchAgain) {
        if (matchAgain != null) {
            loadData(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder unbindPhone) {
        if (unbindPhone != null) {
            loadData(true, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollow(FollowItem userFollow) {
        if (userFollow != null) {
            loadData(true, true);
        }
    }

    /**
     * Implemented by the host activity, which receives the list type and the server's total count.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int type, int count);
    }
}
