/*
 * Shows a vertically scrolling list of moments in one of three modes: a feed, one user's moments,
 * or the viewer's own moments. It pages through them with a string cursor, either refreshing from
 * the start or appending as the user nears the end. loadData is the single fetch path: it blocks
 * re-entry with isRefreshing, picks a MomentStore call by mSource, and its callback updates the
 * cursor, the adapter and the empty or error state. Lifecycle, visibility and scroll callbacks
 * pause or resume the adapter and call tryPlayVideo. That method measures visible video items
 * against the list's vertical center and posts a TagTimestamp or a VideoPauseEvent over EventBus.
 * EventBus events for likes, comments, deletions, publish status and unbinding keep the list in
 * sync, and the fragment also serves as the adapter's MomentCallback for clicks.
 */
package com.valtalix.android.kinder.moments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.kwai.logger.KwaiLog;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseRefreshFragment;
import com.valtalix.android.kinder.business2.video.VideoPlayActivity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.CardLoadCallback;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.moments.data.TagTimestamp;
import com.valtalix.android.kinder.moments.event.VideoPauseEvent;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.moments.cache.MomentPrefs;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.ui.CmtInputDialog;
import com.valtalix.android.kinder.moments.ui.MomentAdapter;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.ActivityResultCallback;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentsFragment extends BaseRefreshFragment implements MomentCallback {
    /**
     * Argument keys read in onAttach(Context); EXTRA_NICK is not read anywhere in this class.
     */
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_UID = "userId";
    public static final String EXTRA_NICK = "nick";
    /**
     * Values for mSource; the feed mode also drives page logging, scroll-position saving and cache
     * restore.
     */
    public static final int SOURCE_LIST = 1;
    public static final int SOURCE_USER = 2;
    public static final int SOURCE_MINE = 3;

    /**
     * Stays SOURCE_LIST when there are no arguments or the source key is missing.
     */
    private int mSource = SOURCE_LIST;
    private LinearLayoutManager mLayoutManager;
    private MomentAdapter mAdapter;
    private String mUserId;
    /**
     * Item id that tryPlayVideo last chose to play, or null after it finds no candidate;
     * getVideoPlayId exposes it, and openPlayVideo compares against it.
     */
    private String mVideoId;
    /** The next page's cursor; "0" is the first page and "-1" means no more. */
    private String mCursor = "0";
    /**
     * True only while an append request is in flight; the adapter can read it through
     * isLoadingMore, which is why loadData and onError rebind the last item when it changes.
     */
    private boolean mIsLoadingMore;
    /**
     * Created on the first comment call and reused after that; its hint and submit listener are
     * replaced on every call.
     */
    private CmtInputDialog mInputDialog;
    /**
     * Null unless the host activity implements CardLoadCallback; showLoading, updateAlpha,
     * onResume and onShowProfile all branch on it.
     */
    private CardLoadCallback mainListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The main-screen listener is set only when the host activity implements CardLoadCallback.
        // Without it, profile clicks go to ProfileListener.
        if (activity instanceof CardLoadCallback) {
            mainListener = (CardLoadCallback) activity;
        }
    }

    /**
     * Arguments are read at attach time, before onCreateView, so mSource and mUserId are set by
     * the time initView builds the adapter.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSource = bundle.getInt(EXTRA_SOURCE, SOURCE_LIST);
            mUserId = bundle.getString(EXTRA_UID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, view);

        // The view can be recreated while this instance survives, so the check prevents a second
        // registration; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        KwaiLog.i(TAG, "onCreateView");
        initView();

        // Feed mode with a cached list shows the cache at once. Otherwise the data comes from the
        // network.
        if (mSource == SOURCE_LIST && MomentStore.getInstance().getFeedList() != null) {
            loadCacheData();
        } else {
            if (mSource != SOURCE_LIST) {
                // For user and own modes the request starts now. The spinner appears only if the
                // request is still running after 500 ms, so fast responses never flash it.
                loadData(true, true);
                MainThreadUtils.postDelayed(() -> {
                    if (isRefreshing) {
                        showLoading();
                    }
                }, 500);
            } else {
                // Feed mode without a cache waits 200 ms before its first forced refresh.
                MainThreadUtils.postDelayed(() -> loadData(true, true), 200);
            }
        }

        return view;
    }

    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        if (!visible) {
            // Passing hidden as false sends this call into the not-hidden branch of
            // onVisibleChanged. In feed mode that means the page is logged and an expired store is
            // reloaded; the adapter part then follows the fragment's real isHidden().
            onVisibleChanged(false,false);
        }
    }

    @Override
    protected void onInVisible(boolean visible) {
        super.onInVisible(visible);
        if(!visible){
            // Passing hidden as true skips the feed logging and reload branch, leaving only the
            // adapter pause or resume.
            onVisibleChanged(false,true);
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibleChanged(false,hidden);
    }

    /**
     * The hidden argument gates only the feed-mode logging and reload. Pausing or resuming the
     * adapter is decided by the fragment's own isHidden(), so the two parts can disagree with each
     * other.
     */
    public void onVisibleChanged(boolean isVisibleToUser, boolean hidden) {
        KwaiLog.d(TAG, "onVisibleChanged->" + hidden);
        if (!hidden) {
            if (mSource == SOURCE_LIST) {
                EventLogger.logPage("TAB_FRIEND_TALK");
                // Clears the flag that onResult sets when new moments arrive while this list is
                // out of view.
                MessageStore.getInstance().setHasNewMoment(false);
                if (MomentStore.getInstance().isExpired()) {
                    loadData(true, true);
                }
            }
        }

        if (mAdapter != null) {
            if (isHidden()) {
                mAdapter.pause();
            } else {
                updateAlpha();
                mAdapter.resume();
                // A first visible position of -1 means nothing is laid out yet, so playback is
                // tried again after a delay instead of measuring an empty layout.
                if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() == -1) {
                    playVideo();
                } else {
                    tryPlayVideo();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KwaiLog.d(TAG, "onResume->" + isVisible());
        // The page is logged and an expired store reloaded only in feed mode, inside a
        // CardLoadCallback host, while visible and when the host's getCount() returns 2.
        if (isVisible() && mSource == SOURCE_LIST && mainListener != null && mainListener.getCount() == 2) {
            EventLogger.logPage("TAB_FRIEND_TALK");
            if (MomentStore.getInstance().isExpired()) {
                loadData(true, true);
            }
        }

        // Resuming playback needs both a built adapter and a visible fragment; onPause below
        // pauses it without either check except for the null adapter.
        if (mAdapter != null && isVisible()) {
            mAdapter.resume();
            tryPlayVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }

    private void initView() {
        initRefreshLayout();
        // The adapter receives this fragment as its MomentCallback and the current mode, so
        // mSource must already be set.
        mAdapter = new MomentAdapter(this, mSource, false);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                boolean fullMode = false;
                if (!fullMode) {
                    // Each card gets 8 dp above it and on both sides. Only the last adapter
                    // position gets 8 dp below, so neighbouring cards are separated by one 8 dp
                    // gap rather than two.
                    outRect.top = ViewVisibilityUtils.dip2px(8.0f);
                    outRect.left = ViewVisibilityUtils.dip2px(8.0f);
                    outRect.right = ViewVisibilityUtils.dip2px(8.0f);
                    if (position == mAdapter.getItemCount() - 1) {
                        outRect.bottom = ViewVisibilityUtils.dip2px(8.0f);
                    } else {
                        outRect.bottom = 0;
                    }
                } else {
                    if (position == 0) {
                        outRect.top = ViewVisibilityUtils.dip2px(12.0f);
                    } else {
                        outRect.top = 0;
                    }
                    if (position == mAdapter.getItemCount() - 1) {
                        outRect.bottom = 0;
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private boolean isReadyLoadMore() {
        // An empty adapter never triggers load-more; in that state only refreshes fetch data.
        return mAdapter != null && mAdapter.getItemCount() > 0;
    }

    protected void tryToLoadMore() {
        if (mLayoutManager.getChildCount() > 0 && isReadyLoadMore()) {
            int count = mAdapter.getItemCount();
            int last = mLayoutManager.findLastVisibleItemPosition();
            KwaiLog.i(TAG, "tryToLoadMore->" + count + "," + last);
            // Loads when the last visible position is among the final three. With count 20, a last
            // visible position of 16 does not load (16 > 16 is false), but 17 does. loadData
            // itself returns early once the cursor is "-1".
            if (last > count - 4) {
                loadData(false, false);
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Both loading more and choosing a video wait for scrolling to stop, so neither runs
            // on every frame of a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                tryToLoadMore();
                tryPlayVideo();
            }
            // On each scroll state change in feed mode, the first child's adapter position and top
            // offset are saved in MomentStore; loadCacheData reads them back to restore the
            // position.
            if (mLayoutManager != null && mSource == SOURCE_LIST) {
                View view = mLayoutManager.getChildAt(0);
                if (view != null) {
                    int offset = view.getTop();
                    int pos = mLayoutManager.getPosition(view);
                    MomentStore.getInstance().setPosition(pos, offset);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll step, keeping the title line's alpha and the host's progress in
            // step with the list.
            updateTitleLine();
            updateAlpha();
        }
    };

    private void loadCacheData() {
        List<Moment> list = MomentStore.getInstance().getFeedList();
        // Size is taken from the cached list, so the restored position below is checked against
        // the cache, not against the adapter count that includes published moments.
        int size = list.size();
        mCursor = MomentStore.getInstance().getNextCursor();
        // The publish manager's moments are set before the cached feed is applied; onResult keeps
        // the same order on refresh.
        mAdapter.setMoments(MomentPublishManager.getInstance().getMoments());
        mAdapter.refreshMoments(list, true);

        boolean recent = MomentPrefs.getInstance().isRecent();

        // An empty result switches the adapter to search mode, as after every load that leaves the
        // list empty.
        if (mAdapter.getItemCount() == 0) {
            mAdapter.setSearchMode(true);
        } else if (recent) {
            // The scroll position is restored only when MomentPrefs reports recent data. The
            // restore waits 200 ms and checks that the activity is still alive. A saved position
            // of 5 with 3 cached items is ignored.
            MainThreadUtils.postDelayed(() -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    int pos = MomentStore.getInstance().getLastPos();
                    if (pos >= 0 && pos < size && mLayoutManager != null) {
                        mLayoutManager.scrollToPositionWithOffset(pos, MomentStore.getInstance().getLastOffset());
                    }
                }
            }, 200);
        }

        // The cache is only a placeholder when it is expired or not recent; a forced refresh
        // replaces it after 200 ms.
        if (MomentStore.getInstance().isExpired() || !recent) {
            MainThreadUtils.postDelayed(() -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loadData(true, true);
                }
            }, 200);
        }
    }

    @Override
    protected void loadData(boolean refresh, boolean force) {
        KwaiLog.i(TAG, "loadData->" + refresh);
        // Only one request runs at a time. A call made while one is in flight only stops the
        // pull-to-refresh spinner and is dropped, not queued.
        if (isRefreshing) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        mIsLoadingMore = false;
        // Set before the request and cleared at the end of both callbacks and on the no-more early
        // return, so the guard above cannot stay stuck from these paths.
        isRefreshing = true;
        if (refresh) {
            // A refresh always restarts from the first page cursor.
            mCursor = "0";
        } else {
            if (showNoMore()) {
                KwaiLog.d(TAG, "loadData no more return");
                isRefreshing = false;
                return;
            }
            mIsLoadingMore = true;
            // Rebinds the last item so the adapter sees isLoadingMore as true before the request
            // starts.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }

        LiveCallback callback = new LiveCallback() {
            @Override
            public void onResult(Object result) {
                hideLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                mIsLoadingMore = false;
                MomentResponse response = (MomentResponse) result;
                if (response != null) {
                    // The server's cursor replaces the local one; once it is "-1", showNoMore
                    // stops further appends.
                    mCursor = response.nextCursor;
                    // Users' lists skip the publish manager's moments; other modes reset them
                    // first on a refresh and then apply the server list with the refresh flag.
                    if (mSource != SOURCE_USER && refresh) {
                        mAdapter.setMoments(MomentPublishManager.getInstance().getMoments());
                    }
                    mAdapter.refreshMoments(response.momentInfos, refresh);
                    // A non-empty result schedules playback through the 500 ms delay so the new
                    // rows are laid out before measuring.
                    if (mAdapter.getItemCount() == 0) {
                        mAdapter.setSearchMode(true);
                    } else {
                        playVideo();
                    }
                    // In own mode the host is cast to UserMomentsActivity to show the liked count,
                    // which is sent only when positive and only on a refresh.
                    if (refresh && mSource == SOURCE_MINE && response.momentLikedCnt > 0 && getActivity() != null) {
                        ((UserMomentsActivity) getActivity()).updateMomentCount(response.momentLikedCnt);
                    }
                    // New moments that arrive while this list is out of view set the new-moment
                    // flag; onVisibleChanged clears it again in feed mode.
                    if (response.newMomentCnt > 0 && !isVisible()) {
                        MessageStore.getInstance().setHasNewMoment(true);
                    }
                }
                // Cleared even when the response is null, so a null result still releases the
                // re-entry guard.
                isRefreshing = false;
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed append clears its flag and rebinds the last item, if there is one, so
                // the adapter stops showing the loading state.
                if (mIsLoadingMore) {
                    mIsLoadingMore = false;
                    if (mAdapter.getItemCount() > 0)
                        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                }
                if (mSource != SOURCE_USER && refresh) {
                    mAdapter.setMoments(MomentPublishManager.getInstance().getMoments());
                }
                // With content already on screen, the error shows as a message, and in feed mode
                // only while visible. An empty or search-mode list instead puts the error text
                // into the adapter through setSearchKeyword.
                if (mAdapter.getItemCount() > 0 && !mAdapter.isSearchMode()) {
                    if (isVisible() || mSource != SOURCE_LIST) {
                        ExceptionHandler.showErrorRes(throwable, R.string.moments_get_failed);
                    }
                } else {
                    String keyword = throwable.getMessage();
                    // The throwable's own message is replaced by the generic loading-fail string
                    // when the device is offline or ErrorHandler classes the error as a network
                    // one.
                    if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext()) || ErrorHandler.isNetworkError(throwable)) {
                        keyword = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
                    }
                    mAdapter.setSearchKeyword(keyword);
                }
                isRefreshing = false;
            }
        };
        // The current adapter count is passed with the cursor. The same callback serves all three
        // MomentStore calls.
        if (mSource == SOURCE_MINE) {
            MomentStore.getInstance().getMineMoments(mCursor, force, mAdapter.getItemCount(), callback);
        } else if (mSource == SOURCE_USER) {
            MomentStore.getInstance().getUserMoments(mUserId, mCursor, force, mAdapter.getItemCount(), callback);
        } else {
            MomentStore.getInstance().getFeedMoments(mCursor, force, mAdapter.getItemCount(), callback);
        }
        Bundle bundle = new Bundle();
        // Type is 1 for a forced refresh, 2 for an unforced refresh and 3 for an append; for
        // example refresh true and force false gives 2.
        bundle.putInt("type", refresh ? force ? 1 : 2 : 3);
        bundle.putInt("source", mSource);
        EventLogger.logEvent("REFRESH_FRIEND_TALK", bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in onCreateView, so events stop reaching a fragment
            // whose views are gone.
            EventBus.getDefault().unregister(this);
        }
        if (mAdapter != null) {
            // Released here because the adapter is built again by initView when the view is
            // recreated.
            mAdapter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(UserBatch event) {
        if (event != null && event.users != null && event.users.size() == 1) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        // The event text is compared with mUserId. When it matches in user mode, the host activity
        // closes; in feed mode any non-empty text forces a refresh.
        if (event != null && !StringUtils.isEmpty((CharSequence) event.text)) {
            KwaiLog.d(TAG, "onUnbindEvent->" + event.text);
            if (mSource == SOURCE_USER && StringUtils.equals((CharSequence) mUserId, (CharSequence) event.text)) {
                getActivity().finish();
            }
            if (mSource == SOURCE_LIST) {
                loadData(true, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent event) {
        if (event != null) {
            KwaiLog.d(TAG, "onMomentUpdate->" + event.itemId + "," + event.status);
            // Users' lists ignore publish status. A non-empty itemId with status 0 updates the
            // moment in place, and in own mode also raises the host's count.
            if (mSource != SOURCE_USER) {
                if (!StringUtils.isEmpty((CharSequence) event.itemId) && event.status == 0) {
                    mAdapter.updateMoment(event.moment);
                    if (mSource == SOURCE_MINE) {
                        ((UserMomentsActivity) getActivity()).adjustMomentCount(true);
                    }
                } else if (event.moment != null && !mAdapter.containsMoment(event.moment)) {
                    List<Moment> list = MomentPublishManager.getInstance().getMoments();
                    if (!CollectionUtils.isEmpty(list)) {
                        mAdapter.setMoments(list);
                    }
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLike(FlagState event) {
        if (event != null && !StringUtils.isEmpty((CharSequence) event.text)) {
            // The event text is used as the item id to fetch the current moment from MomentStore
            // before it is handed to the adapter.
            Moment moment = MomentStore.getInstance().getMoment(event.text);
            mAdapter.updateMoment(moment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentCmt(CommentHolder event) {
        if (event != null && !StringUtils.isEmpty((CharSequence) event.content)) {
            KwaiLog.d(TAG, "MomentCmtEvent->" + event.content);
            // The event's content field is passed to getMoment as the lookup key.
            Moment moment = MomentStore.getInstance().getMoment(event.content);
            mAdapter.updateMoment(moment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(StringPair event) {
        if (event != null) {
            if (mAdapter != null) {
                // A Moment carrying only the item id and client sequence is built to hand both
                // keys to removeMoment.
                Moment moment = new Moment();
                moment.itemId = event.key;
                moment.clientSeq = event.value;
                mAdapter.removeMoment(moment);
                if (mAdapter.getItemCount() == 0) {
                    mAdapter.setSearchMode(true);
                }
            }
            // In own mode the host's count is lowered, and tryToLoadMore may page in more once the
            // list has shrunk near its end.
            if (mSource == SOURCE_MINE) {
                ((UserMomentsActivity) getActivity()).adjustMomentCount(false);
                tryToLoadMore();
            }
        }
    }

    @Override
    public void onShowProfile(String userId) {
        if (getActivity() != null) {
            // A CardLoadCallback host takes precedence and gets the user id with code 3; otherwise
            // a ProfileListener host, if any, opens the profile.
            if (mainListener != null) {
                mainListener.showMessage(userId, 3);
            } else if (getActivity() instanceof ProfileListener) {
                ((ProfileListener) getActivity()).showProfile(userId);
            }
        }
    }

    @Override
    public void openMomentDetail(String itemId) {
        MomentDetailActivity.open(getActivity(), itemId);
    }

    @Override
    public void deleteMoment(String itemId, String clientSeq) {
        KwaiLog.d(TAG, "deleteMoment->" + itemId + "," + clientSeq);
        // Nothing is removed here. The deletion reaches the adapter through onMomentDel when this
        // fragment receives its own posted StringPair, along with any other subscriber.
        EventBus.getDefault().post(new StringPair(itemId, clientSeq));
    }

    @Override
    public boolean isDetail() {
        // Always false, marking this as the list view rather than a single-moment view.
        return false;
    }

    @Override
    public void comment(String itemId, Bundle extra) {
        if (mInputDialog == null) {
            mInputDialog = new CmtInputDialog();
        }
        mInputDialog.setHint(KwaiApp.getAppContext().getString(R.string.say_something));
        // A new listener is set on every call, so a reused dialog submits with this call's itemId
        // and extra, not a previous one's.
        mInputDialog.setSubmitListener(new CmtInputDialog.OnSubmitListener() {
            @Override
            public void onSubmit(String content) {
                KwaiLog.i(TAG, "comment itemId=" + itemId);
                MomentStore.getInstance().commentMoment(itemId, content, extra);
            }
        });
        mInputDialog.show(getActivity().getSupportFragmentManager(), "moment_cmt");
    }

    @Override
    public boolean showNoMore() {
        // True only when the cursor is exactly "-1"; the initial "0" and any other value allow
        // loading.
        return StringUtils.equals((CharSequence) mCursor, (CharSequence) "-1");
    }

    @Override
    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    @Override
    public void previewImage(List<String> imageList, int position, View view, int padding, int radius) {
        PhotoPreviewActivity.startPreview(getActivity(), imageList, position, view, padding, radius);
    }

    @Override
    public int getSource() {
        return mSource;
    }

    public void slideToTop() {
        // Does nothing before the view exists or while the list is empty.
        if (recyclerView != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public String getVideoPlayId() {
        return mVideoId;
    }

    @Override
    public void openPlayVideo(Moment moment, View cover, long position) {
        // The player's result is forwarded only when it returns RESULT_OK with data. A missing
        // seek extra gives -1.
        VideoPlayActivity.start(getActivity(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(int result, Intent data) {
                if (result == Activity.RESULT_OK && data != null) {
                    long position = data.getLongExtra("video_seek_ts", -1);
                    // The TagTimestamp with the returned seek time is posted only if this moment
                    // is still the one chosen for inline play.
                    if (StringUtils.equals((CharSequence) mVideoId, (CharSequence) moment.itemId)) {
                        EventBus.getDefault().post(new TagTimestamp(moment.itemId, position));
                    }
                }
            }
        }, moment, 0, cover, position);
    }

    /**
     * Alpha is 0 while the first item's top is below the list top. As the list scrolls up it grows
     * with the scrolled distance and reaches 1 after 24 dp. Where 24 dp is 72 px, a top of -36
     * gives 0.5.
     */
    private void updateTitleLine() {
        float alpha = 0;
        if (mLayoutManager != null && mLineView != null) {
            if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                View view = mLayoutManager.findViewByPosition(0);
                if (view != null) {
                    float top = view.getTop();
                    if (top > 0) {
                        alpha = 0f;
                    } else {
                        alpha = Math.abs(top) / DisplayUtils.dip2px(24f);
                        if (alpha > 1) {
                            alpha = 1;
                        }
                    }
                } else {
                    // Position 0 reported as first visible but with no view found is treated as
                    // fully scrolled, like any later first position.
                    alpha = 1;
                }
            } else {
                alpha = 1;
            }
            mLineView.setAlpha(alpha);
        }
    }

    private void updateAlpha() {
        if (mainListener != null && isVisible() && mainListener.getCount() == 2) {
            KwaiLog.i(TAG, "updateAlpha visible");
            // The host's progress is 1 while the list can still scroll down and 0 at the bottom;
            // it is set only when this fragment is visible in a CardLoadCallback host whose
            // getCount() is 2.
            if (recyclerView.canScrollVertically(1)) {
                mainListener.setProgress(1f);
            } else {
                mainListener.setProgress(0f);
            }
        } else {
            KwaiLog.i(TAG, "updateAlpha not visible");
        }
    }

    @Override
    public void showLoading() {
        // Inside a CardLoadCallback host, the spinner is shown only when visible and index 2. Other
        // hosts always show it.
        if(mainListener != null){
            if(isVisible() && mainListener.getCount() == 2){
                super.showLoading();
            }
        }else{
            super.showLoading();
        }
    }

    public void playVideo() {
        // The 500 ms delay lets new or restored rows finish layout before tryPlayVideo measures
        // them.
        MainThreadUtils.postDelayed(() -> tryPlayVideo(), 500);
    }

    private void tryPlayVideo() {
        // Nothing is chosen and nothing is posted while hidden, empty or while LiveWindowService
        // is running, so the current video state is left as it is.
        if (mLayoutManager == null || !isVisible() || mAdapter.getItemCount() == 0 || LiveWindowService.isRunning()) {
            return;
        }

        int start = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        KwaiLog.i(TAG, "tryPlayVideo->" + start + "," + end);
        // Before layout the positions can be -1; clamping keeps the loop over at least position 0.
        if (start < 0) {
            start = 0;
        }
        if (end < start) {
            end = start;
        }

        boolean hasPlaying = false;
        for (int i = start; i <= end; i++) {
            VideoShowPart current = getVideoShowPart(i);
            VideoShowPart next = getVideoShowPart(i + 1);
            KwaiLog.i(TAG, "tryPlayVideo->" + current + next);
            // Non-video items keep the default alpha of 0, so only video items whose view is on
            // screen can be chosen.
            if (current.alpha == 0) {
                continue;
            }

            // An item wins when it is at least as close to the list center as the next item,
            // unless the next is the last item and fully visible. With a list height of 1000, a
            // video at top 100 and height 400 has a distance of min(400, 0) = 0. A following
            // non-video item keeps the screen height as its distance, so the first video wins.
            if (current.centerDistance <= next.centerDistance && (!next.isLastItem || next.alpha != 1)) {
                Moment moment = mAdapter.getMoment(i);
                if (moment != null) {
                    mVideoId = moment.itemId;
                    hasPlaying = true;
                    EventBus.getDefault().post(new TagTimestamp(moment.itemId));
                    KwaiLog.i(TAG, "tryPlayVideo play->" + i + "," + mVideoId);
                    break;
                }
            }
        }
        // No candidate qualified, so the current play id is cleared and a VideoPauseEvent is posted.
        if (!hasPlaying) {
            mVideoId = null;
            EventBus.getDefault().post(new VideoPauseEvent());
        }
    }

    /**
     * Coordinates are window positions taken relative to the refresh layout's top. An index that
     * is not a video item or has no view keeps the defaults: alpha 0 and the screen height as its
     * distance.
     */
    private VideoShowPart getVideoShowPart(int index) {
        VideoShowPart videoShowPart = new VideoShowPart();
        if (refreshLayout != null) {
            int[] listLoc = new int[2];
            refreshLayout.getLocationInWindow(listLoc);
            int listHeight = refreshLayout.getMeasuredHeight();
            KwaiLog.i(TAG, "getVideoShowPart refreshLayout->" + listLoc[1] + "," + listHeight);
            // Set for any index before the type check, so a non-video last item still has the flag
            // that the check in tryPlayVideo reads.
            videoShowPart.isLastItem = (index == mAdapter.getItemCount() - 1);
            // view type 4 is a video item
            if (mAdapter.getItemViewType(index) == 4) {
                KwaiLog.i(TAG, "getVideoShowPart index->" + index);
                View view = mLayoutManager.findViewByPosition(index);
                if (view != null) {
                    View videoView = view.findViewById(R.id.fl_type_layout);
                    int[] videoLoc = new int[2];
                    videoView.getLocationInWindow(videoLoc);
                    int videoHeight = videoView.getMeasuredHeight();
                    int videoTop = videoLoc[1] - listLoc[1];
                    videoShowPart.inTopHalf = videoTop < listHeight / 2;
                    KwaiLog.i(TAG, "getVideoShowPart videoTop->" + videoTop + "," + videoHeight);
                    // The distance is measured from the list center to the nearer of the video's
                    // top and bottom edges, not to the video's own center.
                    int topDelta = Math.abs(listHeight / 2 - videoTop);
                    int bottomDelta = Math.abs(listHeight / 2 - (videoTop + videoHeight));
                    KwaiLog.i(TAG, "getVideoShowPart delta->" + topDelta + "," + bottomDelta);
                    videoShowPart.centerDistance = Math.min(topDelta, bottomDelta);
                    // Alpha is the visible share of the video's height. It is 0 when the bottom is
                    // within 10 dp of the list top or the top is at or past the list bottom. A top
                    // of -100 with height 400 gives 300/400 = 0.75, and a top of 800 in a
                    // 1000-high list gives 200/400 = 0.5.
                    if (videoTop + videoHeight < DisplayUtils.dip2px(10) || videoTop >= listHeight) {
                        videoShowPart.alpha = 0;
                    } else if (videoTop < 0) {
                        videoShowPart.alpha = (videoTop + videoHeight) * 1f / videoHeight;
                    } else {
                        videoShowPart.alpha = (listHeight - videoTop) * 1f / videoHeight;
                    }

                    // A video that fits wholly inside the list computes above 1: a top of 100 in a
                    // 1000-high list with height 400 gives 900/400. The value is capped at 1 so
                    // the fully-visible check in tryPlayVideo can match.
                    if (videoShowPart.alpha > 1) {
                        videoShowPart.alpha = 1f;
                    }
                }
            }
        }
        return videoShowPart;
    }

    /**
     * Holds one item's measurement for tryPlayVideo. The default distance of the screen height
     * makes unmeasured items lose every comparison against a measured video.
     */
    private static class VideoShowPart {
        float alpha;
        boolean inTopHalf;
        int centerDistance = DisplayUtils.getScreenHeight();
        boolean isLastItem = false;

        @Override
        public String toString() {
            return alpha + "," + centerDistance + ";";
        }
    }
}
