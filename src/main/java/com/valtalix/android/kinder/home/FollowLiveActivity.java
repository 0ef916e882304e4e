/*
 * Shows the user's followed live streams as a two-column grid, fetched page by page from LiveStore
 * with list type 3 and a string cursor. onCreate binds the views, builds the grid and loads the
 * first page. The scroll listener asks for the next page when a drag starts near the end of the
 * list. requestLiveList is the single request path: mIsLoading blocks overlapping calls, mCursor
 * carries the paging position, and each success updates the adapter, its loading-more footer and
 * the empty view. A LiveListMoreEvent of type 3 reloads from the first page and writes the result
 * back into LiveStore.
 */
package com.valtalix.android.kinder.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.widget.LiveListAdapter;
import com.valtalix.android.kinder.liveroom.action.LiveListMoreEvent;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.KinderEmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowLiveActivity extends SwipeBackActivity {

    @BindView(R.id.view_common_title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.rv_live_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    @BindView(R.id.layout_empty)
    KinderEmptyView emptyView;

    private LiveListAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Paging position sent with each request. It is reset to "0" for a first-page load and
     * replaced by the response's nextCursor. The value "-1" means the server has no further pages.
     */
    private String mCursor;
    /**
     * Keeps requests from overlapping. Both onDataSuccess and onDataError clear it.
     */
    private boolean mIsLoading;


    /**
     * A null context is ignored, so nothing is launched.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, FollowLiveActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_follow_list);
        StatusBarUtils.setTranslucentStatusBar(this, null);
        StatusBarUtils.setLightStatusBar(this);
        ButterKnife.bind(this);

        initViews();
        initRecyclerView();

        loadData(false);
    }

    private void initViews() {
        mTitleBar.setLeftButton(R.drawable.k_nav_btn_back, v -> finish());
        mTitleBar.setTitle(getString(R.string.live_follow_title));
        emptyView.setEmptyContent(R.drawable.msg_icon_null_live, R.string.live_follow_empty);
    }

    private void initRecyclerView() {
        int margin = DisplayUtils.dpToPx(4.0F);
        // The 0 passed here selects the adapter's mode for this screen. LiveFragment passes 1.
        mAdapter = new LiveListAdapter(0, FollowLiveActivity.this);
        mLayoutManager = new GridLayoutManager(FollowLiveActivity.this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Puts a 4dp gap between the two columns of the grid.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(margin, 2, 0);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // Turns off item animations, so rows are not animated when setData swaps the list.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.log(logTag, "onScrollStateChanged->" + newState);
            // More pages are checked only when a drag begins, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryLoadMore();
            }
        }

        // Loads more once the last visible position is within 6 of the item count. For example,
        // with 20 items, position 14 or beyond triggers loadData(true), because 14 >= 20 - 6.
        protected void tryLoadMore() {
            if (mLayoutManager.getChildCount() > 0 && hasMoreItems()) {
                int itemCount = mAdapter.getItemCount();
                int visibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                Logger.log(logTag, "tryToLoadMore->" + itemCount + "," + visibleItemPosition);
                if (visibleItemPosition >= itemCount - 6) {
                    loadData(true);
                }
            }
        }

        // True only when the adapter holds more items than getExtraCount reports, so an adapter
        // with no real data never pages.
        private boolean hasMoreItems() {
            return mAdapter != null && mAdapter.getItemCount() > mAdapter.getExtraCount();
        }
    };

    private void loadData(boolean isFetchMore) {
        requestLiveList(isFetchMore, false);
    }

    /**
     * isFetchMore picks between appending the next page and restarting at cursor "0". updateStore
     * also pushes the merged adapter list back into LiveStore.
     */
    private void requestLiveList(boolean isFetchMore, boolean updateStore) {
        Logger.d(logTag, "loadData->" + isFetchMore);
        // Skips the request while another is in flight, or when a next-page load is asked for
        // after the cursor has reached "-1". A first-page load still goes ahead at "-1", because
        // it resets the cursor.
        if (!mIsLoading && !(isFetchMore && TextUtils.equals(mCursor, "-1"))) {
            mIsLoading = true;
            if (!isFetchMore) {
                mCursor = "0";
            }
            // The 3 selects the followed-stream list in LiveStore. The same number is the event
            // type handled in OnLiveListMoreEvent.
            LiveStore.getInstance().requestLiveList(3, mCursor, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    LiveListResponse liveListResponse = (LiveListResponse) result;
                    mCursor = liveListResponse.nextCursor;
                    // Two things end paging: a "-1" cursor, or (below) a last item whose status is
                    // 0.
                    boolean hasMore = !TextUtils.equals(mCursor, "-1");
                    // a last item with status 0 ends the list
                    if (liveListResponse.liveInfos != null && liveListResponse.liveInfos.size() > 0) {
                        if (liveListResponse.liveInfos.get(liveListResponse.liveInfos.size() - 1).status == 0) {
                            hasMore = false;
                        }
                    }
                    // !isFetchMore tells the adapter whether this page starts a new list or
                    // follows the current one.
                    mAdapter.setData(liveListResponse.liveInfos, !isFetchMore);
                    mAdapter.setLoadingMoreShown(hasMore);
                    // The empty view shows when the adapter has no rows beyond its extra count,
                    // and hides otherwise.
                    if (mAdapter.getItemCount() <= mAdapter.getExtraCount()) {
                        ViewVisibilityUtils.showView(emptyView);
                    } else {
                        ViewVisibilityUtils.hideView(emptyView);
                    }
                    if (updateStore) {
                        // The second argument tells LiveStore whether the list has reached its
                        // end.
                        LiveStore.getInstance().updateListWithMode(mAdapter.getList(), !hasMore);
                    }
                    // Cleared only after the adapter and store are updated, so a scroll-triggered
                    // load cannot start in the middle of this work.
                    mIsLoading = false;
                }

                @Override
                public void onDataError(Throwable e) {
                    // Clears the flag before reporting the error, so a later drag or event can
                    // retry. mCursor keeps its old value.
                    mIsLoading = false;
                    ExceptionHandler.showErrorRes(e, R.string.live_follow_fail);
                }
            });
        }
    }

    /**
     * Supplies the progress view defined in this layout to the base activity.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveListMoreEvent(LiveListMoreEvent event) {
        Logger.d(logTag, "OnLiveListMoreEvent->" + event.type);
        // Type 3 matches the followed-list type used in requestLiveList. Other types are left to
        // other screens.
        if (event != null && event.type == 3) {
            // Reloads from cursor "0", replacing the adapter list, then stores the result in
            // LiveStore.
            requestLiveList(false, true);
        }
    }

    @Override
    protected String getPageName() {
        return "LIVE_SUBSCRIBE";
    }

}
