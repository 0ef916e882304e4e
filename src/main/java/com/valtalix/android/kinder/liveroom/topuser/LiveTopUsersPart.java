/*
 * Controls the top-users panel of the live room. On the first show it inflates a ViewStub, binds
 * views with ButterKnife and wires the list, then starts a LiveTopUsersPager load and slides the
 * panel in. It switches among the loading, list and empty states as the pager reports. The panel
 * closes on a tap outside the content, on a rightward fling in landscape, or when a user row is
 * clicked, which also hands that user to the activity. hide before the first show does nothing,
 * because hideList checks whether the layout has been bound.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.pagelist.PageListener;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUsersResponse;
import com.valtalix.android.kinder.liveroom.topuser.widget.LiveTopUsersContentContainerView;
import com.valtalix.android.kinder.retrofit.pagelist.BasePageList;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.widget.ThrottledClickListener;
import com.valtalix.android.kinder.widget.recycler.CustomRecyclerView;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.ViewAnimations;

import io.reactivex.subjects.PublishSubject;

public class LiveTopUsersPart {

    private LiveRoomActivity activity;
    private View rootView;

    @BindView(R.id.live_top_users_layout)
    View mTopUserListLayout;

    @BindView(R.id.top_users_content_layout)
    LiveTopUsersContentContainerView mTopUserContentLayout;

    @BindView(R.id.top_users_top_empty_view)
    View mTopEmptyView;

    @BindView(R.id.top_users_left_empty_view)
    View mLeftEmptyView;

    @BindView(R.id.top_users_list)
    CustomRecyclerView mUserListView;

    @BindView(R.id.top_users_loading)
    View mLoadingView;

    @BindView(R.id.no_top_users_layout)
    View mNoTopUsersView;

    @BindView(R.id.top_users_title)
    TextView mTopUsersTitle;

    private LinearLayoutManager layoutManager;
    private LiveTopUsersAdapter adapter;
    private PublishSubject<LiveTopUser> userClickSubject;
    private GestureDetector gestureDetector;
    /**
     * Set when a fling closes the panel. While it is true, user-row clicks are ignored. It is
     * reset at the end of each loadTopUsers.
     */
    private boolean closedByFling = false;
    /**
     * Holds the pager from the most recent load; hideList clears its items.
     */
    private BasePageList<LiveTopUsersResponse, LiveTopUser> topUsersRequest;

    public LiveTopUsersPart(View rootView, LiveRoomActivity liveRoomActivity) {
        this.rootView = rootView;
        activity = liveRoomActivity;
    }

    /**
     * Runs once, right after the stub is inflated and bound. The subject, adapter and listeners
     * created here live for as long as this part does.
     */
    private void initView() {
        userClickSubject = PublishSubject.create();
        adapter = new LiveTopUsersAdapter(userClickSubject);
        // Consumes clicks on the title without any action
        mTopUsersTitle.setOnClickListener(v -> {

        });
        // The clicked user is shown by the activity only after the panel is hidden, and only when
        // no fling closed it.
        userClickSubject.subscribe(liveTopUser -> {
            if (!closedByFling && liveTopUser != null && activity != null) {
                hideList();
                activity.onUserEnter(liveTopUser.mUserInfo, 2);
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mUserListView.setLayoutManager(layoutManager);
        mUserListView.setAdapter(adapter);
        // The initial state shows only the spinner; the list stays INVISIBLE until loading
        // finishes.
        mLoadingView.setVisibility(View.VISIBLE);
        mUserListView.setVisibility(View.INVISIBLE);
        mNoTopUsersView.setVisibility(View.GONE);
        mLeftEmptyView.setVisibility(View.GONE);

        // The area above the content acts as a tap-to-close backdrop.
        mTopEmptyView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                hideList();
            }
        });

        // The left backdrop is shown only in landscape, where showLoading sizes it.
        mLeftEmptyView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                hideList();
            }
        });

        // In landscape, a fling closes the panel when it moves more than 100px right and less than
        // 50px vertically. For example, 150px right with 20px of drift closes it, but 80px right
        // does not.
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A horizontal swipe to the right closes the list in landscape
                if (e2.getX() - e1.getX() > 100.0F && Math.abs(e2.getY() - e1.getY()) < 50.0F && isLandscape()) {
                    closedByFling = true;
                    hideList();
                }
                // Returns the default result, so a fling is not treated as consumed even when it
                // closed the panel.
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        mTopUserContentLayout.setGestureDetector(gestureDetector);
    }


    /**
     * A null mTopUserListLayout means the stub is not inflated yet. Binding must follow inflate so
     * that the ids exist.
     */
    public void show(@NonNull String liveId, View topUserSwitchButton) {
        if (mTopUserListLayout == null) {
            ViewStub viewStub = rootView.findViewById(R.id.live_top_users_view_stub);
            viewStub.inflate();
            ButterKnife.bind(this, rootView);
            initView();
        }

        loadTopUsers(liveId);
    }

    public void hide() {
        hideList();
    }

    /**
     * Uses INVISIBLE, not GONE; isShowing checks only for VISIBLE, so a later show loads again.
     */
    private void hideList() {
        if (mTopUserListLayout != null) {
            mTopUserListLayout.setVisibility(View.INVISIBLE);
            // Clears the pager's items and refreshes the adapter. The adapter keeps the list it
            // was given, so the redraw may still show those rows.
            if (topUsersRequest != null) {
                topUsersRequest.clear2();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadTopUsers(@NonNull String liveId) {
        // A show while the panel is already visible starts no second request.
        if (isShowing()) {
            return;
        }
        // An empty live id leaves the panel hidden and loads nothing.
        if (StringUtils.isEmpty(liveId)) {
            return;
        }
        topUsersRequest = new LiveTopUsersPager(liveId);
        topUsersRequest.addListener(new PageListener() {
            @Override
            public void onStartLoading(boolean firstPage, boolean empty) {
                showLoading();
            }

            @Override
            public void onFinishLoading(boolean firstPage, boolean empty) {
                // The list is filled only when the pager holds items; otherwise the no-users state
                // is shown.
                if (topUsersRequest != null && topUsersRequest.size2() > 0) {
                    adapter.setList(topUsersRequest.getItems());
                    adapter.notifyDataSetChanged();
                    showList();
                    mUserListView.scrollToPosition(0);
                    mUserListView.smoothScrollBy(0, 1);
                } else {
                    showEmpty();
                }
                // Reports the loaded count, or 0 when the pager is empty or missing.
                LiveReporter.reportTopUserCount(topUsersRequest != null && topUsersRequest.size2() > 0 ? topUsersRequest.size2() : 0);
            }

            @Override
            public void onError(boolean firstPage, Throwable e) {
                // A failed load is handled like an empty one, and a count of 0 is reported.
                ExceptionHandler.handle(e);
                showEmpty();
                LiveReporter.reportTopUserCount(0);
            }
        });
        // The load starts before the panel becomes visible; the listener swaps the states whenever
        // results arrive.
        topUsersRequest.load();

        mTopUserListLayout.setVisibility(View.VISIBLE);
        // Over 300ms, the panel slides in from the right edge in landscape, or up from the bottom
        // in portrait.
        if (isLandscape()) {
            ViewAnimations.translateX(
                    mTopUserListLayout,
                    ScreenUtils.getScreenWidth(activity), 0.0F,
                    300L, null
            ).start();
        } else {
            ViewAnimations.translateY(
                    mTopUserListLayout,
                    ScreenUtils.getScreenHeight(activity), 0.0F,
                    300L, null
            ).start();
        }

        // Cleared only after a load has started, so a fling close blocks clicks until the next
        // show.
        closedByFling = false;
    }

    /**
     * False before the first show, since the layout is not bound yet.
     */
    public boolean isShowing() {
        return mTopUserListLayout != null && mTopUserListLayout.getVisibility() == View.VISIBLE;
    }

    private void showEmpty() {
        mLoadingView.setVisibility(View.GONE);
        mUserListView.setVisibility(View.GONE);
        mNoTopUsersView.setVisibility(View.VISIBLE);
    }

    /**
     * The content is resized for the current orientation on each load. Landscape uses the
     * landscape width dimension and the full screen height, and gives the left backdrop the same
     * height. Portrait uses the full screen width and the bottom dialog height dimension.
     */
    private void showLoading() {
        if (isLandscape()) {
            ViewGroup.MarginLayoutParams topUserContentLayoutLayoutParams = (ViewGroup.MarginLayoutParams) mTopUserContentLayout.getLayoutParams();
            {
                topUserContentLayoutLayoutParams.width = SystemUtils2.getDimensionPx(R.dimen.live_profile_landscape_width);
                topUserContentLayoutLayoutParams.height = ScreenUtils.getScreenHeight(activity);
            }
            mLeftEmptyView.setVisibility(View.VISIBLE);
            {
                ViewGroup.MarginLayoutParams leftEmptyViewLayoutParams = (ViewGroup.MarginLayoutParams) mLeftEmptyView.getLayoutParams();
                leftEmptyViewLayoutParams.height = topUserContentLayoutLayoutParams.height;
            }
        } else {
            ViewGroup.MarginLayoutParams topUserContentLayoutLayoutParams = (ViewGroup.MarginLayoutParams) mTopUserContentLayout.getLayoutParams();
            {
                topUserContentLayoutLayoutParams.width = ScreenUtils.getScreenWidth(activity);
                topUserContentLayoutLayoutParams.height = SystemUtils2.getDimensionPx(R.dimen.live_bottom_up_dialog_height);
            }
            mLeftEmptyView.setVisibility(View.GONE);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mUserListView.setVisibility(View.GONE);
        mNoTopUsersView.setVisibility(View.GONE);
    }

    private void showList() {
        mLoadingView.setVisibility(View.GONE);
        mNoTopUsersView.setVisibility(View.GONE);
        mUserListView.setVisibility(View.VISIBLE);
    }

    private boolean isLandscape() {
        return ScreenUtils.isLandscape(activity);
    }

}
