package com.valtalix.android.kinder.moments.cache;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.liveroom.action.LiveOnlineEvent;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.request.ItemRequest;
import com.valtalix.android.kinder.model.response.MomentDetailResponse;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.StringUtils;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 记录、缓存与动态相关的数据
 */
public class MomentStore {
    private static MomentStore instance;
    private MomentResponse momentResponse;
    /** The feed's first page, kept apart from the kwai works saved in momentResponse. */
    private MomentResponse feedResponse;
    private long feedTime;
    private int lastPos = -1;
    private int lastOffset;
    private HashMap<String, MomentDetailResponse> detailCache = new HashMap<>(20);
    private HashMap<String, List<Moment>> listCache = new HashMap<>(3);
    private HashMap<String, DataCallback> callbacks = new HashMap<>(3);
    private HashMap<String, Boolean> likedCache = new HashMap<>(3);
    private HashMap<String, Moment> momentCache = new HashMap<>(20);
    private int unreadCount;

    private MomentStore() {

    }

    public static MomentStore getInstance() {
        if (instance == null) {
            synchronized (MomentStore.class) {
                if (instance == null) {
                    instance = new MomentStore();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the response, the unread count and LastMomentCache's memory. The detail, list,
     * callback and liked maps are kept.
     */
    public void clear() {
        LastMomentCache.getInstance().clear();
        momentResponse = null;
        feedResponse = null;
        unreadCount = 0;
    }

    /**
     * Does nothing when logged out. An empty itemId is logged and dropped without calling the
     * callback. On failure the callback runs before the error toast.
     */
    public void deleteMoment(String itemId, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            if (StringUtils.isEmpty(itemId)) {
                LogManager.logError("MomentStore", "deleteMoment itemId empty");
                return;
            }
            ItemRequest itemReq = new ItemRequest();
            itemReq.itemId = itemId;
            KwaiApp.getKinderService().deleteMoment(itemReq).map(new ResultUnwrapper<>())
                    .subscribe(actionResponse -> {
                        LogManager.logDebug("MomentStore", "deleteMoment success->" + itemId);
                        if (callback != null) {
                            callback.onDataSuccess(actionResponse);
                        }
                    }, throwable -> {
                        LogManager.logError("MomentStore", "deleteMoment error->" + throwable);
                        if (callback != null) {
                            callback.onDataError(throwable);
                        }
                        ExceptionHandler.showErrorRes(throwable, R.string.alert_common_failed);
                    });
        }
    }

    /**
     * Fetches when useCache is true or nothing is stored for memberId; otherwise it answers
     * synchronously from detailCache. A failed fetch leaves the store unchanged.
     */
    public void fetchMoments(String memberId, boolean useCache, DataCallback callback) {
        if (useCache || !detailCache.containsKey(memberId)) {
            KwaiApp.getKinderService().latestMoment(memberId).map(new ResultUnwrapper<>()).subscribe(response -> {
                LogManager.logDebug("MomentStore", "fetchMoments success->" + response);
                detailCache.put(memberId, response);
                if (callback != null) {
                    callback.onDataSuccess(response);
                }
            }, throwable -> {
                if (callback != null) {
                    callback.onDataError(throwable);
                }
            });
        } else if (callback != null) {
            callback.onDataSuccess(detailCache.get(memberId));
        }
    }


    /**
     * Example: soundId 7 with "ann" gives "7_ann"; with an empty name it gives "7".
     */
    public static String buildKey(int soundId, String userName) {
        if (StringUtils.isEmpty(userName)) {
            return String.valueOf(soundId);
        } else {
            return soundId + "_" + userName;
        }
    }

    /**
     * Holds one callback per key, and a later one replaces the earlier. A null callback
     * unregisters; a null key is ignored.
     */
    public void setDataCallback(String cacheKey, DataCallback callback) {
        if (cacheKey == null) {
            return;
        }
        if (callback == null) {
            callbacks.remove(cacheKey);
        } else {
            callbacks.put(cacheKey, callback);
        }
    }

    /**
     * For a null or unknown key this returns a new empty list that is never stored, so adding to
     * it caches nothing.
     */
    public List<Moment> getMoments(String cacheKey) {
        return cacheKey == null ? new ArrayList<>(5) :
                listCache.containsKey(cacheKey) ? listCache.get(cacheKey) : new ArrayList<>(5);
    }

    /**
     * Reads the flag cacheMoments stored from its hasMore argument. False for a key never cached.
     */
    public boolean hasMore(String cacheKey) {
        return likedCache.containsKey(cacheKey) ? likedCache.get(cacheKey) : false;
    }

    public void updateMoments(List<Moment> moments, int soundId, String userName, boolean hasMore) {
        cacheMoments(moments, soundId, userName, hasMore, true);
    }

    /**
     * Replaces the list and flag for the key. Any registered callback then receives the callback
     * argument as a Boolean, not the list.
     */
    public void cacheMoments(List<Moment> moments, int soundId, String userName, boolean hasMore, boolean callback) {
        String key = buildKey(soundId, userName);
        listCache.put(key, moments);
        likedCache.put(key, hasMore);
        if (callbacks.containsKey(key)) {
            callbacks.get(key).onDataSuccess(callback);
        }
    }

    /**
     * Does nothing when no callback is registered for the key.
     */
    public void notifyError(int soundId, String userName, Throwable throwable) {
        String key = buildKey(soundId, userName);
        if (callbacks.containsKey(key)) {
            callbacks.get(key).onDataError(throwable);
        }
    }

    /**
     * Runs only when logged in; otherwise the callback is never called. Unsupported entries are
     * stripped before the callback sees the response.
     */
    public void loadProfile(String pcursor, String pageScene, String shootUserName, String source, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().getProfile(shootUserName, source, pcursor, pageScene, KwaiApp.getActivityContext().getCurrentPage(false)).map(new ResultUnwrapper<>()).subscribe(response -> {
                LogManager.logDebug("MomentStore", "getProfile success->" + shootUserName);
                response.removeUnSupport();
                if (callback != null) {
                    callback.onDataSuccess(response);
                }
            }, throwable -> {
                LogManager.logException("MomentStore", "getProfile error->" + throwable, throwable);
                if (callback != null) {
                    callback.onDataError(throwable);
                }
            });
        }
    }

    /**
     * Runs only when logged in. refresh is sent as 1 or 0.
     */
    public void loadNearbyMoments(String pcursor, boolean refresh, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().squareReco(pcursor, refresh ? 1 : 0).map(new ResultUnwrapper<>()).subscribe(response -> {
                LogManager.logDebug("MomentStore", "getSquareReco success->" + response.nextCursor);
                response.removeUnSupport();
                if (callback != null) {
                    callback.onDataSuccess(response);
                }
            }, throwable -> {
                LogManager.logError("MomentStore", "getSquareReco error->" + throwable);
                if (callback != null) {
                    callback.onDataError(throwable);
                }
            });
        }
    }

    /**
     * Runs only when logged in. refresh is sent as 1 or 0.
     */
    public void loadFollowMoments(String pCursor, boolean refresh, DataCallback callback) {
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().squareFollow(pCursor, refresh ? 1 : 0).map(new ResultUnwrapper<>()).subscribe(response -> {
                LogManager.logDebug("MomentStore", "getSquareFollow success->" + response.nextCursor);
                response.removeUnSupport();
                if (callback != null) {
                    callback.onDataSuccess(response);
                }
            }, throwable -> {
                LogManager.logException("MomentStore", "getSquareFollow error->" + throwable, throwable);
                if (callback != null) {
                    callback.onDataError(throwable);
                }
            });
        }
    }

    /**
     * Capped at 99, so 150 reads as 99. The stored value itself stays uncapped.
     */
    public int getUnreadCount() {
        int result = unreadCount;
        return result <= 99 ? result : 99;
    }

    /**
     * Posts LiveOnlineEvent on every call, even when the value is unchanged.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        EventBus.getDefault().post(new LiveOnlineEvent());
    }

    /**
     * Skipped when the common config closes moments. Errors are only logged and leave the count
     * unchanged.
     */
    public void fetchSquareNew() {
        if (RequestHelper.getCommonConfig().closeMoment) {
            return;
        }
        KwaiApp.getKinderService().squareNew().map(new ResultUnwrapper<>()).subscribe(response -> {
            LogManager.logDebug("MomentStore", "squareNew->" + response.liveNewCnt + "," + response.squareNewCnt);
            if (response.liveNewCnt > 0) {
                LiveStore.getInstance().setPendingFollowRefresh(true);
            } else {
                LiveStore.getInstance().setPendingFollowRefresh(false);
            }
            // Written directly, so no cap applies until getUnreadCount.
            unreadCount = response.squareNewCnt;
            EventBus.getDefault().post(new LiveOnlineEvent());
        }, throwable -> LogManager.logError("MomentStore", "squareNew error->" + throwable));

    }

    public MomentResponse getCachedMoments() {
        return momentResponse;
    }

    /**
     * Keeps the first page of a moment list, so a list screen opened again shows it at once.
     */
    public void saveMomentResponse(MomentResponse response) {
        momentResponse = response;
    }

    /**
     * A moment known to the store: a fetched detail first, then the saved page and the cached
     * lists. Null when none holds it.
     */
    public Moment getMoment(String itemId) {
        if (StringUtils.isEmpty(itemId)) {
            return null;
        }
        if (momentCache.containsKey(itemId)) {
            return momentCache.get(itemId);
        }
        List<List<Moment>> lists = new ArrayList<>(listCache.values());
        if (momentResponse != null && momentResponse.momentInfos != null) {
            lists.add(0, momentResponse.momentInfos);
        }
        for (List<Moment> moments : lists) {
            for (Moment moment : moments) {
                if (moment != null && itemId.equals(moment.itemId)) {
                    return moment;
                }
            }
        }
        return null;
    }

    /**
     * Fetches a moment and keeps it for getMoment; the callback gets the response.
     */
    public void getMomentDetail(String itemId, LiveCallback callback) {
        KwaiApp.getKinderService().squareDetail(itemId).map(new ResultUnwrapper<MomentDetailResponse>()).subscribe(response -> {
            if (response.momentInfo != null) {
                momentCache.put(itemId, response.momentInfo);
            }
            if (callback != null) {
                callback.onResult(response);
            }
        }, throwable -> {
            LogManager.logError("MomentStore", "getMomentDetail error->" + throwable);
            if (callback != null) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Posts a comment on a moment. The stored moment gains it, and a CommentHolder tells the
     * screens; a failure shows a toast.
     */
    public void commentMoment(String itemId, String content, Bundle extra) {
        HashMap<String, String> request = new HashMap<>();
        request.put("itemId", itemId);
        request.put("content", content);
        KwaiApp.getKinderService().postComment(request).map(new ResultUnwrapper<CommentItem>()).subscribe(item -> {
            Moment moment = getMoment(itemId);
            if (moment != null) {
                if (moment.commentInfos == null) {
                    moment.commentInfos = new ArrayList<>();
                }
                moment.commentInfos.add(item);
                moment.cmtCnt++;
            }
            EventBus.getDefault().post(new CommentHolder(itemId, item));
        }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.alert_common_failed));
    }

    /**
     * Likes a moment with the chosen emoji type. On success the stored moment is marked liked and
     * a FlagState tells the screens.
     */
    public void likeMoment2(String itemId, int likeType, String llsid, boolean isAuthor, Bundle extra) {
        String source = FeedSourceUtils.getSourceName(extra != null ? extra.getInt("source") : 0);
        KwaiApp.getKinderService().squareLike(itemId, llsid, source, MainActivity.getLaunchFlag(), "moments")
                .map(new ResultUnwrapper<>())
                .subscribe(result -> {
                    Moment moment = getMoment(itemId);
                    if (moment != null && !moment.liked) {
                        moment.liked = true;
                        moment.likeCnt += 1;
                    }
                    EventBus.getDefault().post(new FlagState(true, itemId, false));
                }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.like_failed));
    }

    public void unLikeMoment2(String itemId, String llsid, boolean isAuthor) {
        KwaiApp.getKinderService().squareUnlike(itemId)
                .map(new ResultUnwrapper<>())
                .subscribe(result -> {
                    Moment moment = getMoment(itemId);
                    if (moment != null && moment.liked) {
                        moment.liked = false;
                        if (moment.likeCnt > 0) {
                            moment.likeCnt -= 1;
                        }
                    }
                    EventBus.getDefault().post(new FlagState(false, itemId, false));
                }, throwable -> ExceptionHandler.showErrorRes(throwable, R.string.unlike_failed));
    }

    /** True when no feed is kept or it was loaded longer ago than a recent visit lasts. */
    public boolean isExpired() {
        return feedResponse == null || System.currentTimeMillis() - feedTime > MomentPrefs.RECENT_MS;
    }

    /** The feed's scroll position: the first row shown and its top offset. */
    public void setPosition(int pos, int offset) {
        lastPos = pos;
        lastOffset = offset;
        MomentPrefs.getInstance().markPositionSaved();
    }

    public int getLastPos() {
        return lastPos;
    }

    public int getLastOffset() {
        return lastOffset;
    }

    /** The kept first page of the feed, or null before one has loaded. */
    public List<Moment> getFeedList() {
        return feedResponse != null ? feedResponse.momentInfos : null;
    }

    public String getNextCursor() {
        return feedResponse != null ? feedResponse.nextCursor : "0";
    }

    /**
     * A page of the moments feed. A first page (cursor "0") is kept as the feed.
     */
    public void getFeedMoments(String cursor, boolean refresh, int offset, LiveCallback callback) {
        loadMoments("", cursor, refresh, offset, callback);
    }

    public void getMineMoments(String cursor, boolean refresh, int offset, LiveCallback callback) {
        loadMoments("0", cursor, refresh, offset, callback);
    }

    public void getUserMoments(String uid, String cursor, boolean refresh, int offset, LiveCallback callback) {
        loadMoments(uid, cursor, refresh, offset, callback);
    }

    private void loadMoments(String uid, String cursor, boolean refresh, int offset, LiveCallback callback) {
        KwaiApp.getKinderService().momentList(uid, cursor, refresh ? 1 : 0, offset)
                .map(new ResultUnwrapper<MomentResponse>())
                .subscribe(response -> {
                    if ("".equals(uid) && "0".equals(cursor)) {
                        feedResponse = response;
                        feedTime = System.currentTimeMillis();
                    }
                    if (callback != null) {
                        callback.onResult(response);
                    }
                }, throwable -> {
                    LogManager.logError("MomentStore", "loadMoments error->" + throwable);
                    if (callback != null) {
                        callback.onError(throwable);
                    }
                });
    }
}
