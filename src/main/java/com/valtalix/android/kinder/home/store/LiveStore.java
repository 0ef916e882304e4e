/*
 * Caches live-stream lists and follow states in memory for the live pages, fetching them through
 * the live service with RxJava and reporting results through DataCallback. Recommendation
 * responses fill recoItems, buildDisplayList merges an incoming list with them into displayItems,
 * and getAdjacentLive walks displayItems to pick the next or previous stream that is still live.
 * Each list response also feeds followStatusCache, so later isFollowed and fetchFollowStatus calls
 * can answer without a request. All of this state lives in one lazily created instance.
 */
package com.valtalix.android.kinder.home.store;

import android.text.TextUtils;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.response.LiveListResponse;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.retrofit.service.LiveKwaiApiService;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.velbeno.utility.utils.f;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveStore {

    private static LiveStore instance;

    /**
     * Maps an anchor id to whether it is followed. Entries are added or overwritten but never
     * removed, and reset() leaves this map in place.
     */
    private HashMap<String, Boolean> followStatusCache = new HashMap<>(20);
    private ArrayList<LiveItem> displayItems = new ArrayList<>(20);
    /**
     * Recommended items collected across responses. requestRecoList replaces them for scene 0 and
     * appends for scene 1.
     */
    private ArrayList<LiveItem> recoItems = new ArrayList<>(20);

    private String firstNickname;
    private String firstAvatarUrl;
    private boolean recoMode;
    /**
     * Only stored and read back by callers. reset() sets it to false.
     */
    private boolean pendingFollowRefresh;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static LiveStore getInstance() {
        if (instance == null) {
            synchronized (LiveStore.class) {
                if (instance == null) {
                    instance = new LiveStore();
                }
            }
        }
        return instance;
    }

    private LiveStore() {
    }

    /**
     * Clears the lists, first-anchor info and pending flag. followStatusCache and recoMode are
     * kept.
     */
    public void reset() {
        displayItems.clear();
        recoItems.clear();

        firstNickname = null;
        firstAvatarUrl = null;
        pendingFollowRefresh = false;
    }

    public boolean isFollowed(String anchorId) {
        // The containsKey check comes first because unboxing a null from get() on an unknown id
        // would throw. Unknown anchors count as not followed.
        return followStatusCache.containsKey(anchorId) && followStatusCache.get(anchorId);
    }

    public void setFollowStatus(String anchorId, boolean isFollow) {
        // Null or empty ids are ignored, so no entry is ever stored under them.
        if (!TextUtils.isEmpty(anchorId)) {
            followStatusCache.put(anchorId, isFollow);
        }
    }

    public boolean isRecoMode() {
        return recoMode;
    }

    public ArrayList<LiveItem> getDisplayItems() {
        return displayItems;
    }

    /**
     * Both public shortcuts pass appending true. The non-appending merge is reached only by
     * calling buildDisplayList directly.
     */
    public void updateList(List<LiveItem> list) {
        buildDisplayList(list, true, true);
    }

    public void updateListWithMode(List<LiveItem> list, boolean isRecoList) {
        buildDisplayList(list, isRecoList, true);
    }

    /**
     * The display list is rebuilt from scratch each call. A non-reco list is shown as is. A reco
     * list is either replaced by recoItems when they already hold every item of it, or put before
     * recoItems. When appending, items of recoItems already present are skipped. Example: list
     * [A,B] and recoItems [B,C] give [A,B,C]. Membership uses LiveItem.equals.
     */
    public void buildDisplayList(List<LiveItem> list, boolean isRecoList, boolean appending) {
        recoMode = isRecoList;
        displayItems.clear();
        if (!isRecoList) {
            displayItems.addAll(list);
        } else if (!appending) {
            if (recoItems.containsAll(list)) {
                displayItems.addAll(recoItems);
            } else {
                displayItems.addAll(list);
                displayItems.addAll(recoItems);
            }
        } else {
            displayItems.addAll(list);
            for (LiveItem item : recoItems) {
                if (!displayItems.contains(item)) {
                    displayItems.add(item);
                }
            }
        }
    }

    /**
     * 获取相邻的直播
     *
     * @param index    当前位置
     * @param upToDown true-下一个，false-上一个
     * @param callback 回调
     */
    public LiveItem getAdjacentLive(int index, boolean upToDown, DataCallback callback) {
        // The candidate is returned right away, and the callback later confirms it or supplies a
        // replacement. A null return means no candidate in that direction, and in that case the
        // callback is not invoked.
        if (upToDown) {
            // Moving down needs a next slot. Example: with 3 items, index 2 returns null.
            if (index < displayItems.size() - 1) {
                LiveItem item = displayItems.get(index + 1);
                // Status 0 marks an ended stream. It is skipped by recursing from its index, with
                // no request made.
                if (item.status == 0) {
                    // 直播已结束，跳过
                    return getAdjacentLive(index + 1, true, callback);
                } else {
                    // 再拉取一次直播状态确认
                    checkLiveStatus(item.streamId, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object obj) {
                            // The service reports living as a boolean, which checkLiveStatus
                            // passes on boxed.
                            boolean living = (boolean) obj;
                            if (living) {
                                callback.onDataSuccess(item);
                            } else {
                                // 再拉一次还是显示直播结束，那么认为它就是直播结束了
                                item.status = 0;
                                // The recursive call starts its own status check that will invoke
                                // the callback for the next live item. Only when nothing is left
                                // does this branch report null itself.
                                if (getAdjacentLive(index + 1, true, callback) == null) {
                                    // 如果已经到底了，那么回调null
                                    callback.onDataSuccess(null);
                                }
                            }
                        }

                        @Override
                        public void onDataError(Throwable error) {
                            // 请求失败也认为它正在直播
                            callback.onDataSuccess(item);
                        }
                    });
                    // The callback is used without a null check on this path, so it must be
                    // non-null whenever a candidate exists.
                    return item;
                }
            }
        } else {
            // Moving up needs index above 0 and inside the list.
            if (index > 0 && index < displayItems.size()) {
                LiveItem item = displayItems.get(index - 1);
                if (item.status == 0) {
                    // 直播已结束，跳过
                    return getAdjacentLive(index - 1, false, callback);
                } else {
                    // 再拉取一次直播状态确认
                    checkLiveStatus(item.streamId, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object obj) {
                            boolean living = (boolean) obj;
                            if (living) {
                                callback.onDataSuccess(item);
                            } else {
                                // 再拉一次还是显示直播结束，那么认为它就是直播结束了
                                item.status = 0;
                                // Mirrors the downward case. The recursion either reports the
                                // previous live item or returns null at the top, which this branch
                                // turns into a null callback.
                                if (getAdjacentLive(index - 1, false, callback) == null) {
                                    // 如果已经到头了，那么回调null
                                    callback.onDataSuccess(null);
                                }
                            }
                        }

                        @Override
                        public void onDataError(Throwable error) {
                            // 请求失败也认为它正在直播
                            callback.onDataSuccess(item);
                        }
                    });
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 检查某个直播的状态
     *
     * @param streamId 直播流ID
     * @param callback 回调，返回Boolean，true表示在直播，false表示已结束直播
     */
    private void checkLiveStatus(String streamId, DataCallback callback) {
        // Forwards the living flag from the response. Errors are logged and passed to onDataError.
        // Both are guarded against a null callback.
        KwaiApp.getLiveKwaiService().liveStatus(streamId).subscribe(response -> {
            Logger.debug("LiveStore_LiveTAG", "getLiveStatus->" + streamId + "," + response.getData().living);
            if (callback != null) {
                callback.onDataSuccess(response.getData().living);
            }
        }, throwable -> {
            Logger.logException("LiveStore_LiveTAG", "getLiveStatus->" + throwable, throwable);
            if (callback != null) {
                callback.onDataError(throwable);
            }
        });
    }

    /**
     * 获取直播推荐列表
     *
     * @param callback 回调
     */
    public void loadRecoList(DataCallback callback) {
        // Scene 2 neither clears nor appends recoItems, so this loads a first page with reset set
        // for the caller only.
        requestRecoList(2, "0", true, false, callback);
    }

    /**
     * 请求直播推荐列表
     *
     * @param scene    0-刷新推荐缓存，1-追加到推荐缓存，其他不缓存
     * @param cursor   分页参数
     * @param reset    是否刷新
     * @param newUser  是否新用户
     * @param callback 回调
     */
    public void requestRecoList(int scene, String cursor, boolean reset, boolean newUser,
                                DataCallback callback) {
        // reset is sent as 1 or 0. ResultUnwrapper turns the ApiResponse into the payload handed
        // to subscribe.
        KwaiApp.getLiveKwaiService()
                .liveRecoList(scene, cursor, reset ? 1 : 0, newUser)
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    Logger.debug("LiveStore_LiveTAG", "getRecoList success->" + scene + "," + cursor);
                    if (response.liveInfos != null) {
                        for (LiveItem item : response.liveInfos) {
                            // Each item gets the response's llsid and its follow state is cached,
                            // so isFollowed answers for these anchors without another request.
                            item.llsid = response.llsid;
                            setFollowStatus(item.anchorId, item.follow);
                        }
                        if (scene == 0) {
                            recoItems.clear();
                        }
                        if (scene == 0 || scene == 1) {
                            recoItems.addAll(response.liveInfos);
                        }
                    }
                    // The callback receives the whole unwrapped response, even when liveInfos is
                    // null.
                    if (callback != null) {
                        callback.onDataSuccess(response);
                    }
                }, throwable -> {
                    Logger.logException("LiveStore_LiveTAG", "getRecoList error->" + throwable, throwable);
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                });
    }

    /**
     * 请求直播列表
     *
     * @param type     2-关注的直播列表，3-关注列表，其他不请求
     * @param cursor   分页参数
     * @param callback 回调
     */
    public void requestLiveList(int type, String cursor, DataCallback callback) {
        LiveKwaiApiService kwaiService = KwaiApp.getLiveKwaiService();
        Observable<ApiResponse<LiveListResponse>> request;
        // Both lists are requested with a page size of 20. Any type other than 2 or 3 returns
        // without a request and without calling the callback.
        if (type == 3) {
            request = kwaiService.followList(20, cursor);
        } else if (type == 2) {
            request = kwaiService.followLiveList(20, cursor);
        } else {
            return;
        }
        request.map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    Logger.debug("LiveStore_LiveTAG", "getLiveList success->" + type + "," + cursor);
                    if (response.liveInfos != null) {
                        for (LiveItem item : response.liveInfos) {
                            item.llsid = response.llsid;
                            setFollowStatus(item.anchorId, item.follow);
                        }
                        // Only the followed-live list (type 2) updates the first-anchor fields. An
                        // empty list clears them, and a null liveInfos leaves them unchanged.
                        if (type == 2) {
                            if (response.liveInfos.size() > 0) {
                                firstNickname = response.liveInfos.get(0).user.nickname;
                                firstAvatarUrl = response.liveInfos.get(0).user.avatarUrl;
                            } else {
                                firstNickname = null;
                                firstAvatarUrl = null;
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onDataSuccess(response);
                    }
                }, throwable -> {
                    Logger.error("LiveStore_LiveTAG", "getLiveList error->" + throwable);
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                });
    }

    /**
     * 获取直播悬浮窗状态
     *
     * @return  0 其他情况
     *          1 需要显示悬浮窗引导
     *          2 悬浮窗已开启且有权限
     */
    public int getLiveEntryState() {
        // State 2 needs the float setting on and f.a to return true for the app context. Otherwise
        // the guide gate in HomeStore decides between 1 and 0.
        if (SettingCache.getInstance().isLiveFloatEnabled() &&
                f.a(KwaiApp.getAppContext())) {
            return 2;
        } else if (HomeStore.getInstance().shouldShowLiveFloatGuide()) {
            return 1;
        } else {
            return 0;
        }
    }

    /* FOLLOW STATUS */

    public void fetchFollowStatus(String anchorId, DataCallback callback) {
        // A cached anchor answers at once from the map. An uncached one is fetched, cached and
        // then reported.
        if (followStatusCache.containsKey(anchorId)) {
            if (callback != null) {
                callback.onDataSuccess(followStatusCache.get(anchorId));
            }
        } else {
            KwaiApp.getLiveKwaiService().getFollowStatus(anchorId).subscribe(response -> {
                boolean isFollow = response.getData().isFollow;
                Logger.debug("LiveStore_LiveTAG", "getFollowStatus->" + anchorId + "," + isFollow);
                setFollowStatus(anchorId, isFollow);
                if (callback != null) {
                    callback.onDataSuccess(isFollow);
                }
            }, throwable -> Logger.logException("LiveStore_LiveTAG", "getFollowStatus->" + throwable, throwable));
        }
    }

    public boolean hasPendingFollowRefresh() {
        return pendingFollowRefresh;
    }

    public void setPendingFollowRefresh(boolean pendingFollowRefresh) {
        this.pendingFollowRefresh = pendingFollowRefresh;
    }

    /* FIRST ANCHOR INFO */

    public String getFirstNickname() {
        return firstNickname;
    }

    public String getFirstAvatarUrl() {
        return firstAvatarUrl;
    }

    /**
     * Sets the first-anchor fields directly, outside the type 2 response path.
     */
    public void setFirstAnchorInfo(String nickname, String avatarUrl) {
        this.firstNickname = nickname;
        this.firstAvatarUrl = avatarUrl;
    }

    /**
     * 仅当直播开关打开时，才会去请求直播列表
     */
    public void loadLiveListIfOpen(DataCallback callback) {
        // When the live switch is off, no request is made and the callback is never called.
        if (RequestHelper.getAbTestResponse().openLive) {
            requestLiveList(2, "0", callback);
        }
    }
}
