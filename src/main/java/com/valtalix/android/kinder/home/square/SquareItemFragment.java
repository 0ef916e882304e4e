/*
 * Shows a two-column staggered feed of moments for one source: fromType 1 loads nearby moments and
 * fromType 2 loads followed moments, both paged through MomentStore with a string cursor. A cursor
 * of "0" starts over and "-1" marks the end. Scrolling drives paging and cover prefetching, and
 * every scroll step updates the divider and the host's alpha. All loads pass through
 * loadDataInternal, guarded by the shared isRefreshing flag; its callback writes pageCursor, the
 * adapter data and the footer. EventBus handlers, registered in onCreateView and removed in
 * onDestroyView, trigger reloads, item updates and removals, and restore the scroll position after
 * the slide viewer returns, which onScrolled completes through pendingScrollAdjust.
 */
package com.valtalix.android.kinder.home.square;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DecoSafeStaggeredLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.CardLoadCallback;
import com.valtalix.android.kinder.home.live.LiveEnterActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.action.LiveOnlineEvent;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.response.SquareResponse;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.IntPair;
import com.valtalix.android.kinder.moments.model.NameHolder;
import com.valtalix.android.kinder.moments.model.StringHolder;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.recycler.HeaderFooterAdapter;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * recyclerView, refreshLayout, mLineView, isRefreshing, TAG, initRefreshLayout and
 * isFragmentVisible are inherited from BaseRefreshFragment; onAttach must set fromType before
 * onCreateView builds the adapter and the header.
 */
public class SquareItemFragment extends BaseRefreshFragment {

    /**
     * Filled by ButterKnife in onCreateView; shown while a refresh runs on an empty list and
     * hidden by both load callbacks.
     */
    @BindView(R.id.loading_pb_view)
    protected View mLoadingView;

    /**
     * The "no more" label in the footer, shown only when the list has content and the cursor is
     * "-1".
     */
    private View noMoreView;
    /**
     * Two spans, so the visible-position helpers reduce two per-span values to one.
     */
    private DecoSafeStaggeredLayoutManager layoutManager;
    private SquareItemAdapter momentAdapter;
    /**
     * Set on every refresh load and on slide end; refreshIfStale measures elapsed time from it.
     */
    private long lastLoadTime;
    /**
     * 1 selects the nearby feed and may add the live header; 2 selects the follow feed.
     */
    private int fromType;
    /**
     * Starts at "0" and is replaced by each response's nextCursor; "-1" stops paging.
     */
    private String pageCursor = "0";
    private boolean loadingMore;
    /**
     * The host activity, kept only if it implements CardLoadCallback.
     */
    private CardLoadCallback alphaCallback;
    /**
     * Reused buffer for findLastVisibleItemPositions, one slot per span, so its length must match
     * the span count of 2.
     */
    private final int[] lastPositions = new int[2];
    private SquareMoreHelper momentActionHelper = new SquareMoreHelper();

    /**
     * Non-null only when createHeaderViews built the live header, which shifts every adapter
     * position by one.
     */
    private View liveEnterView;
    private HeaderFooterAdapter headerFooterAdapter;
    private View liveRoomView; // 直播跳转入口
    private TextView liveDescView;
    private KwaiImageView liveAvatarView;
    private View liveMsgRedDot;  // 直播消息角标

    /**
     * Routes adapter clicks to the profile screen, the slide viewer, a reload or the more menu.
     */
    private SquareItemListener itemListener = new AbstractSquareItem() {
        @Override
        public void onMomentClick(Moment moment) {
            ProfileActivity.startProfileWithIds(getContext(), moment.authorInfo, getSourceType(), moment.getRealId(), moment.llsid);
        }

        @Override
        public void onMomentViewClick(Moment moment, View view) {
            // Hands the current list and whether more pages exist to MomentStore before opening
            // the slide viewer, so the viewer works from the same list.
            MomentStore.getInstance().updateMoments(momentAdapter.getList(), getSourceType(), null, !isNoMore());
            int location[] = new int[2];
            view.getLocationInWindow(location);
            // The scale-up animation starts from the clicked view's window position and size.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view, location[0], location[1], view.getWidth(), view.getHeight());
            SVSlideActivity.startSlide(getContext(), moment, getSourceType(), null, compat);
        }

        @Override
        public int getSourceType() {
            return fromType;
        }

        @Override
        public void onRetry() {
            loadData(true /* refresh */, false /* force */);
        }

        @Override
        public void onMomentDislike(Moment moment) {
            // Tells the menu whether the moment's author is the current user.
            momentActionHelper.showMomentMore(getActivity(), moment, StringUtils.equals(moment.authorInfo.getId(), KwaiApp.ME.getId()), fromType);
        }

    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging checks whether the next page is needed; settling to idle prefetches the
            // covers just past the visible range.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryLoadMore();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                prefetchCovers();
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateLineAlpha();
            updateAlpha();
            // The flag is set by OnSlideEndEvent after scrollToPosition, which only brings the
            // target into view; the first scroll callback afterwards aligns the target's top with
            // the list's top, then clears the flag.
            if (pendingScrollAdjust && pendingScrollPosition >= 0) {
                pendingScrollAdjust = false;
                int position = findFirstVisiblePosition();
                // Example: target 10 and first visible 7 give offset 3, so the child three places
                // after the first is scrolled up by its top; when the first visible position is
                // already the target, nothing moves.
                int offset = Math.abs(pendingScrollPosition - position);
                if (pendingScrollPosition < position) {
                    LogManager.logError(TAG, "onScrolled error->" + position + "," + pendingScrollPosition);
                } else if (offset == 0) {
                    LogManager.logInfo(TAG, "onScrolled first->" + position + "," + pendingScrollPosition);
                } else {
                    if (offset < recyclerView.getChildCount()) {
                        if (offset == 0 && liveEnterView != null) {
                            offset = 1;
                        }
                        // The child at index offset is taken as the target, and it is used only
                        // when that many children are laid out.
                        View view = recyclerView.getChildAt(offset);
                        int top = view.getTop();
                        LogManager.logInfo(TAG, "onScrolled top->" + top + "," + offset);
                        // Scrolling by the child's top puts that child at the top edge.
                        recyclerView.scrollBy(0, top);
                    }
                }

            }

        }
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_square_item, container, false);
        // Binding has to come before setupRecyclerView, which uses the bound views.
        ButterKnife.bind(this, rootView);
        // The check avoids a second registration when the view is recreated, since EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        LogManager.logInfo(TAG, "onCreateView");
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is intentionally not saved.
    }

    /**
     * Requests the pay balance each time it runs, and forces a reload only after at least 10
     * minutes since the last load; a load 9 minutes ago does not trigger one.
     */
    private void refreshIfStale() {
        PayStore.getInstance().getBalance2();
        if (System.currentTimeMillis() - lastLoadTime >= 10 * DateUtils.MINUTE_IN_MILLIS) {
            loadData(true, true);
        }
    }

    /**
     * Shows the loading view and starts the first non-forced refresh.
     */
    public void initLottieView() {
        ViewUtils.show(mLoadingView);
        loadData(true /* refresh */, false/* force */);
    }

    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        EventLogger.logPageShow(fromType == 1 ? "TAB_NEARBY_TALK" : "TAB_FRIEND_TALK");
        updateLiveDesc();
        updateAlpha();
        refreshIfStale();
    }


    private void setupRecyclerView() {
        // The adapter is built with fromType, so it must already hold the value set in onAttach.
        initRefreshLayout();
        momentAdapter = new SquareItemAdapter(fromType);
        layoutManager = new DecoSafeStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the two columns when gaps appear.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        layoutManager.attachRecyclerView(recyclerView);

        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 2dp on the left and right of each item, giving 4dp between columns and 2dp at the
        // outer edges, with no vertical spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.left = ScreenUtils.dpToPx(2);
                outRect.right = ScreenUtils.dpToPx(2);
            }
        });

        // The header list is null when the live header is not created.
        headerFooterAdapter = new HeaderFooterAdapter(momentAdapter, createHeaderViews(), createFooterViews());
        recyclerView.setAdapter(headerFooterAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        momentAdapter.setListener(itemListener);
    }

    private List<View> createFooterViews() {
        List<View> result = new ArrayList<>();
        // Inflated without a parent; the label stays hidden until a load reaches the end.
        View emptyFooter = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_footer, null);
        noMoreView = emptyFooter.findViewById(R.id.tv_no_more);
        noMoreView.setVisibility(View.GONE);
        result.add(emptyFooter);
        return result;
    }

    private List<View> createHeaderViews() {
        // The live header exists only on the nearby feed and only when the A/B test response turns
        // live on.
        if (fromType == 1 && RequestHelper.getAbTestResponse().openLive) {
            List<View> result = new ArrayList<>();
            liveEnterView = LayoutInflater.from(getActivity()).inflate(R.layout.item_square_live_enter, recyclerView, false);
            liveRoomView = liveEnterView.findViewById(R.id.rl_live_view);
            liveMsgRedDot = liveEnterView.findViewById(R.id.live_msg_red);
            liveDescView = (TextView) liveEnterView.findViewById(R.id.live_desc);
            liveAvatarView = (KwaiImageView) liveEnterView.findViewById(R.id.live_image_avatar);

            // Opening the live screen hides the red dot and clears the pending follow refresh
            // flag.
            ClickUtils.setClickListener(liveRoomView, v -> {
                ViewUtils.hide(liveMsgRedDot);
                LiveStore.getInstance().setPendingFollowRefresh(false);
                startActivity(new Intent(getContext(), LiveEnterActivity.class));
            });

            result.add(liveEnterView);

            // With a follow refresh pending, the dot shows and the live list is fetched, which
            // fills the description on success; otherwise the description is filled right away.
            if (LiveStore.getInstance().hasPendingFollowRefresh()) {
                ViewUtils.show(liveMsgRedDot);
                fetchLiveStatus();
            } else {
                updateLiveDesc();
            }
            return result;
        }
        return null;
    }

    private boolean hasItems() {
        return momentAdapter != null && momentAdapter.getItemCount() > 0;
    }

    /**
     * Requires laid-out children, a non-empty adapter and no pending scroll adjustment, so the
     * jump after slide end does not start paging. The next page loads once the last visible
     * position is within the last three items: with 20 items, position 17 triggers and 16 does
     * not.
     */
    protected void tryLoadMore() {
        if (layoutManager.getChildCount() > 0 && hasItems() && !pendingScrollAdjust) {
            int count = momentAdapter.getItemCount();
            int lastVisibleItemPosition = findLastVisiblePosition();
            LogManager.logInfo(TAG, "tryToLoadMore->" + count + "," + lastVisibleItemPosition);
            if (lastVisibleItemPosition > count - 4) {
                loadData(false, false);
            }
        }
    }

    /**
     * Takes the smaller of the two per-span first positions; spans at 4 and 3 give 3.
     */
    private int findFirstVisiblePosition() {
        int positions[] = new int[2];
        layoutManager.findFirstVisibleItemPositions(positions);
        int position = -1;
        for (int pos : positions) {
            if (position == -1)
                position = pos;
            position = position > pos ? pos : position;
        }
        return position;
    }

    /**
     * Takes the larger of the two per-span last positions, starting from 0, so spans at 8 and 9
     * give 9.
     */
    private int findLastVisiblePosition() {
        layoutManager.findLastVisibleItemPositions(lastPositions);
        int lastVisibleItemPosition = 0;
        for (int pos : lastPositions) {
            lastVisibleItemPosition = lastVisibleItemPosition > pos ? lastVisibleItemPosition : pos;
        }
        return lastVisibleItemPosition;
    }

    private boolean isNoMore() {
        // cursor == -1 表示没有了
        return StringUtils.equals(pageCursor, "-1");
    }


    @Override
    protected void loadData(boolean refresh, boolean force) {
        loadDataInternal(refresh, force, false);
    }

    /**
     * fromEvent is true when MomentStore asked for the page through an event, and then the result
     * or error is passed back to MomentStore.
     */
    protected void loadDataInternal(boolean refresh, boolean force, boolean fromEvent) {
        // While a load is running, any further request is dropped and the pull-to-refresh spinner
        // is stopped; only the callbacks clear isRefreshing.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        Log.d(TAG, "load->" + refresh + "," + fromEvent);
        loadingMore = false;
        isRefreshing = true;

        if (refresh) {
            // A refresh restarts the staleness timer, and the loading view appears only when there
            // is nothing on screen.
            lastLoadTime = System.currentTimeMillis();
            if (momentAdapter.getItemCount() == 0) {
                ViewUtils.show(mLoadingView);
            }
        } else {
            // pageCursor == -1 表示没有了
            if (isNoMore()) {
                LogManager.logDebug(TAG, "loadData no more return");
                // No callback will run on this path, so the flag has to be cleared here.
                isRefreshing = false;
                return;
            }
            loadingMore = true;
        }

        DataCallback callback = new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                ViewUtils.hide(mLoadingView);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                loadingMore = false;
                SquareResponse response = (SquareResponse) data;
                if (response != null) {
                    Log.d(TAG, "load end");
                    // The cursor always comes from the latest response, so a "-1" here ends paging
                    // until the next refresh.
                    pageCursor = response.nextCursor;
                    // The refresh flag tells the adapter whether to replace or append.
                    momentAdapter.setData(response.momentInfos, refresh);
                    // A load that leaves the list empty puts the adapter into its empty state.
                    if (momentAdapter.getItemCount() == 0) {
                        momentAdapter.setEmpty(true);
                    }

                    if (momentAdapter.isEmpty() || !isNoMore()) { // 有结果或结束再显示没有更多
                        ViewUtils.hide(noMoreView);
                    } else {
                        ViewUtils.show(noMoreView);
                    }

                    if (fromEvent) {
                        // Stores the updated list with the refresh flag and whether more pages
                        // exist, so the event's sender can read the new page.
                        MomentStore.getInstance().cacheMoments(momentAdapter.getList(), fromType, null, !isNoMore(), refresh);
                    }
                    // After a refresh with results, the list returns to the top and the next
                    // covers are prefetched.
                    if (refresh && momentAdapter.getItemCount() > 0) {
                        recyclerView.smoothScrollToPosition(0);
                        prefetchCovers();
                    }
                }
                updateAlpha();
                // Cleared last, and also when the response is null.
                isRefreshing = false;
            }

            @Override
            public void onDataError(Throwable error) {
                ViewUtils.hide(mLoadingView);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // With content already shown, a failure only shows a message, and only while the
                // fragment is visible; otherwise the adapter shows an error item, with a generic
                // loading-failed text when offline or for network errors.
                if (momentAdapter.getItemCount() > 0 && !momentAdapter.isEmpty()) {
                    if (isFragmentVisible()) {
                        ExceptionHandler.showErrorRes(error, R.string.square_failed);
                    }
                } else {
                    String errMessage = error.getMessage();
                    if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())
                            || ExceptionHandler.isNetworkError(error)) {
                        errMessage = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
                    }
                    momentAdapter.showError(errMessage);
                }
                if (fromEvent) {
                    MomentStore.getInstance().notifyError(fromType, null, error);
                }
                isRefreshing = false;
            }
        };
        // A refresh always asks for cursor "0"; paging sends the stored cursor. Any other fromType
        // makes no request.
        if (fromType == 1) {
            MomentStore.getInstance().loadNearbyMoments(refresh ? "0" : pageCursor, force, callback);
        } else if (fromType == 2) {
            MomentStore.getInstance().loadFollowMoments(refresh ? "0" : pageCursor, force, callback);
        }

    }

    /**
     * Fades the divider in over the first 24dp of scroll while the first visible position is below
     * 3, and keeps it opaque further down; an offset of 12dp gives alpha 0.5, and 24dp or more
     * gives 1.
     */
    private void updateLineAlpha() {
        if (layoutManager == null || mLineView == null) {
            return;
        }
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int firstVisiblePosition = findFirstVisiblePosition();
        float alpha = 1f;
        if (firstVisiblePosition < 3) {
            if (computeVerticalScrollOffset <= 0) {
                alpha = 0f;
            } else {
                alpha = Math.abs(computeVerticalScrollOffset) / (float) ScreenUtils.dpToPx(24);
                if (alpha > 1) {
                    alpha = 1f;
                }
            }
        }
        // Only writes the alpha when it changes, since this runs on every scroll step.
        if (mLineView.getAlpha() != alpha) {
            mLineView.setAlpha(alpha);
        }
    }

    /**
     * Warms the disk cache for covers from the last visible position up to, but not including,
     * min(last + 4, count - 1); last 10 with 30 items covers 10 to 13, and with 12 items only 10.
     * Nothing runs while the fragment is hidden or when the last visible position is 0.
     */
    private void prefetchCovers() {
        if (!isFragmentVisible()) return;

        int lastVisibleItemPosition = findLastVisiblePosition();
        if (lastVisibleItemPosition > 0) {
            int last = Math.min(lastVisibleItemPosition + 4, momentAdapter.getItemCount() - 1);
            for (int i = lastVisibleItemPosition; i < last; i++) {
                Moment moment = momentAdapter.getMoment(i);
                // Items with no cover or one already prefetched are skipped, and the flag keeps
                // each moment from being requested twice.
                if (moment != null && !StringUtils.isEmpty(moment.getShowImage()) && !moment.isCoverPrefetch()) {
                    moment.setCoverPrefetch(true);
                    // Covers are decoded to half the screen in each dimension.
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(moment.getShowImage()))
                            .setResizeOptions(new ResizeOptions(ScreenUtils.getScreenWidth() / 2, ScreenUtils.getScreenHeight() / 2))
                            .setRequestPriority(Priority.MEDIUM)
                            .build();
                    LogManager.logInfo(TAG, "prefetchCover: " + moment.getShowImage());
                    Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.MEDIUM);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CardLoadCallback) {
            alphaCallback = (CardLoadCallback) activity;
        }
        // The "from" argument defaults to 1 when the key is absent; without arguments fromType is
        // left unchanged.
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getInt("from", 1);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateAlpha() {
        // Acts only for a visible fragment with a host whose count is 1, setting progress 1 while
        // the list can still scroll down and 0 at the bottom.
        if (alphaCallback != null && isFragmentVisible() && alphaCallback.getCount() == 1) {
            if (recyclerView.canScrollVertically(1)) {
                alphaCallback.setProgress(1);
            } else {
                alphaCallback.setProgress(0);
            }
            return;
        }
        LogManager.logInfo(TAG, "updateAlpha not visible");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveOnlineEvent(LiveOnlineEvent event) {
        if (LiveStore.getInstance().hasPendingFollowRefresh()) {
            ViewUtils.show(liveMsgRedDot);
            updateLiveDesc();
        }
    }

    private void fetchLiveStatus() {
        // Errors are ignored, leaving the current description in place.
        LiveStore.getInstance().loadLiveListIfOpen(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                updateLiveDesc();
            }

            @Override
            public void onDataError(Throwable error) {

            }
        });
    }

    private void updateLiveDesc() {
        // Only applies on the nearby feed once the header exists. Without a first nickname, the
        // avatar is hidden and the text gets a random number from 100 to 199; otherwise it shows
        // that nickname and a 32dp avatar.
        if (fromType == 1 && liveDescView != null) {
            if (StringUtils.isEmpty(LiveStore.getInstance().getFirstNickname())) {
                ViewUtils.hide(liveAvatarView);
                int nums = 100 + random.nextInt(100);
                liveDescView.setText(ResourceUtils.getFormattedString(R.string.square_live_desc_1, nums));
            } else {
                liveDescView.setText(ResourceUtils.getFormattedString(R.string.square_live_desc_2, LiveStore.getInstance().getFirstNickname()));
                ViewUtils.show(liveAvatarView);
                AvatarLoader.setImageUrl(LiveStore.getInstance().getFirstAvatarUrl(), liveAvatarView, ScreenUtils.dpToPx(32), ScreenUtils.dpToPx(32));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder textHolder) {
        if (textHolder != null && !StringUtils.isEmpty(textHolder.text)) {
            LogManager.logDebug(TAG, "onUnbindEvent->" + textHolder.text);
            if (fromType == 2) {
                loadData(true, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent event) {
        if (event != null) {
            LogManager.logDebug(TAG, "onMomentUpdate->" + event.itemId + "," + event.status);
            if (StringUtils.isEmpty(event.itemId) || event.status != 0) {
                if (event.moment != null) {
                    momentAdapter.updateMoment(event.moment, true);
                    recyclerView.smoothScrollToPosition(0);
                }
            } else {
                momentAdapter.updateMoment(event.moment, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLikeEvent(FlagState flagState) {
        if (flagState != null) {
            if (!flagState.visible || !isFragmentVisible()) {
                LogManager.logDebug(TAG, "onMomentLikeEvent->" + flagState.text + "," + flagState.selected);
                momentAdapter.notifyItemById(flagState.text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(StringPair momentDel) {
        if (momentDel != null) {
            if (momentAdapter != null) {
                Moment moment = new Moment();
                moment.itemId = momentDel.key;
                moment.clientSeq = momentDel.value;
                momentAdapter.removeMoment(moment);
                if (momentAdapter.getItemCount() == 0) {
                    momentAdapter.setEmpty(true);
                }
            }
            tryLoadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMomentMoreEvent(StringHolder stringHolder) {
        LogManager.logDebug(TAG, "OnMomentMoreEvent->" + stringHolder.text);
        if (stringHolder != null && stringHolder.text.equals(MomentStore.buildKey(fromType, null))) {
            loadDataInternal(false, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMomentRefreshEvent(NameHolder nameHolder) {
        LogManager.logDebug(TAG, "OnMomentRefreshEvent->" + nameHolder.label);
        if (nameHolder != null && nameHolder.label.equals(MomentStore.buildKey(fromType, null))) {
            loadDataInternal(true, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSlideEndEvent(IntPair position) {
        if (position != null) {
            if (position.end == fromType) {
                LogManager.logDebug(TAG, "OnSlideEndEvent->" + position.end + "," + position.start);
                lastLoadTime = System.currentTimeMillis();
                if (position.start < momentAdapter.getItemCount()) {
                    try {
                        int first = findFirstVisiblePosition();
                        int last = findLastVisiblePosition();
                        // The live entry header shifts adapter positions by one
                        int target = liveEnterView == null ? position.start : position.start + 1;
                        LogManager.logInfo(TAG, "OnSlideEndEvent->" + first + "," + last + "," + target);
                        if (target < first || target > last) {
                            // When the target is the second moment, at position 1 without the
                            // header or 2 with it, it moves back by one; with the header, start 1
                            // gives target 2 and then 1.
                            if ((liveEnterView == null && target == 1) || (liveEnterView != null && target == 2)) {
                                target--;
                            }
                            pendingScrollPosition = target;
                            recyclerView.scrollToPosition(target);
                            pendingScrollAdjust = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Seeded from the clock; used only for the number in the live description.
     */
    Random random = new Random(System.currentTimeMillis());
    /**
     * Set by OnSlideEndEvent and cleared by the next onScrolled; while set, tryLoadMore does
     * nothing.
     */
    private boolean pendingScrollAdjust = false;
    /**
     * -1 means no target, and onScrolled skips the adjustment.
     */
    private int pendingScrollPosition = -1;
}
