/*
 * Keeps the process-wide state of the home card deck: the loaded recommendation cards, the user's
 * own card, swipe actions still waiting for the server, undo bookkeeping, block guide, super-like
 * and boost data. Screens register HomeItemListener objects, and loadData fetches feed pages
 * through the Kinder service, appends the new cards without duplicates, prefetches their covers
 * and reports the block guide or an error message back to those listeners. Swipes flow from
 * doActionItem or sendSuperLike into sendAction, which keeps each request in pendingActions until
 * the server confirms it. Unconfirmed requests are saved by syncActions or release, read back by
 * loadLocalActions, and replayed one at a time before the next feed load when the deck is empty.
 * Undo, purchase, share, complain and dematch wrap further service calls and report through
 * callbacks.
 */
package com.valtalix.android.kinder.home.store;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.HomeFragment;
import com.valtalix.android.kinder.home.callback.HomeItemListener;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.request.ActionRequest;
import com.valtalix.android.kinder.home.response.HomeResponse;
import com.valtalix.android.kinder.home.response.MatchResponse;
import com.valtalix.android.kinder.home.response.ShareResponse;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.recentlike.model.LikeRecentModel;
import com.valtalix.android.kinder.model.CDNUrl;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.pay.PurchaseOkEvent;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.retrofit.ResponseCallback;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.share.ShareParams;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.business.share.ShareDialogBuilder;
import com.valtalix.android.kinder.business.share.ShareInfoFactory;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.Converter;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.event.EventLogger;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton store; its state lives for the whole process, so reset, clearFeed and release are the
 * only ways it is emptied.
 */
public class HomeCardStore {

    /**
     * Created lazily by getInstance with a double check under the class lock.
     */
    private static HomeCardStore instance;
    /**
     * Registered screens, in registration order; getHomeListener picks the first HomeFragment and
     * notifyListenerMatch uses the last entry.
     */
    private List<HomeItemListener> listeners = new ArrayList<>();
    /**
     * Set while an undo purchase request is in flight so a second tap only shows a warning;
     * cleared in both callbacks of that request.
     */
    private boolean undoing;
    /**
     * Guards loadData against overlapping feed requests; it stays true through the whole retry
     * chain and is cleared only by a feed success, onFeedError, reset, clearFeed or release.
     */
    private volatile boolean loading/**正在加载数据*/;
    /**记录推荐列表的数据*/
    private List<FeedItem> feedItems = new ArrayList<>(20);
    /**
     * Swipe requests sent but not yet confirmed by the server; created on first use as a
     * synchronized list because loadLocalActions may assign it from a background thread, and stays
     * null until then.
     */
    private List<ActionRequest> pendingActions;
    /**
     * Per-uid count of finished card shares, filled by countShare and checked by shareCard2
     * against its limit.
     */
    private HashMap<String, Integer> shareCounts = new HashMap<>(5);
    /**
     * Comma-terminated uid list sent with the next feed request, for example "u1,u2,";
     * loadDataInner rebuilds or extends it and clearFeed(true) or reset empties it.
     */
    private String lastRecoUids = "";
    /**
     * The user's own card, built lazily by getMyFeedItem or replaced by getMyUserInfo and
     * updateUserInfo.
     */
    private FeedItem myFeedItem;
    private User myUser;
    /**
     * Free undos left, taken from the last non-empty feed response and lowered by undo for non-VIP
     * users.
     */
    private int freeUndoCount;
    /**
     * Latest super-like data from a feed load, a super-like response or setSuperLikeInfo; may stay
     * null, which getSuperLikeInfo covers with an empty instance.
     */
    private SuperLikeInfo superLikeInfo;
    /**
     * -1 表示无效 0表示不是match 1 表示已经match
     */
    private int undoState = -1;
    /**
     * Card that undo took back; getUndoItem reinserts it into the deck when the uid matches.
     */
    private FeedItem undoItem;
    /**
     * Last swipe sent from a card with fromPage other than 1; undo refuses when it is null or a
     * super-like (action 3), and clearLastAction drops it for one uid.
     */
    private ActionRequest lastAction;
    /**
     * Card that belongs to lastAction, copied into undoItem when an undo starts.
     */
    private FeedItem lastActionItem;
    /**
     * Epoch milliseconds until which boosting lasts; 0 means none.
     */
    private long boostExpireTime;
    /**
     * Block state from the server; the isDenied, isSlideBlocked, isGuideBlocked, canLike and
     * consumeGoPay checks read it, and only feed loads, updateUserInfo and consumeGoPay change it.
     */
    private BlockGuideInfo blockGuide;

    private HomeCardStore() {
    }

    public static HomeCardStore getInstance() {
        if (instance == null) {
            synchronized (HomeCardStore.class) {
                if (instance == null) {
                    instance = new HomeCardStore();
                }
            }
        }
        return instance;
    }

    public void addListener(HomeItemListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(HomeItemListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Clears the feed, queued actions, reco uids, share counts, own card and undo data for a fresh
     * session; listeners, blockGuide, superLikeInfo and undoItem keep their values, and nothing is
     * saved to HomeStore.
     */
    public void reset() {
        loading = false;
        if (feedItems != null) {
            feedItems.clear();
        }
        if (pendingActions != null) {
            pendingActions.clear();
        }
        lastRecoUids = "";
        shareCounts.clear();
        myFeedItem = null;
        myUser = null;
        freeUndoCount = 0;
        undoState = -1;
        lastAction = null;
        lastActionItem = null;
        boostExpireTime = 0;
    }

    /**
     * With isAll false the reco uid list survives, so the next request still sends the uids
     * already shown; with true it starts from an empty list.
     */
    public void clearFeed(boolean isAll) {
        loading = false;
        if (feedItems != null) {
            feedItems.clear();
        }
        if (isAll) {
            lastRecoUids = "";
        }
    }

    /**
     * True only for 0 <= position < size, the same range getFeedItem accepts.
     */
    public boolean hasFeedItem(int position) {
        return feedItems != null && feedItems.size() > position && position >= 0;
    }

    /**
     * Returns null instead of throwing for any position outside the loaded list.
     */
    public FeedItem getFeedItem(int position) {
        FeedItem item = null;
        if (feedItems != null && feedItems.size() > position && position >= 0) {
            item = feedItems.get(position);
        }
        return item;
    }

    /**
     * Starts the next page when the shown card is second to last; with 10 cards, showing position
     * 8 loads, while positions 7 and 9 do not.
     */
    public void onPlayIndex(int position) {
        if (feedItems != null) {
            if (position + 2 == feedItems.size()) {
                LogManager.info("CardStore_Home", "playIndex load data->" + position);
                loadData();
            }
            //判断是否需要自动刷新封面
            getInstance().checkMyCover();
        }
    }

    /**
     * 被屏蔽或拒绝
     */
    public boolean isDenied() {
        // True when the own card is marked denied or the block guide carries code 12 or 24.
        return (myFeedItem != null && myFeedItem.denied) || (blockGuide != null && (blockGuide.code == 12 || blockGuide.code == 24));
    }

    public boolean isSlideBlocked() {
        // Code 16 always blocks sliding; codes 11 and 12 block it only when the AB test flag
        // slideBothBlock is set.
        return (blockGuide != null && blockGuide.code == 16 || (blockGuide != null && (blockGuide.code == 11 || blockGuide.code == 12) && RequestHelper.getAbTestResponse().slideBothBlock));
    }

    public boolean isGuideBlocked() {
        return blockGuide != null && (blockGuide.code == 12 || blockGuide.code == 11);
    }

    public boolean canLike() {
        // Without a block guide liking is allowed; otherwise the guide decides.
        return blockGuide == null || blockGuide.canLike();
    }

    /**
     * 加载推荐列表的数据
     */
    public void loadData() {
        // Does nothing while a load is running or when logged out; the flag is set before any
        // request goes out, so callers may call this freely.
        if (!loading) {
            if (KwaiApp.ME.isLogin()) {
                loading = true;
                LogManager.info("CardStore_Home", "---loadData----");
                // Only an empty deck replays queued swipes first, so the server has them before it
                // picks the next cards.
                if (feedItems == null || feedItems.size() == 0) {
                    if (pendingActions != null && pendingActions.size() > 0) {
                        // Works on a copy because onActionSuccess removes confirmed requests from
                        // pendingActions while the chain walks the list.
                        retryActions = new ArrayList<>(pendingActions);
                        retryAction(0);
                        return;
                    }
                }
                loadDataInner();
            }
        }
    }

    /**
     * Snapshot of pendingActions being replayed by retryAction.
     */
    private List<ActionRequest> retryActions;

    /**
     * Sends retry requests in order, each after the previous one succeeds; the first failure or
     * the end of the list moves on to loadDataInner, so the feed loads either way. With three
     * queued actions where the second fails, two are sent and the third waits for a later retry.
     */
    private void retryAction(int position) {
        if (retryActions != null && position < retryActions.size()) {
            ActionRequest action = retryActions.get(position);
            // Marks the request as a replay before it is sent; notify is false and no card is
            // passed, so a replay shows no match and leaves undo state as it was.
            action.reason = "retry";
            LogManager.info("CardStore_Home", "retryActionItem->" + action.uid);
            sendAction(action, false, null, new DataCallback() {
                @Override
                public void onDataSuccess(Object response) {
                    retryAction(position + 1);
                }

                @Override
                public void onDataError(Throwable throwable) {
                    loadDataInner();
                }
            });
        } else {
            loadDataInner();
        }
    }

    private void loadDataInner() {
        LogManager.info("CardStore_Home", "loadDataInner mLastRecoUids->" + lastRecoUids);
        // Start time for the RECO_RESULT duration, which is logged only when the response has
        // cards.
        loadStartTime = System.currentTimeMillis();
        KwaiApp.getKinderService().getHomeFeed(lastRecoUids)
                .map(new ResultUnwrapper<HomeResponse>())
                .subscribe(response -> {
                    LogManager.info("CardStore_Home", "loadDataInner success feed size=" + (response.feedInfos == null ? 0 : response.feedInfos.size()) + " alreadyMaxmium=" + response.alreadyMaxmium + ",llsid " + response.llsid);
                    // Taken from every response, even one with no cards.
                    superLikeInfo = response.superLikeInfo;
                    if (response.feedInfos != null && response.feedInfos.size() > 0) {
                        // More than two new cards restart the uid list with only this page; two or
                        // fewer extend it. With "a,b," stored, a page of c,d gives "a,b,c,d,",
                        // while a page of c,d,e gives "c,d,e,".
                        if (response.feedInfos.size() > 2) {
                            lastRecoUids = "";
                        }
                        for (FeedItem item : response.feedInfos) {
                            // Each card keeps the response's llsid so a later swipe request can
                            // send it back.
                            item.llsid = response.llsid;
                            lastRecoUids += (item.userInfo.getId() + ",");
                        }
                        // Called before appendFeed, so prefetchCovers still sees whether the deck
                        // was empty.
                        prefetchCovers(response.feedInfos);
                        appendFeed(response.feedInfos);
                        // Undo count, boost expiry and block guide are refreshed only when the
                        // page has cards.
                        freeUndoCount = response.leftFreeUndoCnt;
                        boostExpireTime = response.boostExpire;
                        blockGuide = response.blockGuide;
                        if (loadStartTime > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("times", System.currentTimeMillis() - loadStartTime);
                            EventLogger.logEvent("RECO_RESULT", bundle);
                        }
                    }
                    // Listeners hear the block guide and the alreadyMaxmium flag on every success,
                    // with or without cards.
                    for (HomeItemListener listener : listeners) {
                        listener.onBlockGuideSelected(response.blockGuide, response.alreadyMaxmium);
                    }
                    loading = false;
                }, e -> onFeedError(e));
        // Logged as soon as the request is started, before its result arrives.
        EventLogger.logEvent("RECO_REQUEST", null);
    }

    private long loadStartTime;

    /**
     * Warms the image disk cache for each card with a cover not yet prefetched; the flag on the
     * card stops a second request for the same card. On an empty deck the first two covers get
     * HIGH priority and the rest MEDIUM; otherwise all get MEDIUM.
     */
    private void prefetchCovers(List<FeedItem> items) {
        int preLoadCount = (feedItems == null || feedItems.size() == 0) ? 2 : 0;
        for (int i=0; i<items.size(); i++) {
            FeedItem item = items.get(i);
            if (item != null
                    && !StringUtils.isEmpty((CharSequence) item.getCoverImage())
                    && !item.isCoverPrefetched()) {
                item.setCoverPrefetched(true);
                // Falls back to the screen height until the card view has reported its height.
                int height = BaseCardView.getHomeHeight() == 0 ? ScreenUtils.getScreenHeight() :
                        BaseCardView.getHomeHeight();
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(item.getCoverImage()))
                        .setResizeOptions(new ResizeOptions(ScreenUtils.getScreenWidth()
                                - ScreenUtils.dpToPx(24.0F),
                                height))
                        .setRequestPriority(Priority.HIGH)
                        .build();
                LogManager.debug("CardStore_Home", "prefetchCover: " + item.getCoverImage());
                if (i < preLoadCount) {
                    Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.HIGH);
                } else {
                    Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.MEDIUM);
                }
            }
        }
    }

    /**
     * An empty deck takes the whole page; otherwise each card is added only if no equal card is
     * already present, which costs a list scan per card.
     */
    private void appendFeed(List<FeedItem> items) {
        if (items != null && items.size() > 0) {
            if (feedItems.size() == 0) {
                feedItems.addAll(items);
            } else {
                for (FeedItem item : items) {
                    if (!feedItems.contains(item)) {
                        feedItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Tells listeners why loading failed and clears the loading flag so the next loadData can
     * retry.
     */
    private void onFeedError(Throwable error) {
        LogManager.logException("CardStore_Home", "onFeedError->" + error, error);
        //网络错误
        String msg = error.getMessage();
        // When offline or the error is a network error, the raw exception text is replaced by the
        // string home_loading_fail.
        if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext()) || ExceptionHandler.isNetworkError(error)) {
            msg = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
        }
        for (HomeItemListener listener : listeners) {
            listener.onTabSelected(msg);
        }
        loading = false;
        ErrorLogger.logError("onFeedError", error);
    }

    /**
     * Returns the first registered HomeFragment, or null when none is registered.
     */
    public HomeItemListener getHomeListener() {
        HomeItemListener listener = null;
        for (HomeItemListener item : listeners) {
            if (item instanceof HomeFragment) {
                listener = item;
                break;
            }
        }
        return listener;
    }

    public void setMyUser(User user) {
        this.myUser = user;
    }

    public User getMyUser() {
        return myUser;
    }

    /**
     * Places a card for the given user at the deck's current position and asks the home screen to
     * refresh. If that user is already before the current position a toast is shown and nothing
     * changes; if at or after it, the old copy is removed first. With current position 3 and the
     * user at 5, the card moves to 3.
     */
    public void insertRecoItem(User user) {
        if (user != null) {
            LogManager.debug("CardStore_Home", "insertRecoItem");
            FeedItem recoItem = new FeedItem().createByUser(user);
            HomeItemListener listener = getHomeListener();
            // Without a home screen there is no current position to insert at.
            if (listener == null) {
                LogManager.info("CardStore_Home", "insertRecoItem listener == null");
                return;
            }
            int index = feedItems.indexOf(recoItem);
            if (index >= 0) {
                if (index < listener.getCurrentPosition()) {
                    ToastUtil.showToast("你已看过该用户");
                    return;
                } else {
                    feedItems.remove(index);
                }
            }
            feedItems.add(listener.getCurrentPosition(), recoItem);
            listener.onRefreshRequested();
        }
    }

    /**
     * Swipes the card at a deck position; an invalid position gives a null card, which
     * doActionItem logs and skips.
     */
    public void doAction2(int position, int action, long showTime) {
        if (KwaiApp.ME.isLogin()) {
            LogManager.info("CardStore_Home", "doAction->" + position + "," + action);
            FeedItem item = getFeedItem(position);
            doActionItem(item, action, 0, showTime);
        }
    }

    /**
     * Builds a fresh swipe request with reason "new" and sends it with match notification on; a
     * super-exposed card always reports fromPage 2.
     */
    public void doActionItem(FeedItem item, int action, int fromPage, long showTime) {
        if (KwaiApp.ME.isLogin()) {
            if (item != null && item.userInfo != null) {
                ActionRequest request = new ActionRequest();
                request.llsid = item.llsid;
                request.uid = item.userInfo.userId;
                request.action = action;
                request.reason = "new";
                request.fromPage = (item.superExpose ? 2 : fromPage);
                // The show time is narrowed to int for the request.
                request.showTime = (int)showTime;
                sendAction(request, true, item, null);
            } else {
                Log.w("CardStore_Home", "doAction data error");
            }
        }
    }

    /**
     * Request currently in flight; an equal request arriving meanwhile is not sent again.
     */
    private ActionRequest doingAction;

    /**
     * Queues and sends one swipe. An equal request already in flight is answered at once with a
     * null success. An equal request already queued only gets the new llsid, and the one passed in
     * is still sent. The request stays in pendingActions until onActionSuccess removes it, so
     * failures remain for retry and saving.
     */
    private void sendAction(@NonNull ActionRequest request, boolean notify, FeedItem item, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            LogManager.info("CardStore_Home", "doActionInner->" + request.uid + "," + request.action);
            if (doingAction != null && doingAction.equals(request)) {
                LogManager.info("CardStore_Home", "doActionInner same");
                if (callback != null) {
                    callback.onDataSuccess(null);
                }
                return;
            }
            if (pendingActions == null) {
                pendingActions = Collections.synchronizedList(new ArrayList<ActionRequest>(10));
            }
            int index = pendingActions.indexOf(request);
            if (index >= 0) {
                ActionRequest pendingRequest = pendingActions.get(index);
                pendingRequest.llsid = request.llsid;
            } else {
                LogManager.info("CardStore_Home", "doActionInner add->" + request.uid);
                pendingActions.add(request);
            }
            // Only swipes tied to a card and not from page 1 become the undo target; undoState -1
            // makes undo refuse until the server answers.
            if (item != null && request.fromPage != 1) {
                undoState = -1;
                lastActionItem = item;
                lastAction = request;
                // Avatar kept on the request for later display of the undo target.
                lastAction.avatarUrl = item.userInfo.getAvatar();
            }
            doingAction = request;
            KwaiApp.getKinderService().doAction(request)
                    .map(new ResultUnwrapper<MatchResponse>())
                    .subscribe(response -> {
                        // Only super-like responses update the super-like data.
                        if (request.action == 3 && response != null && response.superLikeInfo != null) {
                            superLikeInfo = response.superLikeInfo;
                        }
                        LogManager.info("CardStore_Home", "doAction success->" + request.uid);
                        if (item != null && request.fromPage != 1) {
                            // Records whether the undo target matched: 1 blocks undo, 0 allows it.
                            undoState = response.match ? 1 : 0;
                        }
                        onActionSuccess(item, request, notify, response, callback);
                    }, e -> {
                        LogManager.error("CardStore_Home", "doAction error->" + e);
                        onActionError(e, callback);
                    });
        }
    }

    /**
     * 通知match
     */
    public void notifyListenerMatch(FeedItem item, boolean isSuperLike) {
        // Only the most recently registered listener is told about a match.
        if (!CollectionUtils.isEmpty(listeners)) {
            HomeItemListener listener = listeners.get(listeners.size() - 1);
            if (listener != null) {
                listener.onFeedItemSelected(item, isSuperLike);
            }
        }
    }

    /**
     * Removes the confirmed request from the queue, shows the match when asked, logs the result (1
     * match, 2 none), and refreshes the match list after a match. doingAction is cleared last,
     * after the callback.
     */
    private void onActionSuccess(FeedItem item, ActionRequest request, final boolean notify, MatchResponse response, DataCallback callback) {
        pendingActions.remove(request);
        if (notify && response.match) {
            notifyListenerMatch(item, request.action == 3);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("resulttype", response.match ? 1 : 2);
        bundle.putString("target", request.uid);
        EventLogger.logEvent("SWAP_PERSON_RESULT", bundle);
        if (response.match) {
            MessageStore.getInstance().fetchMatchList(null, false);
        }
        if (callback != null) {
            callback.onDataSuccess(response);
        }
        doingAction = null;
    }

    /**
     * The request stays queued; only doingAction is cleared so the same swipe can be sent again.
     */
    private void onActionError(Throwable e, DataCallback callback) {
        ExceptionHandler.handle(e);
        if (callback != null) {
            callback.onDataError(e);
        }
        doingAction = null;
    }


    /**
     * Checks in order: undo already running, no last action, last action a super-like, last swipe
     * matched, server answer still pending. Each case only shows a toast. With free undos or VIP
     * the undo is bought; otherwise the callback gets lastAction, presumably to offer payment.
     */
    public void undo(DataCallback callback) {
        if (undoing) {
            ToastUtil.showToast(R.string.undo_warning5);
        } else if (lastAction == null) {
            ToastUtil.showToast(R.string.undo_warning1);
        } else if (lastAction.action == 3) {
            ToastUtil.showToast(R.string.undo_warning2);
        } else if (undoState == 1) {
            ToastUtil.showToast(R.string.undo_warning3);
        } else if (undoState == -1) {
            ToastUtil.showToast(R.string.undo_warning4);
        } else if (freeUndoCount > 0 || KwaiApp.ME.isVip()) {
            undoing = true;
            undoItem = lastActionItem;
            final String uid = lastAction.uid;
            // Type 0 undoes action 2 and 1 undoes any other; non-VIP users add 10, so undoing
            // action 1 without VIP sends 11.
            final int actionType = (lastAction.action == 2 ? 0 : 1);
            purchaseItem(FeedSourceUtils.SOURCE_MINE, uid, KwaiApp.ME.isVip() ? actionType : actionType + 10, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    // purchaseItem passes 0 on success or one of its handled error codes.
                    int error = (Integer) result;
                    // Success lowers the free count for non-VIP users and posts PurchaseOkEvent
                    // for the undone uid; code 34 sets the free count to zero and hands lastAction
                    // to the callback.
                    if (error == 0) {
                        EventLogger.logEvent("CLICK_REGRET_RESULT", "result", KwaiApp.ME.isVip() ? "success_vip" : "success_free");
                        if (!KwaiApp.ME.isVip()) {
                            freeUndoCount--;
                        }
                        EventBus.getDefault().post(new PurchaseOkEvent(FeedSourceUtils.SOURCE_MINE, actionType, uid));
                    } else if (error == 34) {
                        freeUndoCount = 0;
                        if (callback != null) {
                            callback.onDataSuccess(lastAction);
                        }
                    }
                    undoing = false;
                }

                @Override
                public void onDataError(Throwable error) {
                    undoing = false;
                    ExceptionHandler.showErrorRes(error, R.string.undo_fail);
                }
            });
        } else if (callback != null) {
            // No free undo and no VIP: remember the card and let the caller take over with
            // lastAction.
            undoItem = lastActionItem;
            callback.onDataSuccess(lastAction);
        }
    }

    /**
     * Puts the undone card back at the home screen's current position and returns it only when its
     * uid matches; a position past the end is logged and null is returned.
     */
    public FeedItem getUndoItem(String uid) {
        FeedItem item = null;
        if (undoItem != null && StringUtils.equals((CharSequence) undoItem.userInfo.getId(), (CharSequence) uid)) {
            int position = getHomeListener().getCurrentPosition();
            if (position > feedItems.size()) {
                LogManager.error("CardStore_Home", "getUndoItem index error->" + position + "," + feedItems.size());
            } else {
                LogManager.info("CardStore_Home", "getUndoItem->" + position);
                feedItems.add(position, undoItem);
                item = undoItem;
            }
        } else {
            LogManager.error("CardStore_Home", "getUndoItem not find");
        }
        return item;
    }

    /**
     * Loads the card of the given user; the callback gets its FeedItem or the request's error.
     */
    public void fetchFeedItem(ResultCallback callback, String uid) {
        KwaiApp.getKinderService().getSingleCard(uid, false)
                .map(new ResultUnwrapper<FeedItem>())
                .subscribe(callback::onSuccess, callback::onError);
    }

    /**
     * Drops the undo target only when it belongs to this uid.
     */
    public void clearLastAction(String uid) {
        if (lastAction != null && StringUtils.equals((CharSequence) uid, (CharSequence) lastAction.uid)) {
            lastAction = null;
        }
    }

    /**
     * Dematches without deleting the chat session.
     */
    public void dematch(String uid, String reason, int fromPage, DataCallback callback) {
        dematchInternal(uid, reason, fromPage, callback, false);
    }

    /**
     * An empty uid fails at once through the callback. Otherwise the unmatch click is logged and
     * the request sent; on success the callback runs before the optional session delete, and on
     * failure the callback gets the error and a toast is shown.
     */
    public void dematchInternal(String uid, String reason, int fromPage, DataCallback callback, boolean removeSession) {
        if (StringUtils.isEmpty((CharSequence) uid)) {
            LogManager.logWarning("CardStore_Home", "dematch data error");
            if (callback != null) {
                callback.onDataError(new Exception("用户id为空"));
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("REASON", reason);
        bundle.putString("target", uid);
        bundle.putInt("source", fromPage);
        EventLogger.logEvent("CLICK_UNMATCH", bundle);
        ActionRequest request = new ActionRequest();
        request.uid = uid;
        request.reason = reason;
        KwaiApp.getKinderService().dematch(request)
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    LogManager.info("CardStore_Home", "dematch success->" + uid);
                    if (callback != null) {
                        callback.onDataSuccess(null);
                    }
                    if (removeSession) {
                        MessageStore.getInstance().deleteSession(uid);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onDataError(e);
                    }
                    LogManager.error("CardStore_Home", "dematch failed->" + e);
                    ExceptionHandler.showErrorRes(e, R.string.alert_common_failed);
                });
    }

    /**
     * Reports a user without naming a feed item.
     */
    public void complainUser(String uid, String reason, DataCallback callback) {
        complain(uid, null, reason, callback);
    }

    /**
     * 举报
     */
    public void complain(String uid, String feedId, String reason, DataCallback callback) {
        // An empty uid or reason returns without calling the callback.
        if (StringUtils.isEmpty((CharSequence) uid) || StringUtils.isEmpty((CharSequence) reason)) {
            Log.w("CardStore_Home", "complain data error");
            return;
        }
        ActionRequest request = new ActionRequest();
        request.uid = uid;
        request.itemId = feedId;
        request.reason = reason;
        KwaiApp.getKinderService().complain(request)
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    LogManager.info("CardStore_Home", "complain success->" + uid);
                    if (callback != null) {
                        callback.onDataSuccess(response);
                    }
                }, e -> {
                    LogManager.error("CardStore_Home", "complain failed->" + e);
                    ExceptionHandler.showErrorRes(e, R.string.alert_common_failed);
                });
    }

    /**
     * Builds the own card from the profile user once, then on each call overlays a locally
     * uploaded avatar file unless the account is denied. A path matching the video pattern fills
     * the video URL only when the card has no cover and no video; any other path fills only an
     * empty cover. Server values are never replaced.
     */
    public FeedItem getMyFeedItem() {
        if (myFeedItem == null) {
            myFeedItem = new FeedItem().createByUser(KwaiApp.ME.getProfileUser());
        }
        String myVideo = KwaiApp.ME.getLocalVideo();
        if (!StringUtils.isEmpty((CharSequence) myVideo) && !getInstance().isDenied()) {
            CDNUrl url = new CDNUrl();
            url.mCdn = "";
            url.mUrl = "file://" + myVideo;
            if (myFeedItem.userInfo.headVideo == null) {
                myFeedItem.userInfo.headVideo = new VideoInfo();
            }
            if (VideoBufferUtils.getVideoPattern().matcher(myVideo).matches()) {
                //视频
                if (StringUtils.isEmpty((CharSequence) myFeedItem.userInfo.headVideo.getCoverImgUrl()) && StringUtils.isEmpty((CharSequence) myFeedItem.userInfo.headVideo.getVideoUrl())) {
                    myFeedItem.userInfo.headVideo.videoUrl = url;
                }
            } else {
                //封面
                if (StringUtils.isEmpty((CharSequence) myFeedItem.userInfo.headVideo.getCoverImgUrl())) {
                    PhotoInfo info = new PhotoInfo();
                    info.setUrl(url);
                    myFeedItem.userInfo.headVideo.setCoverImg(info);
                }
            }
        }
        return myFeedItem;
    }

    /**
     * 完成头像上传发现头像封面为空，自动刷新feed
     */
    public void checkMyCover() {
        // Forces a network refresh when a local avatar exists but the own card still has no cover.
        if (!StringUtils.isEmpty((CharSequence) KwaiApp.ME.getLocalVideo()) && StringUtils.isEmpty((CharSequence) getMyCoverImage())) {
            Log.d("CardStore_Home", "checkMyCover");
            getInstance().getMyUserInfo(null, true);
        }
    }

    /**
     * Returns true at most once per block guide: only when goPay is set and the user is VIP or
     * force is passed, and then blockGuide is cleared, so later calls return false until a
     * response sets it again.
     */
    public boolean consumeGoPay(boolean force) {
        boolean show = false;
        if (!(KwaiApp.ME.isVip() || force)
                || blockGuide == null || !blockGuide.goPay) {
            return false;
        }
        if (blockGuide != null && blockGuide.goPay) {
            show = true;
            blockGuide = null;
        }
        return show;
    }

    public boolean getMyUserInfo(DataCallback callback, boolean force) {
        return getMyUserInfo(callback, force, false);
    }

    /**
     * Returns false only when logged out. Without force a cached own card goes straight to the
     * callback; otherwise it is fetched and replaces the cache, and the callback still gets
     * success if the optional AB fetch fails.
     */
    public boolean getMyUserInfo(DataCallback callback, boolean force, boolean checkAb) {
        if (!KwaiApp.ME.isLogin()) {
            Log.d("CardStore_Home", "checkUserInfo not login");
            return false;
        }
        if (myFeedItem != null && myFeedItem.userInfo != null && !force) {
            if (callback != null) {
                callback.onDataSuccess(myFeedItem);
            }
            return true;
        } else {
            Log.d("CardStore_Home", "getMyUserInfo from net");
            KwaiApp.getKinderService().getSingleCard(KwaiApp.ME.token.userId,false)
                    .map(new ResultUnwrapper<FeedItem>())
                    .subscribe(feedItem -> {
                        myFeedItem = feedItem;
                        // The card's values are copied onto its user before the account state is
                        // updated from it.
                        myFeedItem.setValueToUser();
                        myFeedItem.userInfo.thirdAvatar = KwaiApp.ME.thirdAvatar;
                        KwaiApp.ME.updateUserInfo(myFeedItem.userInfo);
                        //如果资料填写完整，拉取ab
                        if (checkAb && KwaiApp.ME.isProfileComplete()) {
                            // The AB result is not inspected; the callback gets the own card
                            // either way.
                            RequestHelper.fetchAbTest(false, new DataCallback() {
                                @Override
                                public void onDataSuccess(Object o) {
                                    if (callback != null) {
                                        callback.onDataSuccess(myFeedItem);
                                    }
                                }

                                @Override
                                public void onDataError(Throwable throwable) {
                                    if (callback != null) {
                                        callback.onDataSuccess(myFeedItem);
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callback.onDataSuccess(myFeedItem);
                            }
                        }
                    }, e -> {
                        LogManager.info("CardStore_Home", "getMyUserInfo error->" + e);
                        if (callback != null) {
                            callback.onDataError(e);
                        }
                    });
            return true;
        }
    }

    /**
     * Sends profile changes and replaces the own card with the server's copy, carrying the share
     * flag, favored, flower and moment counts and moment list over from the cached card. Then the
     * account is updated, the callback runs and a UserBatch event carries the new block guide.
     */
    public void updateUserInfo(UserRequest request, @NonNull DataCallback callback) {
        if (KwaiApp.ME.isLogin() && request != null) {
            KwaiApp.getKinderService().completeUserInfo(request)
                    .map(new ResultUnwrapper<FeedItem>())
                    .subscribe(response -> {
                        LogManager.info("CardStore_Home", "updateUserInfo success");
                        blockGuide = response.blockGuide;
                        if (myFeedItem != null) {
                            response.canShare = myFeedItem.canShare;
                            response.favoredCount = myFeedItem.favoredCount;
                            response.flowerCount = myFeedItem.flowerCount;
                            response.momentCount = myFeedItem.momentCount;
                            response.momentInfos = myFeedItem.momentInfos;
                        }
                        if (response != null && response.superLikeInfo != null) {
                            superLikeInfo = response.superLikeInfo;
                        }
                        myFeedItem = response;
                        myFeedItem.setValueToUser();
                        myFeedItem.userInfo.thirdAvatar = KwaiApp.ME.thirdAvatar;
                        KwaiApp.ME.updateUserInfo(response.userInfo);
                        callback.onDataSuccess(myFeedItem);
                        EventBus.getDefault().post(new UserBatch(true, response.blockGuide));
                    }, e -> {
                        if (callback != null) {
                            callback.onDataError(e);
                        }
                        // The generic update failure toast is shown only when ExceptionHandler did
                        // not already handle the error.
                        if (!ExceptionHandler.handle(e)) {
                            ExceptionHandler.showErrorRes(e, R.string.mine_update_fail);
                        }
                    });
        } else {
            LogManager.info("CardStore_Home", "updateUserInfo not login");
        }
    }

    /**
     * getMyFeedItem always returns a card, so the empty-string branch is not reached in practice.
     */
    public String getMyCoverImage() {
        return (getMyFeedItem() != null ? myFeedItem.getCoverImage() : "");
    }

    public String getMyAvatar() {
        return (getMyFeedItem() != null ? myFeedItem.getAvatar() : "");
    }

    /**
     * Needs login and a song with an id; picking the song already set only repeats the success
     * toast without a request.
     */
    public void setMySong(SongModel model, String from) {
        if (!KwaiApp.ME.isLogin() || model == null || model.musicId == null) {
            LogManager.info("CardStore_Home", "updateMySong error");
            return;
        }
        EventLogger.logEvent("CLICK_ADD_MY_SONG", "source", from);
        //已经填过
        if (KwaiApp.ME.musicInfo != null && StringUtils.equals((CharSequence) KwaiApp.ME.musicInfo.musicId, (CharSequence) model.musicId)) {
            ToastUtil.showToast(R.string.music_title_success);
            return;
        }
        KwaiApp.getKinderService().songSetMine(model.musicId)
                .map(new ResultUnwrapper<>())
                .subscribe(empty -> {
                    LogManager.info("CardStore_Home", "updateMySong success");
                    // Account and cached card take the song only after the server accepts it.
                    KwaiApp.ME.musicInfo = model;
                    if (myFeedItem != null && myFeedItem.userInfo != null) {
                        myFeedItem.userInfo.musicInfo = model;
                    }
                    ToastUtil.showToast(R.string.music_title_success);
                }, e -> {
                    if (!ExceptionHandler.handle(e)) {
                        ExceptionHandler.showErrorRes(e, R.string.music_title_fail);
                    }
                });
    }

    /**
     * 分享匹配界面
     */
    public void shareMatch2(String uid, @NonNull Activity activity) {
        // Fetches share data for a match and opens the share dialog with type 4; no share limit
        // applies here.
        if (!KwaiApp.ME.isLogin() || StringUtils.isEmpty((CharSequence) uid)) {
            Log.d("CardStore_Home", "doShareMatch not login");
            return;
        }
        KwaiApp.getKinderService().shareMatch(uid)
                .map(new ResultUnwrapper<ShareResponse>())
                .subscribe(response -> {
                    Log.d("CardStore_Home", "doShareMatch success");
                    response.uid = uid;
                    response.type = 4;
                    new ShareDialogBuilder<>(response)
                            .setShareDataProvider((Converter<ShareResponse, ShareParams>) ShareInfoFactory::fromShareResponse)
                            .show(activity);
                }, e -> onShareError(e));
    }

    /**
     * 分享个人界面
     */
    public void shareCard2(String uid, @NonNull Activity activity, int type) {
        // Each uid may be shared until three shares have been counted; the fourth attempt only
        // shows share_max. An empty uid skips the limit check.
        if (!KwaiApp.ME.isLogin()) {
            Log.d("CardStore_Home", "doShareCard not login");
        } else if(!StringUtils.isEmpty((CharSequence) uid)
                && shareCounts.containsKey(uid) && shareCounts.get(uid) > 2){
            ToastUtil.showToast(R.string.share_max);
        }else {
            KwaiApp.getKinderService().shareCard(uid)
                    .map(new ResultUnwrapper<ShareResponse>())
                    .subscribe(response -> {
                        Log.d("CardStore_Home", "doShareCard success");
                        response.uid = uid;
                        response.type = type;
                        new ShareDialogBuilder<>(response)
                                .setShareDataProvider((Converter<ShareResponse, ShareParams>) ShareInfoFactory::fromShareResponse)
                                .setCallback(this::countShare)
                                .show(activity);
                    }, e -> onShareError(e));
        }
    }

    private void onShareError(Throwable e) {
        ExceptionHandler.showErrorRes(e, R.string.share_failed);
    }

    /**
     * Counts one more finished share for the response's uid, starting at 1.
     */
    private void countShare(ShareResponse response) {
        if(response!=null && !StringUtils.isEmpty((CharSequence) response.uid)){
            if(shareCounts.containsKey(response.uid)){
                shareCounts.put(response.uid,shareCounts.get(response.uid)+1);
            }else {
                shareCounts.put(response.uid,1);
            }
        }
    }

    /**
     * 读取保存的pendingActions用作重试用
     */
    public void loadLocalActions(ResponseCallback callback) {
        // Does nothing when logged out, not even the callback.
        if (!KwaiApp.ME.isLogin()) {
            return;
        }
        // An existing queue, even an empty one, is kept and not merged with saved requests.
        if (pendingActions != null) {
            if (callback != null) {
                callback.onResult(null);
            }
        } else {
            AsyncExecutor.runInBackground(() -> {
                List<ActionRequest> items = HomeStore.getInstance().getFailedActions();
                // An empty saved list leaves the queue null, so sendAction creates it later.
                if (items != null && items.size() > 0) {
                    pendingActions = Collections.synchronizedList(new ArrayList<>(items));
                }
                // The callback always runs on the UI thread, after the assignment.
                HandlerUtils.runOnUiThread(()->{
                    if (callback != null) {
                        callback.onResult(null);
                    }
                });
            });
        }
    }

    //每5秒同步一次请求
    private long lastSyncTime;

    /**
     * 保存pendingActions
     */
    public void syncActions() {
        // Saves at most once per 5 seconds; calls inside that window are dropped, so the last
        // swipes may only be saved by a later call or release.
        if (System.currentTimeMillis() - lastSyncTime > 5 * 1000) {
            lastSyncTime = System.currentTimeMillis();
            HomeStore.getInstance().saveFailedActions(pendingActions);
        }
    }

    /**
     * 清空数据
     */
    public void release() {
        loading = false;
        if (feedItems != null) {
            feedItems.clear();
        }
        //保存pendingActions
        HomeStore.getInstance().saveFailedActions(pendingActions);
        //清空listener
        if(listeners != null) {
            listeners.clear();
        }
    }

    /**
     * A null value keeps the current data.
     */
    public void setSuperLikeInfo(SuperLikeInfo superLikeInfo) {
        if (superLikeInfo != null) {
            this.superLikeInfo = superLikeInfo;
        }
    }

    public SuperLikeInfo getSuperLikeInfo() {
        // Returns a new empty instance when none is stored, without storing it.
        return superLikeInfo == null ? new SuperLikeInfo() : superLikeInfo;
    }

    public void sendSuperLike(FeedItem item, int fromPage, String likeText, DataCallback dataCallback) {
        if (item != null) {
            // The count drops only when a feed load or setSuperLikeInfo has set the field. The
            // count drops and the callback succeeds before the request is sent, and a server
            // failure is not reported back.
            if (superLikeInfo != null) {
                superLikeInfo.reduceCnt();
            }
            if (dataCallback != null) {
                dataCallback.onDataSuccess(null);
            }
            ActionRequest request = new ActionRequest();
            request.llsid = item.llsid;
            request.uid = item.userInfo.userId;
            // Action 3 marks a super-like, which undo refuses and whose response refreshes
            // superLikeInfo.
            request.action = 3;
            request.superLikeText = likeText;
            request.userLikeText = item.likeMeText;
            request.fromPage = (item.superExpose ? 2 : fromPage);
            sendAction(request, true, item, null);
        }
    }

    /**
     * Requests a feed page with an empty uid list and discards the result; no state changes.
     */
    public void loadFakeData() {
        LogManager.info("CardStore_Home", "loadDataFake");
        KwaiApp.getKinderService().getHomeFeed("")
                .map(new ResultUnwrapper<HomeResponse>())
                .subscribe(s -> {
                    LogManager.debug("CardStore_Home", "loadDataFake success");
                }, e -> {
                    LogManager.info("CardStore_Home", "loadDataFake fail");
                });
    }

    //获取喜欢我的数量
    public void requestLikeMeCount(boolean filter, DataCallback dataCallback) {
        // Does nothing when the AB flag vipOpen is off, not even the callback.
        LogManager.info("CardStore_Homedev@test", "requestLikeMeCount " + RequestHelper.getAbTestResponse().vipOpen);

        if (RequestHelper.getAbTestResponse().vipOpen) {
            KwaiApp.getKinderService().getLikeMeCount(filter)
                    .subscribe(s -> {
                        // A success without data calls nothing.
                        if(s!=null && s.getData()!=null)
                        {

                            LogManager.info("CardStore_Homedev@test", "requestLikeMeCount suc");
                            dataCallback.onDataSuccess(s.getData());
                            if (!filter) {
                                // After an unfiltered count, a filtered request is also fired and
                                // its result ignored.
                                KwaiApp.getKinderService().getLikeMeCount(true).subscribe();
                            }
                            // Passes the last liker and both counts on to MessageStore.
                            LikeRecentModel result = new LikeRecentModel(s.getData().lastLikedMeUser,
                                    s.getData().allLikedMeCount, s.getData().recentLikedMeCount);
                            MessageStore.getInstance().updateLikeRecent(result);
                        }

                    }, e -> {
                        LogManager.info("CardStore_Homedev@test", "requestLikeMeCount fail" + e.getMessage());
                        if (dataCallback != null) {
                            dataCallback.onDataError(e);
                        }
                    });
        }
    }

    /**
     * Nearby purchases need a uid and always use type 0; an empty uid returns without calling
     * back.
     */
    public void purchaseFromNearby(String uid, DataCallback callback) {
        if (!StringUtils.isEmpty((CharSequence) uid)) {
            purchaseItem(FeedSourceUtils.SOURCE_NEARBY, uid, 0, callback);
        }
    }

    /**
     * Chat purchases pass the count as the type and no uid.
     */
    public void purchaseFromChat(int count, DataCallback callback) {
        purchaseItem(FeedSourceUtils.SOURCE_CHAT, null, count, callback);
    }

    /**
     * The callback gets 0 on success; error codes 31, 32, 41 and 34 also arrive as onDataSuccess
     * with that code, 31 with a flower_limit toast, so callers must check the value. Other errors
     * go to onDataError. Logged out, nothing is sent and no callback runs.
     */
    public void purchaseItem(int source, String uid, int type, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().purchaseItem(source, uid, type)
                    .map(new ResultUnwrapper<>())
                    .subscribe(empty -> {
                        if (source == FeedSourceUtils.SOURCE_CHAT) {
                            // A chat purchase starts a 30-minute boost counted from the local
                            // clock.
                            boostExpireTime = System.currentTimeMillis() + 30 * 60 * 1000;
                        }
                        if (callback != null) {
                            callback.onDataSuccess(0);
                        }
                        //刷新余额数据
                        PayStore.getInstance().refreshBalance();
                    }, e -> {
                        LogManager.logException("CardStore_Home", "purchaseItem fail->" + e, e);
                        int error = ExceptionHandler.getErrorCode2(e);
                        if (error == 31) {
                            EventLogger.logEvent("CLICK_SEND_FLOWER_RESULT", "result", "block_limit");
                            ToastUtil.showToast(R.string.flower_limit);
                            if (callback != null) {
                                callback.onDataSuccess(error);
                            }
                        } else if (error == 32 ||
                                error == 41 ||
                                error == 34) {
                            if (callback != null) {
                                callback.onDataSuccess(error);
                            }
                        } else {
                            if (callback != null) {
                                callback.onDataError(e);
                            }
                        }
                    });
        }
    }

    public boolean isBoosting() {
        return System.currentTimeMillis() < boostExpireTime;
    }

    /**
     * Adds 30 seconds before dropping the partial minute, which rounds to the nearest minute: 150
     * s left gives 180 s, so 3; 149 s gives 179 s, so 2. Anything below one minute, including an
     * expired boost, returns 1.
     */
    public int getBoostMinutesLeft() {
        int time = (int) (boostExpireTime - System.currentTimeMillis() + 30 * 1000);
        int seconds = time / 1000;
        int min = seconds / 60;
        return min <= 0 ? 1 : min;
    }
}
