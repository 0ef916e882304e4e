package com.valtalix.android.kinder.message.notification;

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
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.widget.KinderEmptyView;

public class NotificationCenterFragment extends BaseRefreshFragment {

    private NotificationAdapter adapter;
    private int cursor;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.view_empty)
    KinderEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        loadData(true, true);
        return rootView;
    }


    /**
     * Loading more is triggered only when a drag starts, not on every scroll frame.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogManager.logInfo(TAG, "onScrollStateChanged");
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                initLottieView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            LogManager.logInfo(TAG, "onScrolled");
        }
    };

    private void initRecyclerView() {
        initRefreshLayout();
        showLoading();
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new NotificationAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets an 8dp top gap. Every other item gets no extra offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ViewUtils.dpToPx(8.0F);
                } else {
                    outRect.bottom = 0;
                }
            }
        });

        emptyView.setEmptyContent(R.drawable.msg_icon_null_chat, R.string.moments_list_empty);
    }


    @Override
    protected void loadData(final boolean isForce, final boolean cache) {
        // Only one request runs at a time. A call made while loading just stops the spinner and
        // returns. Both callbacks clear isRefreshing.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        isRefreshing = true;
        // A forced load restarts from cursor 0 and replaces the list. Otherwise the page is
        // appended, and loading stops once the cursor is -1.
        if (isForce) {
            cursor = 0;
        } else {
            if (isNoMore()) {
                LogManager.logDebug(TAG, "loadData no more return");
                isRefreshing = false;
                return;
            }
        }
        // Pages hold 10 items. The server's nextCursor drives the next request, and -1 means no
        // more pages.
        KwaiApp.getKinderService().getMsgList(cursor, 10).subscribe(response -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            if (response != null && response.getData() != null) {
                cursor = response.getData().nextCursor;
                adapter.setMessages(response.getData().kinderMsgs, isForce);
                // The unread boundary is set and server unread cleared only on a forced load, so
                // later pages never move the boundary. The clear result is not observed.
                if (isForce) {
                    adapter.setPosition(response.getData().unreadCnt);
                    clearUnread();
                }
            }
            // This also runs on a null response, so the empty view reflects whatever the adapter
            // already holds.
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

    private void clearUnread() {
        KwaiApp.getKinderService().clearMsgUnread().subscribe();
    }

    private void updateEmptyState() {
        hideLoading();
        if (adapter.getItemCount() > 0) {
            ViewUtils.hide(emptyView);
            ViewUtils.show(recyclerView);
        } else {
            ViewUtils.show(emptyView);
            ViewUtils.hide(recyclerView);
        }
    }

    private boolean isNoMore() {
        return cursor == -1;
    }

    private boolean hasData() {
        return adapter != null && adapter.getItemCount() > 0;
    }


    protected void initLottieView() {
        // Skips the check until rows are laid out and data exists.
        if (layoutManager.getChildCount() > 0 && hasData()) {
            int totalItemCount = adapter.getItemCount();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            // 加载更多数据
            if (lastVisiblePosition > totalItemCount - 4) {
                loadData(false, false);
            }
        }
    }
}
