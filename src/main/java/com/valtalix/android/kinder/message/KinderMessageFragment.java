/*
 * Runs the chat tab: a conversation list built by pairing the IM conversation stream with a
 * notification message, plus a header holding a recent-match strip, a tip banner and a
 * connection-failure banner. loadData asks MessageStore for the match list through matchListener;
 * that callback fills mRecentUsers, sets readyRefreshing and calls refresh. refresh runs
 * MessagePageList, and appendPage then calls updateRecentMatch, which drops recent users who
 * already have a conversation. Two flags, getRecentOk and getMsgListOk, must both be set before
 * the loading view is hidden and a one-time timing event is sent. EventBus handlers, registered in
 * onCreateView and unregistered in onDestroyView, react to account, connection, user-info, payment
 * and conversation events by refreshing the list or updating single rows.
 */
package com.valtalix.android.kinder.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.allarex.pagelist.PageList;
import com.allarex.retrofit.AbstractPageList;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.CardLoadCallback;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.ConversationObservable;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.model.ChatMessageHolder;
import com.valtalix.android.kinder.message.notification.NotificationManager2;
import com.valtalix.android.kinder.message.recentlike.model.LikeRecentModel;
import com.valtalix.android.kinder.message.ui.ConversationAdapter;
import com.valtalix.android.kinder.message.ui.ProfileListener;
import com.valtalix.android.kinder.message.wrapper.IntHolder;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.holder.EmptyConfig;
import com.valtalix.android.kinder.model.holder.LabelHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.pay.FlagHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.RecyclerListFragment;
import com.valtalix.android.kinder.widget.recycler.RecyclerTipsPresenter;
import com.valtalix.android.kinder.widget.tips.TipsCallback;
import com.valtalix.android.kinder.widget.tips.TipsType;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ProfileListener so the conversation adapter, built with this as its listener, can
 * open a user's profile.
 */
public class KinderMessageFragment extends RecyclerListFragment<ChatMessageHolder> implements ProfileListener {

    /**
     * Header view inflated in onCreateHeaderViews. It holds the tip banner, the connection-failure
     * text and the recent-match strip with its empty view.
     */
    View mRecentMatchLayout;

    TextView mRecentMatchNumTv;

    // ++++ 消息界面 部分
    private View mLineView;

    private TextView mTipText;

    private View mTipLayout;

    /**
     * Host activity, set only when it implements CardLoadCallback. While it is null, showLoading,
     * the refetch in onResume and updateAlpha do nothing.
     */
    private CardLoadCallback mainListener;

    private View mTvConnectFail;

    /**
     * Largest number of recent users handed to the strip. For example, 20 recent users give a
     * strip of the first 15.
     */
    private final int RECENT_LIMIT = 15;

    /**
     * Full recent-match list from the last successful match callback, reduced by updateRecentMatch
     * and onConversationChanged. The wrapper synchronizes each single call.
     */
    private List<User> mRecentUsers = Collections.synchronizedList(new ArrayList<User>());

    private RecyclerTipsPresenter mTipsHelper;

    /**
     * Created at field initialization so the item decoration, onCreateAdapter and the event
     * handlers all use this one instance.
     */
    private ConversationAdapter mConversationAdapter = new ConversationAdapter(this);
    @Override
    public void onShowProfile(String uid) {
        // Called by the conversation adapter through ProfileListener. It passes the fixed value 10
        // as the third argument.
        ProfileActivity.startProfile(getContext(), uid, 10);
    }

    /**
     * Host hook fed by setConnectState. It receives true only for connection level 1 and false for
     * every other level.
     */
    public interface ConnectStateListener {
        void onConnectStateChanged(boolean isConnected);
    }

    private ConnectStateListener connectListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other activity leaves mainListener null.
        if (activity instanceof CardLoadCallback) {
            mainListener = (CardLoadCallback) activity;
        }
    }

    /**
     * Set this before onCreateHeaderViews runs; otherwise the first setConnectState call made
     * there reports to nobody.
     */
    public void setConnectListener(ConnectStateListener connectListener) {
        this.connectListener = connectListener;
    }

    // ---- 消息界面 部分
    @Override
    protected int getLayoutResId() {
        return R.layout.kinder_message_fragment;
    }

    // 去取官方关注状态
    private IntentResultCallback mWebCallback = new IntentResultCallback() {
        @Override
        public void onResult(int requestCode, Intent data) {

            RequestHelper.checkWechatFollow(new DataCallback() {
                @Override
                public void onDataSuccess(Object o) {
                    boolean isFollow = (boolean) o;
                    if (isFollow) {
                        ViewUtils.hide(mTipLayout);
                    }
                }

                @Override
                public void onDataError(Throwable error) {
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again after onDestroyView has unregistered. EventBus throws if an
        // object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Divider line whose alpha onScrolledInner changes as the list scrolls.
        mLineView = view.findViewById(R.id.view_top_line);

        LogManager.logDebug(TAG, "onCreateView");
        return view;
    }

    /**
     * Chooses what the shared banner shows. If push is enabled the banner is hidden. Otherwise,
     * when HomeStore allows it, the banner is shown with a click that opens the push dialog. The
     * follow prompt is checked only afterwards, so it can claim the banner only when the push tip
     * did not.
     */
    private void updateTipView(boolean needWx) {
        if (PushNotificationUtils.areNotificationsEnabled2()) {
            ViewUtils.hide(mTipLayout);
        } else if (HomeStore.getInstance().shouldShowMsgTip()) {
            ViewUtils.show(mTipLayout);

            // Both the banner click and the close button record the tip as shown in HomeStore, and
            // each click replaces any handler set before.
            ClickUtils.setOnClick(mTipLayout, v -> {
                PushNotificationUtils.showPushDialog(this);
                HomeStore.getInstance().markMsgTipShown();
            });

            ClickUtils.setOnClick(mTipLayout.findViewById(R.id.iv_notify_close), v -> {
                ViewUtils.hide(mTipLayout);
                HomeStore.getInstance().markMsgTipShown();
            });
        }

        // Needs mTipLayout, so this runs only after onCreateHeaderViews has assigned it. All five
        // conditions must hold: needWx is true, the banner is not visible, the user is male, the
        // wechatNotice flag is on and HomeStore allows the notice.
        if (needWx && mTipLayout.getVisibility() != View.VISIBLE
                && KwaiApp.ME.gender == User.Gender.MALE && RequestHelper.getAbTestResponse().wechatNotice && HomeStore.getInstance().shouldShowWxNotify()) {
            requestWxState();
        }
    }

    private void requestWxState() {
        // The 200 ms delay and the activity check before the request stop the work when the screen
        // has closed in the meantime.
        HandlerUtils.postDelayed(() -> {
            if (getActivity() == null || getActivity().isFinishing())
                return;

            RequestHelper.checkWechatFollow(new DataCallback() {
                @Override
                public void onDataSuccess(Object o) {

                    // The follow check answers asynchronously, so the activity is checked again
                    // before the views are touched.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    boolean isFollow = (boolean) o;
                    if (!isFollow) {
                        ViewUtils.show(mTipLayout);

                        // Reuses the push banner: it swaps the text and replaces both click
                        // handlers that updateTipView may have set.
                        mTipText.setText(R.string.message_notify_wx_tip);
                        ClickUtils.setOnClick(mTipLayout, v -> {
                            HomeStore.getInstance().markWxNotifyShown();
                            ActivityLauncher.openWebPageWithCallback(getContext(),
                                    UrlBuilder.buildUrl("/html/kinder/app/wechat-notice/index.html"),
                                    mWebCallback);
                        });

                        ClickUtils.setOnClick(mTipLayout.findViewById(R.id.iv_notify_close), v -> {
                            ViewUtils.hide(mTipLayout);
                            HomeStore.getInstance().markWxNotifyShown();
                        });
                    }
                }

                @Override
                public void onDataError(Throwable error) {
                }
            });

        }, 200);
    }

    // 处理消息开关未打开
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 re-evaluates the banner. needWx is false, so no follow check
        // starts from here.
        if (100 == requestCode) {
            updateTipView(false);
        }
    }

    // 消息push开关监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySetEvent(EmptyConfig event) {
        updateTipView(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getTipsHelper() != null) {
            getTipsHelper().onError();
        }

        initViews();

        // Runs after initViews so the list has its layout manager before any data arrives.
        loadData();
    }

    private void initViews() {
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));

        // Bottom spacing chosen by adapter position: 16dp when the position equals the adapter's
        // item count, 8dp at position 0, and 0 otherwise. For example, the child at position 0
        // gets 8dp below it.
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int itemCount = parent.getChildAdapterPosition(view);
                if (itemCount == mConversationAdapter.getItemCount()) {
                    outRect.bottom = ViewUtils.dpToPx(16);
                } else if (itemCount == 0) {
                    outRect.bottom = ViewUtils.dpToPx(8);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
    }

    /**
     * Shared by loadData, onVisibleChanged and onResume for both cached and server match lists. On
     * success it replaces mRecentUsers and rebuilds the conversation page. On error it marks the
     * match step done and rebuilds only if no rebuild has happened yet.
     */
    private DataCallback matchListener = new DataCallback() {

        @Override
        public void onDataSuccess(Object data) {

            LogManager.logDebug(TAG, "getNewMatchList onDataSuccess");

            if (getActivity() == null || getActivity().isFinishing())
                return;

            // Must be set before refresh(), because isReadyRefreshing returns this flag.
            readyRefreshing = true;
            List<User> recentUsers = (List<User>) data;

            // Clearing first means a null or empty result empties the strip instead of keeping old
            // users.
            mRecentUsers.clear();
            if (!CollectionUtils.isEmpty(recentUsers)) {
                mRecentUsers.addAll(recentUsers);
            }

            getRecentOk = true;
            checkFinish(true);
            // cancel() before refresh() stops any page load already running before a new one
            // starts.
            cancel();
            refresh();
        }

        @Override
        public void onDataError(Throwable error) {
            getRecentOk = true;
            checkFinish(false);
            // Only the first failure triggers a rebuild; later failures keep the list as it is.
            if (!readyRefreshing) {
                readyRefreshing = true;
                cancel();
                refresh();
            }


        }
    };

    /**
     * Ignored unless vipOpen is on. A LikeRecentModel result is stored on the strip adapter, and
     * the strip and its title are shown if hidden. Other data types are ignored.
     */
    private DataCallback requestLikeCountListener = new DataCallback() {
        @Override
        public void onDataSuccess(Object data) {
            if (!RequestHelper.getAbTestResponse().vipOpen) {
                return;
            }
            if (data instanceof LikeRecentModel) {
                mRecentUserAdapter.setLikeModel((LikeRecentModel) data);
                if (!ViewUtils.isVisibleView(mRecentUserRv)) {
                    ViewUtils.showAll(new View[]{mRecentUserRv, mRecentMatchNumTv});
                }
            }
        }

        @Override
        public void onDataError(Throwable error) {

        }
    };

    // +++ 消息监听
    private void loadData() {
        LogManager.logDebug(TAG, "-----loadData-----");
        // Start time for the duration that checkFinish reports.
        loadStartTime = System.currentTimeMillis();

        // The cache is tried first. Only when it does not load is the loading view shown and the
        // server asked. Both paths report to matchListener.
        boolean loadOk = MessageStore.getInstance().loadCachedMatchList(matchListener);
        if (!loadOk) {
            showLoading();
            MessageStore.getInstance().fetchMatchListFromServer(matchListener, true, true);
        }

        MessageStore.getInstance().fetchLikeMeCount(true, requestLikeCountListener);
    }

    @Override
    public void showLoading() {
        // Loading is shown only while the fragment is visible and the host reports a count of 2.
        if (isVisible() && mainListener != null && mainListener.getCount() == 2) {
            super.showLoading();
        }
    }

    /**
     * Set once the timing event is sent; it is never reset, so the event is sent once per fragment
     * instance.
     */
    private boolean isReport;
    private long loadStartTime;

    /**
     * getRecentOk and getMsgListOk are never reset. Once both are true, every later checkFinish
     * call hides the loading view again.
     */
    private boolean getRecentOk;
    private boolean getMsgListOk;

    @Override
    public void onFinishLoading(boolean isFirstLoad, boolean isEmpty) {
        super.onFinishLoading(isFirstLoad, isEmpty);
        getMsgListOk = true;
        checkFinish(true);
    }

    @Override
    public void onError(boolean isFirstLoad, Throwable e) {
        super.onError(isFirstLoad, e);
        // Only an error with a non-null Throwable marks the message list as done.
        if (e != null) {
            getMsgListOk = true;
            checkFinish(false);
        }
    }

    /**
     * Acts only when both the match step and the message list step have finished. The ok value of
     * the call that completes the pair sets the result: 1 for success, 2 for failure. For example,
     * if the match list succeeds and the message list then fails, the result is 2.
     */
    private void checkFinish(boolean ok) {
        if (getRecentOk && getMsgListOk) {

            hideLoading();

            if (!isReport) {
                isReport = true;

                Bundle bundle = new Bundle();
                bundle.putLong("times", System.currentTimeMillis() - loadStartTime);
                bundle.putInt("result", ok ? 1 : 2);

                Kanas.get().addTaskEvent("MESSAGE_MATCH_RESULT", bundle);
            }

        }
    }

    // --- 数据接口

    // +++  设置界面/Tab变化通知
    @Override
    protected void onVisible(boolean visible) {
        // Only the false case is forwarded, as onVisibleChanged(false, false).
        super.onVisible(visible);
        if (!visible) {
            onVisibleChanged(false, false);
        }
    }

    @Override
    protected void onInVisible(boolean visible) {
        super.onInVisible(visible);
        if (!visible) {
            onVisibleChanged(false, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With hidden set to true, onVisibleChanged only logs.
        onVisibleChanged(false, hidden);
    }

    /**
     * The calls in this class always pass visible as false, so they log the tab, clear the
     * new-match flag and update the host alpha. The refetch branch runs only when a caller passes
     * visible as true.
     */
    public void onVisibleChanged(boolean visible, boolean hidden) {
        LogManager.logDebug(TAG, "onVisibleChanged->" + hidden);

        if (!hidden) {

            EventLogger.logEvent("TAB_CHAT");
            MessageStore.getInstance().setHasNewMatch(false);

            if (visible) {
                mConversationAdapter.refreshOnline();

                // Without an online match user the cached list is loaded; otherwise the match list
                // is fetched from the server.
                if (!MessageStore.getInstance().hasOnlineMatchUser()) {
                    MessageStore.getInstance().loadCachedMatchList(matchListener);
                } else {
                    MessageStore.getInstance().fetchMatchListFromServer(matchListener, true, true);
                }

                MessageStore.getInstance().fetchLikeMeCount(true, requestLikeCountListener);
            } else {
                updateAlpha();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on resume only under the same visibility and host-count condition that
        // showLoading uses.
        if (isVisible() && mainListener != null && mainListener.getCount() == 2) {
            LogManager.logDebug(TAG, "onResume is visible");
            MessageStore.getInstance().fetchMatchListFromServer(matchListener, true, true);
            MessageStore.getInstance().fetchLikeMeCount(true, requestLikeCountListener);
        }
    }

    // ---  设置界面/Tab变化通知

    @Override
    protected List<View> onCreateHeaderViews() {
        List<View> viewList = new ArrayList<View>();

        // Inflated against mRecyclerView without attaching, so its layout params come from the
        // list.
        mRecentMatchLayout = LayoutInflater.from(getActivity()).inflate(R.layout.kinder_layout_recent_match, mRecyclerView, false);

        // ++ 消息开关打开提醒
        mTipLayout = mRecentMatchLayout.findViewById(R.id.ll_notify_tip);
        mTipText = (TextView) mTipLayout.findViewById(R.id.tv_notify_content);

        // needWx is true only here, so the follow prompt can start only while the header is being
        // built.
        updateTipView(true);
        // --

        mTvConnectFail = mRecentMatchLayout.findViewById(R.id.tv_connect_fail);
        // The IM manager's debug level is used as the connection level. It is stored so that
        // OnConnectStateChanged reacts only when the level changes.
        lastConnectState = KwaiIMManager.getInstance().getDebugLevel();
        setConnectState(lastConnectState);

        mRecentMatchNumTv = (TextView) mRecentMatchLayout.findViewById(R.id.recent_match_num);
        mRecentUserRv = (RecyclerView) mRecentMatchLayout.findViewById(R.id.recent_rv);
        mRecentEmptyView = mRecentMatchLayout.findViewById(R.id.ll_empty_recent);
        mRecentUserAdapter = new RecentUserAdapter(this);
        LikeRecentModel model = MessageStore.getInstance().getLikeRecentModel();
        // The like row is set up front only when vipOpen is on and the store already has a model;
        // otherwise requestLikeCountListener can supply it later.
        if (RequestHelper.getAbTestResponse().vipOpen && model != null) {
            mRecentUserAdapter.setLikeModel(model);
        }
        mRecentUserRv.setHasFixedSize(true);
        // Horizontal spacing: 12dp left of the first item and 8dp left of the others, plus 12dp
        // right of the last item.
        mRecentUserRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = ViewUtils.dpToPx(12);
                } else {
                    outRect.left = ViewUtils.dpToPx(8);
                }

                if (position == mRecentUserAdapter.getItemCount() - 1) {
                    outRect.right = ViewUtils.dpToPx(12);
                } else {
                    outRect.right = 0;
                }
            }
        });
        mRecentUserRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecentUserRv.setAdapter(mRecentUserAdapter);

        // After rows are removed in onConversationChanged, the header is redrawn from the
        // adapter's own list with no diff. An emptied strip then switches to the empty-view state.
        mRecentUserAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateRecentMatchView(mRecentUserAdapter.getList(), false);
            }
        });

        viewList.add(mRecentMatchLayout);

        // An empty page removes nobody, so this draws the current mRecentUsers right away.
        updateRecentMatch(new ArrayList<ChatMessageHolder>());

        return viewList;
    }

    View mRecentEmptyView;

    RecyclerView mRecentUserRv;

    /**
     * Removes from the recent strip every user who already has a conversation in the page. This
     * relies on User equality. For example, recent [A, B, C] with a conversation for B leaves [A,
     * C]. The conversation list is expanded only when no recent users remain.
     */
    private void updateRecentMatch(List<ChatMessageHolder> newDataList) {
        LogManager.logDebug(TAG, "updateRecentMatch");
        if (newDataList != null && newDataList.size() > 0) {
            for (ChatMessageHolder holder : newDataList) {
                if (null != holder.user && mRecentUsers.contains(holder.user))
                    mRecentUsers.remove(holder.user);
            }
        }

        updateRecentMatchView(mRecentUsers, true);

        mConversationAdapter.setExpanded((mRecentUsers.size() == 0));

        updateAlpha();
    }

    RecentUserAdapter mRecentUserAdapter;

    /**
     * With users, it shows the strip and diffs at most RECENT_LIMIT of them, but only when
     * isNeedScroll is true. With none, it empties the adapter if needed, then shows the strip and
     * empty view only when vipOpen is on and a like model exists, and hides all three otherwise.
     */
    private void updateRecentMatchView(List<User> newDataList, boolean isNeedScroll) {
        int showCount = CollectionUtils.isEmpty(newDataList) ? 0 : newDataList.size();

        mRecentMatchNumTv.setText(getString(R.string.recent_match));

        if (showCount > 0) {
            ViewUtils.showAll(new View[]{mRecentUserRv, mRecentMatchNumTv});
            ViewUtils.hide(mRecentEmptyView);
            List<User> sldata;

            if (isNeedScroll) {
                if (newDataList.size() > RECENT_LIMIT) {
                    // The new list keeps the strip adapter apart from mRecentUsers, so later
                    // changes to one do not alter the other.
                    sldata = new ArrayList<>(newDataList.subList(0, RECENT_LIMIT));
                } else {
                    sldata = new ArrayList<>(newDataList);
                }

                checkChangeRecent(sldata);
            }
        } else {
            // Passes the empty or null list to the adapter only when it still holds items, to
            // avoid a needless full redraw.
            if (mRecentUserAdapter.getList().size() > 0) {
                mRecentUserAdapter.setList(newDataList);
                mRecentUserAdapter.notifyDataSetChanged();
            }

            if (RequestHelper.getAbTestResponse().vipOpen && mRecentUserAdapter.getLikeModel() != null) {
                ViewUtils.showAll(new View[]{mRecentUserRv, mRecentMatchNumTv, mRecentEmptyView});
            } else {
                ViewUtils.hideAll(new View[]{mRecentUserRv, mRecentMatchNumTv, mRecentEmptyView});
            }
        }
    }
    // ---

    // ++++ 空界面
    @Override
    protected void showEmptyView() {
    }

    @Override
    protected TipsCallback onCreateTipsHelper() {
        mTipsHelper = new RecyclerTipsPresenter(this, TipsType.EMPTY_MESSAGE);
        // No-more text is turned off because checkHasMore always returns false.
        mTipsHelper.setShowNoMore(false);
        return mTipsHelper;
    }

    @Override
    public boolean allowPullToRefresh() {
        // Pull-to-refresh is off; reloads come from match callbacks and events.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes connectRunnable before the views are gone, because it reposts itself.
        HandlerHelper.removeCallbacks(connectRunnable);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BaseRecyclerAdapter2 onCreateAdapter() {
        return mConversationAdapter;
    }

    @Override
    protected PageList onCreatePageList() {
        return new MessagePageList();
    }

    // inserts the item before the first entry that is not newer than it
    private void addNotificationItem(List<ChatMessageHolder> list, final ChatMessageHolder item) {
        int insertPos = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (item.message.getUpdatedTime() >= list.get(i).message.getUpdatedTime()) {
                insertPos = i;
                break;
            }
        }
        list.add(insertPos, item);
    }

    /**
     * A full redraw happens when the old list is null, the sizes differ, or any id at the same
     * index differs. Otherwise only rows that fail isImSame are redrawn. Each index is shifted by
     * one when a like model occupies position 0; for example, a change at index 2 then redraws
     * position 3.
     */
    private void checkChangeRecent(List<User> newDataList) {
        List<User> oldRecent = mRecentUserAdapter.getList();
        boolean changeAll = false;
        List<Integer> changeList = new ArrayList<>(10);
        if (oldRecent == null) {
            changeAll = true;
        } else if (oldRecent.size() != newDataList.size()) {
            changeAll = true;
        } else {
            for (int i = 0; i < oldRecent.size(); i++) {
                if (!StringUtils.isEqual(oldRecent.get(i).getId(), newDataList.get(i).getId())) {
                    changeAll = true;
                    break;
                }

                if (!oldRecent.get(i).isImSame(newDataList.get(i))) {
                    if (mRecentUserAdapter.getLikeModel() != null) {
                        changeList.add(i + 1);
                    } else {
                        changeList.add(i);
                    }
                }
            }
        }
        LogManager.logDebug(TAG, "checkChangeRecent->" + changeAll);

        // mLastVipType is updated on every call, but a VIP change redraws row 0 only when some
        // other row also changed.
        boolean refreshHeader = mLastVipType != KwaiApp.ME.getVipType();
        mLastVipType = KwaiApp.ME.getVipType();
        if (changeAll) {
            mRecentUserAdapter.setList(newDataList);
            LogManager.logDebug(TAG, "notifyDataSetChanged recent 0");
            mRecentUserAdapter.notifyDataSetChanged();
        } else {
            if (changeList.size() > 0) {
                // The new list is set before the notifications, so the redrawn rows bind to the
                // new data.
                mRecentUserAdapter.setList(newDataList);
                for (int i : changeList) {
                    LogManager.logInfo(TAG, "notifyItemChanged i->" + i);
                    mRecentUserAdapter.notifyItemChanged(i);
                }

                if (refreshHeader) {
                    mRecentUserAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(FlagHolder flagHolder) {
        // A FlagHolder with flag true redraws row 0, where the like row sits when present.
        if (null != flagHolder && flagHolder.flag) {
            mRecentUserAdapter.notifyItemChanged(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChanged(StringHolders.TextHolder unreadHolder) {
        // The event text is a user id. It is always removed from the new-match set. It is removed
        // from the strip only when the strip is visible and the adapter holds that user. Matching
        // relies on User equality with a User that has only userId set.
        if (unreadHolder != null && unreadHolder.text != null) {
            LogManager.logDebug(TAG, "ChatEvent.UnbindEvent->" + unreadHolder.text);

            MessageStore.getInstance().removeNewMatchUid(unreadHolder.text);

            if (null != mRecentUserRv && mRecentUserRv.getVisibility() == View.VISIBLE) {
                User user = new User();
                user.userId = unreadHolder.text;

                int pos = mRecentUserAdapter.indexOf(user);
                if (pos >= 0) {
                    mRecentUsers.remove(user);
                    mRecentUserAdapter.getList().remove(user);
                    // The like-me row, when set, takes adapter position 0.
                    mRecentUserAdapter.notifyItemRemoved(mRecentUserAdapter.getLikeModel() != null ? pos + 1 : pos);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChanged(StringHolders.TextFlagHolder unreadHolder) {
        LogManager.logDebug(TAG, "ConversationChangeEvent");
        // When flag is false, the list reloads only while visible with a host count of 2; when
        // flag is true, it always reloads.
        if (!unreadHolder.flag) {
            if (!isVisible() || mainListener == null || mainListener.getCount() != 2) {
                return;
            }
            cancel();
            refresh();
        }

        cancel();
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMatchAgain(LabelHolder event) {
        LogManager.logDebug(TAG, "MatchAgainEvent");
        // Fetches the user with the flag set to true, then reloads the list.
        UserInfoManager.getInstance().getUser(event.label, true);
        refresh();
    }

    // 批量更新会话名称、头像
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdateChanged(UserBatch event) {
        // A single user updates both the conversation row and, if that user changed, the
        // recent-strip row. Batches update conversation rows only. Exceptions from the single-user
        // path are logged.
        if (mConversationAdapter != null && event != null && event.users != null && event.users.size() > 0) {
            LogManager.logDebug(TAG, "UserUpdateEvent->" + event.users.size());

            if (event.users.size() == 1) {
                User user = event.users.get(0);

                try {
                    if (mConversationAdapter.getItemCount() > 0) {
                        mConversationAdapter.updateUser(user);
                    }

                    if (mRecentUsers != null) {
                        int pos = mRecentUsers.indexOf(user);
                        // pos is the index in mRecentUsers. A row is redrawn only when the stored
                        // user differs by isImSame and the strip is visible.
                        if (pos >= 0 && !mRecentUsers.get(pos).isImSame(user)) {
                            if (null != mRecentUserRv && mRecentUserRv.getVisibility() == View.VISIBLE) {
                                mRecentUserAdapter.notifyItemChanged(mRecentUsers.indexOf(user));
                            }
                        } else {
                            LogManager.logDebug(TAG, "updateUser mRecentUsers not change");
                        }
                    }
                } catch (Exception e) {
                    LogManager.logError(TAG, "UserUpdateEvent->" + e);
                }
            } else {
                if (mConversationAdapter.getItemCount() > 0) {
                    for (User user : event.users) {
                        mConversationAdapter.updateUser(user);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BooleanHolder event) {
        LogManager.logDebug(TAG, "AccountChangeEvent");
        // enabled reloads the list. Otherwise items are cleared, loading is cancelled and the
        // adapter is redrawn so the list shows empty.
        if (event.enabled) {
            refresh();
        } else {
            clear();
            cancel();
            if (getOriginAdapter() != null) {
                getOriginAdapter().notifyDataSetChanged();
            }
        }
    }

    // ---

    private int lastConnectState;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnConnectStateChanged(final IntHolder connectStateEvent) {
        int level = KwaiIMManager.getInstance().getDebugLevel();
        LogManager.logDebug(TAG, "OnConnectStateChanged->" + level + "," + lastConnectState + "," + connectStateEvent.value);
        // The level comes from the IM manager; the event value is only logged, and only a changed
        // level reaches setConnectState.
        if (lastConnectState != level) {
            lastConnectState = level;
            setConnectState(level);
        }
    }

    /**
     * Does nothing until the banner exists and a context is attached. Level 0 fades the failure
     * text in and reports false. Level 1 fades it out and reports true. Any other level fades it
     * out and reports false.
     */
    private void setConnectState(int level) {
        if (mTvConnectFail == null || getContext() == null) {
            return;
        }
        LogManager.logDebug(TAG, "setConnectState->" + level);

        if (level == 0) {
            mTvConnectFail.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            ViewUtils.show(mTvConnectFail);

            if (connectListener != null) {
                connectListener.onConnectStateChanged(false);
            }
        } else {
            mTvConnectFail.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            ViewUtils.hide(mTvConnectFail);

            if (level == 1) {
                if (connectListener != null) {
                    connectListener.onConnectStateChanged(true);
                }
            } else {
                if (connectListener != null) {
                    connectListener.onConnectStateChanged(false);
                }
            }
        }

    }

    /**
     * Reads and logs the connection level, then reposts itself after 200 ms. After its first run
     * it keeps running until onDestroyView removes it.
     */
    private Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            int level = KwaiIMManager.getInstance().getDebugLevel();
            LogManager.logDebug(TAG, "OnConnectStateChanged->" + level + "," + lastConnectState);
            {
                HandlerHelper.removeCallbacks(connectRunnable);
                HandlerHelper.postDelayed(connectRunnable, 200);
            }
        }
    };

    @Override
    public void refresh() {
        LogManager.logDebug(TAG, "------refresh-------");
        super.refresh();
    }

    /**
     * The base class is told whether to load. This stays false until matchListener answers.
     */
    @Override
    protected boolean isReadyRefreshing() {
        return readyRefreshing;
    }

    private boolean readyRefreshing;

    /**
     * One loaded page: the filtered conversations, with the notification message inserted by time.
     */
    static class ConversationPage {
        List<ChatMessageHolder> conversations = new ArrayList<>();
    }

    private int mLastVipType;

    /**
     * Marker row appended when the list is empty or holds only the official conversation.
     */
    public static class PlaceholderItem extends ChatMessageHolder {
    }

    /**
     * Page source for the list. Each emission replaces all items, and there is never a next page.
     */
    class MessagePageList extends AbstractPageList<ConversationPage, ChatMessageHolder> {

        @Override
        protected Observable<ConversationPage> createSource() {
            Observable<List<Conversation>> conversationObservable = ConversationObservable.observeConversations();
            Observable<ChatMessageHolder> noticeObservable = NotificationManager2.getInstance().fetchMessages();

            // zip pairs each conversation list with one notification result and builds one page
            // from the pair. mFirstUnreadPos is reset each time.
            return Observable.zip(conversationObservable, noticeObservable, (conversations, noticeMessage) -> {

                StringBuilder logbuilder = new StringBuilder();
                ConversationPage page = new ConversationPage();
                mFirstUnreadPos = -1;

                logbuilder.append("observeConversations size->");
                if (null != conversations) {
                    logbuilder.append(conversations.size());
                    logbuilder.append(" setMessageRead->");

                    for (int i = 0, size = conversations.size(); i < size; i++) {
                        ChatMessageHolder chatMessageHolder = new ChatMessageHolder();
                        String uid = conversations.get(i).getTarget();

                        // Cached user info is used when present. Otherwise a stub with the id and
                        // an empty name stands in until the info loads.
                        User user = UserInfoManager.getInstance().getUser(uid, false);
                        if (user == null) {
                            user = new User();
                            user.userId = uid;
                            user.name = "";
                        }
                        chatMessageHolder.user = user;
                        chatMessageHolder.message = conversations.get(i);

                        // Conversations whose user has imState 2 are left out when the current
                        // user is female and that user is not pending. Any unread ones are marked
                        // read first. All other conversations are added.
                        if (user.imState == 2 && KwaiApp.ME.gender == User.Gender.FEMALE && !UserInfoManager.getInstance().isPendingUser(user.userId)) {
                            if (conversations.get(i).getUnreadCount() > 0) {
                                logbuilder.append(user.getId());
                                logbuilder.append(",");

                                MessageStore.getInstance().markMessageRead(conversations.get(i));
                            }
                        } else {
                            page.conversations.add(chatMessageHolder);
                            if (chatMessageHolder.message.getUnreadCount() > 0 && mFirstUnreadPos < 0) {
                                // Records the index, in the list built so far, of the first
                                // conversation with unread messages.
                                mFirstUnreadPos = page.conversations.size() - 1;
                            }
                        }
                    }

                    // The notification is inserted only when it has a user, by updated time
                    // through addNotificationItem.
                    if (noticeMessage != null && noticeMessage.user != null)
                        addNotificationItem(page.conversations, noticeMessage);

                    logbuilder.append(" page.validList->");
                    logbuilder.append(page.conversations.size());
                }

                LogManager.logDebug(TAG, logbuilder.toString());
                return page;

            }).doOnNext(__ -> invalidate());
        }

        @Override
        protected boolean checkHasMore(ConversationPage model) {
            return false;
        }

        @Override
        protected void appendPage(ConversationPage model, List<ChatMessageHolder> items) {
            LogManager.logDebug(TAG, "onLoadItemFromResponse");
            // Clears items first, so each page replaces the list instead of adding to it.
            items.clear();

            if (!CollectionUtils.isEmpty(model.conversations)) {
                items.addAll(model.conversations);

                // Preloads user info for at most the first 12 conversations. For example, 20
                // conversations give 12 and 5 give 5.
                List<ChatMessageHolder> preList = items.subList(0, items.size() > 12 ? 12 : items.size());
                List<Conversation> preSessions = new ArrayList<>(12);

                for (ChatMessageHolder holder : preList) {
                    preSessions.add(holder.message);
                }

                UserInfoManager.getInstance().getUsersForSession(preSessions);

                //if only the official conversation is present, attach a PlaceholderItem in the end
                if (model.conversations.size() == 1 && User.isOfficial(model.conversations.get(0).user.getId())) {
                    items.add(new PlaceholderItem());
                }
            } else {
                items.add(new PlaceholderItem());
            }

            // Every loaded page also re-trims the recent strip against its conversations.
            updateRecentMatch(model.conversations);
        }
    }

    @Override
    protected void onScrolledInner() {
        if (mRecyclerView == null || mLineView == null) {
            return;
        }

        // While the first item is visible, line alpha is its top offset divided by 24dp, capped at
        // 1. For example, a top of -12dp gives 0.5. In every other case alpha is 1.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        float progress = 1.0f;
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            View startChild = layoutManager.findViewByPosition(0);
            if (startChild != null) {
                progress = Math.abs((float) startChild.getTop()) / (float) ScreenUtils.dpToPx(24);
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
            }
        }

        mLineView.setAlpha(progress);
        ViewUtils.show(mLineView);

        updateAlpha();
    }

    @Override
    protected void onScrollStateIdle() {
        if (mRecyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Once the last visible position passes 12, user info is loaded for the visible range. The
        // end is clamped to the item count, and subList leaves out the end index.
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        if (startPosition < 0) {
            startPosition = 0;
        }

        int endPosition = layoutManager.findLastVisibleItemPosition();

        LogManager.logInfo(TAG, "onScrollStateIdle lastPos->" + endPosition + ", start->" + startPosition);
        if (endPosition > 12) {
            if (endPosition > mConversationAdapter.getItemCount()) {
                endPosition = mConversationAdapter.getItemCount();
            }

            List<ChatMessageHolder> data = mConversationAdapter.getList().subList(startPosition, endPosition);
            List<Conversation> sessions = new ArrayList<>(10);
            for (ChatMessageHolder holder : data) {
                sessions.add(holder.message);
            }

            UserInfoManager.getInstance().getUsersForSession(sessions);
        }
    }

    /**
     * Scrolls to the first unread conversation from the last page build, or to the top when there
     * is none and the list is not empty.
     */
    public void slideToTop() {
        if (mFirstUnreadPos >= 0) {
            mRecyclerView.scrollToPosition(mFirstUnreadPos);
        } else if (mConversationAdapter != null && mConversationAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 更新列表透明度
     */
    private void updateAlpha() {
        // Returns unless the host is set, the fragment is visible, the host count is 2 and the
        // list has a layout manager. Progress is 0 when the last fully visible position is one of
        // the final two, and 1 otherwise. For example, with 10 items, position 8 or 9 gives 0.
        boolean canScroll = mainListener != null && isVisible() && mainListener.getCount() == 2;
        if (mainListener == null || getRecyclerView() == null || getRecyclerView().getLayoutManager() == null || !canScroll) {
            return;
        }

        int pos = ((LinearLayoutManager) (getRecyclerView().getLayoutManager())).findLastCompletelyVisibleItemPosition();
        if (pos == getItemCount() - 1 || pos == getItemCount() - 2) {
            mainListener.setProgress(0.0f);
        } else {
            mainListener.setProgress(1.0f);
        }
    }

    /**
     * -1 means no unread conversation; the value is rebuilt on each page.
     */
    private int mFirstUnreadPos = -1;
}
