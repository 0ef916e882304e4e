/*
 * Holds user profiles in a concurrent in-memory map backed by per-account CacheManager entries,
 * and refreshes them from the server either in batches through batchCard or one at a time through
 * getSingleCard. Batch refreshes go through refreshUserInfos. It uses loadingIds so an id is not
 * requested twice at once, and loadedIds to remember which ids were fetched while this instance
 * has existed. loadUsersForSession and prefetchUsers consult both sets to choose what to request.
 * Fetched users go into the map and the cache and are announced as UserBatch events on EventBus.
 * The remaining methods send follow, unfollow, blacklist and memo-name requests, report through a
 * DataCallback, show a toast and post events.
 */
package com.valtalix.android.kinder.message.cache;

import android.support.annotation.WorkerThread;

import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kwai.imsdk.Conversation;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.NamedFlag;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoManager {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final UserInfoManager instance = new UserInfoManager();

    /**
     * Keyed by user id alone, while cache entries are also scoped to the account through cacheKey.
     */
    private ConcurrentHashMap<String, User> userCache = new ConcurrentHashMap<>();
    // user id of the single-card request currently tracked by isPendingUser
    private String pendingUserId;

    // ids with a batch request in flight
    private HashSet<String> loadingIds = new HashSet<>();
    // ids already fetched from the server
    private HashSet<String> loadedIds = new HashSet<>();

    private UserInfoManager(){

    }

    public static UserInfoManager getInstance(){
        return instance;
    }

    /**
     * Ignores a null user or one without an id. The map is updated at once and the cache write is
     * queued on the background scheduler, so a getUser right after already sees the user; notify
     * decides whether a UserBatch event is posted.
     */
    public void saveUser(User user, boolean notify){
        if (user == null || StringUtils.isEmpty((CharSequence) user.userId)){
            return;
        }

        userCache.put(user.userId, user);
        RetrofitSchedulers.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().put(cacheKey(user.userId), user, User.class, Long.MAX_VALUE);
            }
        });
        if (notify){
            EventBus.getDefault().post(new UserBatch(user));
        }

    }

    /**
     * Looks in the map, then in the cache, which also fills the map on a hit. With isLoad true it
     * additionally starts a forced single-card fetch tracked in pendingUserId; the returned value
     * is still the one found locally (possibly null), and the fresh data arrives later through
     * saveUser and its UserBatch event.
     */
    public User getUser(String userId, boolean isLoad){
        if (StringUtils.isEmpty((CharSequence) userId)){
            return null;
        }

        User user = userCache.get(userId);
        if (user == null){
            user = loadUserFromCache(userId);
        }

        if (isLoad){
            getUserInfoOrFetch(null, userId, true);
        }
        return user;
    }

    /**
     * Returns null for a null list, otherwise the locally known users keyed by conversation
     * target, and may start a background batch refresh as a side effect.
     */
    @WorkerThread
    public HashMap<String, User> getUsersForSession(List<Conversation> conversationList){

        if (conversationList == null){
            return null;
        }

        LogManager.logDebug("UserInfoManager", "getUsersForSession->" + conversationList.size());

        HashMap<String, User> userHashMap = loadUsersForSession(conversationList);

        return userHashMap;
    }

    /**
     * Targets that are empty or the literal text "null" are skipped. Each remaining id is put in
     * the result if known locally, and is queued for a refresh when it was never fetched or is
     * unknown locally. A user fetched earlier with imState 2 is served without a request, while
     * one with imState 1 is requested again on every call.
     */
    @WorkerThread
    private HashMap<String, User> loadUsersForSession(List<Conversation> conversationList) {

        List<String> uids = new ArrayList<>();
        HashMap<String, User> users = new HashMap<>();

        for (Conversation conversation: conversationList){
            if (!StringUtils.isEmpty((CharSequence) conversation.getTarget()) && !StringUtils.equals((CharSequence) conversation.getTarget(), (CharSequence) "null")){
                uids.add(conversation.getTarget());
            }
        }
        if (uids != null && uids.size() > 0){
            List<String> needLoads = new ArrayList<>();
            for (String uid: uids){
                if (!StringUtils.isEmpty((CharSequence) uid)){
                    User u = getUser(uid, false);
                    if (u != null){
                        users.put(uid, u);
                    }
                    if (!isLoaded(uid) || u == null){
                        needLoads.add(uid);
                    }else {
                        // already loaded users in IM state 1 or 3 are requested again
                        if (u != null && (u.imState == 1 || u.imState == 3)){
                            needLoads.add(uid);
                        }
                    }
                }
            }
            if (needLoads.size() > 0){
                refreshUserInfos(needLoads);
            }
        }
        return users;
    }

    /**
     * Applies the same selection as loadUsersForSession, without the imState rule and without
     * returning users; it only starts the batch refresh.
     */
    @WorkerThread
    public void prefetchUsers(List<String> uids){
        if (uids != null && uids.size() > 0){
            List<String> needLoads = new ArrayList<>();
            for (String uid: uids){
                if (!StringUtils.isEmpty((CharSequence) uid)){
                    User u = getUser(uid, false);
                    if (!isLoaded(uid) || u == null){
                        needLoads.add(uid);
                    }
                }
            }
            if (needLoads.size() > 0){
                refreshUserInfos(needLoads);
            }
        }
    }

    /**
     * Ids already in flight are left out, so if every id is in flight the joined string is empty
     * and no request is sent. For needLoads [a, b, c] with c in flight the request string is
     * "a,b".
     */
    private void refreshUserInfos(List<String> needLoads) {
        if (needLoads != null) {

            List<String> loadingIdsTmp = new ArrayList<String>();
            StringBuilder uids = new StringBuilder();
            // Checking and marking within one lock keeps two concurrent callers from both claiming
            // the same id.
            synchronized (loadingIds) {
            for (int i = 0; i < needLoads.size(); i++) {
                if (needLoads.get(i) != null && !StringUtils.isEmpty((CharSequence) needLoads.get(i)) && !loadingIds.contains(needLoads.get(i))) {
                    uids.append(needLoads.get(i)).append(",");
                    loadingIdsTmp.add(needLoads.get(i));
                }

            }
            loadingIds.addAll(loadingIdsTmp);
            }

            // drop the trailing comma
            if (uids.length() > 0) {
                uids.delete(uids.length() - 1, uids.length());
            }
            String uidStr = uids.toString();

            if (!StringUtils.isEmpty((CharSequence) uidStr)) {

                LogManager.logDebug("UserInfoManager", "refreshUserInfos->" + uidStr);
                // On success each item carrying user info gets setValueToUser, goes into the map
                // and cache, and a single UserBatch event carries all of them. All requested ids,
                // including any the server returned nothing for, are then released from loadingIds
                // and added to loadedIds. On error they are only released, so a later call
                // requests them again.
                KwaiApp.getKinderService().batchCard(uidStr).map(new ResultUnwrapper<>())
                        .subscribe(items -> {
                            List<User> updatedUsers = new ArrayList<>();
                            for (FeedItem item: items){
                                if (item.userInfo != null){
                                    item.setValueToUser();
                                    updatedUsers.add(item.userInfo);
                                    userCache.put(item.userInfo.userId, item.userInfo);
                                }
                            }
                            saveUsers(updatedUsers);
                            EventBus.getDefault().post(new UserBatch(updatedUsers));

                            markNotLoading(loadingIdsTmp);
                            if (loadingIdsTmp != null) {
                                synchronized (loadedIds) {
                                for (int i = 0; i < loadingIdsTmp.size(); i++) {
                                    if (loadedIds != null) {
                                        loadedIds.add(loadingIdsTmp.get(i));
                                    }
                                }
                                }
                            }
                        }, throwable -> {
                            markNotLoading(loadingIdsTmp);
                        });
            }
        }
    }

    private boolean isLoaded(String uid) {
        synchronized (loadedIds) {
            return loadedIds.contains(uid);
        }
    }

    /**
     * Releasing the ids lets a later refreshUserInfos request them again.
     */
    private void markNotLoading(List<String> loadingIdsTmp){
        if (loadingIdsTmp != null) {
            synchronized (loadingIds) {
            for (int i = 0; i < loadingIdsTmp.size(); i++) {
                if (loadingIds != null) {
                    loadingIds.remove(loadingIdsTmp.get(i));
                }
            }
            }
        }
    }

    /**
     * Always goes to the network with participateJudge true; its own forceRefresh argument becomes
     * forceDetail in the getSingleCard request.
     */
    public void getUserInfo(DataCallback dataCallback, String uid, boolean forceRefresh) {

        fetchUserInfo(dataCallback, uid, true, true, forceRefresh);
    }

    /**
     * Uses participateJudge true and never asks for forced detail.
     */
    public void getUserInfoOrFetch(DataCallback dataCallback, String uid, boolean forceRefresh) {

        getUserInfoFlags(dataCallback, uid, forceRefresh, true);
    }

    /**
     * With forceRefresh false a locally known user is answered from memory. participateJudge
     * decides whether the request is tracked in pendingUserId and whether the saved result posts a
     * UserBatch event.
     */
    public void getUserInfoFlags(DataCallback dataCallback, String uid, boolean forceRefresh, boolean participateJudge) {

        fetchUserInfo(dataCallback, uid, forceRefresh, participateJudge, false);
    }

    public boolean isPendingUser(String uid){
        return StringUtils.equals((CharSequence) uid, (CharSequence) pendingUserId);
    }

    /**
     * Returns silently when not logged in, without calling the callback. A local hit is only
     * served when a callback exists; with a null callback the request is sent anyway.
     * pendingUserId names only the latest tracked uid, and each response clears it only when it
     * still names its own uid, so an older response cannot clear a newer request's marker.
     */
    private void fetchUserInfo(DataCallback dataCallback, String uid, boolean forceRefresh, boolean participateJudge, boolean forceDetail) {

        if (!KwaiApp.ME.isLogin()){
            LogManager.logInfo("UserInfoManager", "getUserInfo not login");
            return;
        }

        if (!forceRefresh) {
            User user = getUser(uid, false);
            if (user != null && dataCallback != null) {
                FeedItem feedItem = new FeedItem().createByUser(user);
                dataCallback.onDataSuccess(feedItem);
                return;
            }
        }

        if (participateJudge) {
            pendingUserId = uid;
        }
        KwaiApp.getKinderService().getSingleCard(uid, forceDetail)
                .map(new ResultUnwrapper<>())
                .subscribe(feedItem -> {
                    // A null item neither reaches the callback nor clears pendingUserId.
                    if (feedItem != null){
                        feedItem.setValueToUser();
                        UserInfoManager.this.saveUser(feedItem.userInfo, participateJudge);
                        if (dataCallback != null) {
                            dataCallback.onDataSuccess(feedItem);
                        }
                        if (StringUtils.equals((CharSequence) uid, (CharSequence) pendingUserId)) {
                            pendingUserId = null;
                        }
                    }
                }, throwable -> {
                    if (dataCallback != null) {
                        dataCallback.onDataError(throwable);
                    }
                    if (StringUtils.equals((CharSequence) uid, (CharSequence) pendingUserId)) {
                        pendingUserId = null;
                    }
                    ExceptionHandler.handle(throwable);
                });
    }

    /**
     * Writes each user to the cache on the calling thread, unlike saveUser, which queues the
     * write.
     */
    @WorkerThread
    private void saveUsers(List<User> sessionTheUsers) {
        if (sessionTheUsers != null) {

            for (User user: sessionTheUsers){
                saveUserToCache(user);
            }
        }
    }

    private void saveUserToCache(User user) {

        CacheManager.getInstance().put(cacheKey(user.userId), user, User.class, Long.MAX_VALUE);
    }

    // cache entries are scoped to the logged-in account
    private String cacheKey(String uid){
        // Joins with no separator: user id "12" under account "34" gives the key "1234".
        return uid + KwaiApp.ME.getId();
    }

    /**
     * A cache hit is copied into the map so later lookups skip the cache read.
     */
    @WorkerThread
    private User loadUserFromCache(String uid){
        User user = CacheManager.getInstance().get(cacheKey(uid), User.class);
        if (user != null){
            userCache.put(user.userId, user);
        }
        return user;
    }

    /**
     * Sends the current page name with the request. On success the response is marked as followed
     * before the callback sees it, the toast text depends on mutualFollow, and a FollowItem is
     * posted. On failure, errors not taken by handleSessionExpired show the follow_failed message.
     */
    public void followUser(String userId, int from, String source, String followDeviceId, DataCallback dataCallback) {
        KwaiApp.getKinderService().follow(userId, KwaiApp.getActivityContext().getCurrentPage(false),
                from, source, followDeviceId).map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    response.isFollow = true;
                    LogManager.logDebug("UserInfoManager", "followUser->" + userId + "," + response.mutualFollow);
                    if (dataCallback != null) {
                        dataCallback.onDataSuccess(response);
                    }

                    if (response.mutualFollow){
                        ToastUtil.showToast(R.string.follow_user_success_2);
                    }else {
                        ToastUtil.showToast(R.string.follow_user_success_1);
                    }
                    EventBus.getDefault().post(new FollowItem(userId, response));
                },throwable -> {

                    if (dataCallback != null) {
                        dataCallback.onDataError(throwable);
                    }
                    if (!ExceptionHandler.handleSessionExpired(throwable)) {
                        ExceptionHandler.showErrorRes(throwable, R.string.follow_failed);
                    }
                });
    }

    /**
     * On failure it shows the unfollow_failed message for every error, with no session-expiry
     * check first.
     */
    public void unfollowUser(String userId, DataCallback dataCallback) {
        KwaiApp.getKinderService()
                .unfollow(userId)
                .map(new ResultUnwrapper<FollowActResponse>())
                .subscribe(actionResponse -> {
                    LogManager.logDebug("UserInfoManager", "unFollowUser->" + userId );
                    actionResponse.isFollow = false;
                    if (dataCallback != null) {
                        dataCallback.onDataSuccess(actionResponse);
                    }
                    ToastUtil.showToast(R.string.unfollow_success);
                    EventBus.getDefault().post(new FollowItem(userId, actionResponse));
                }, throwable -> {
                    if (dataCallback != null) {
                        dataCallback.onDataError(throwable);
                    }
                    ExceptionHandler.showErrorRes(throwable, R.string.unfollow_failed);
                });
    }

    /**
     * On success it also deletes the local session with that user and posts a TextHolder with the
     * id and a NamedFlag set to true; removeBlack2 posts the matching NamedFlag with false.
     */
    public void addBlack2(String userId, String reportType, DataCallback dataCallback) {

        KwaiApp.getKinderService().addBlack(userId, reportType).map(new ResultUnwrapper<>()).subscribe(actionResponse -> {
            LogManager.logDebug("UserInfoManager", "addBlack->" + userId + "," + reportType);
            if (dataCallback != null) {
                dataCallback.onDataSuccess(actionResponse);
            }
            ToastUtil.showToast(R.string.add_black_success);
            MessageStore.getInstance().deleteSession(userId);
            EventBus.getDefault().post(new StringHolders.TextHolder(userId));
            EventBus.getDefault().post(new NamedFlag(userId, true));
        }, throwable -> {
            if (dataCallback != null) {
                dataCallback.onDataError(throwable);
            }
            if (!ExceptionHandler.handleSessionExpired(throwable)) {
                ExceptionHandler.showErrorRes(throwable, R.string.add_black_failed);
            }
        });
    }

    public void removeBlack2(String userId, DataCallback dataCallback) {
        KwaiApp.getKinderService().removeBlack(userId).map(new ResultUnwrapper<>()).subscribe(actionResponse -> {
            LogManager.logDebug("UserInfoManager", "removeBlack->" + userId);
            if (dataCallback != null) {
                dataCallback.onDataSuccess(actionResponse);
            }
            ToastUtil.showToast(R.string.remove_black_success);
            EventBus.getDefault().post(new NamedFlag(userId, false));
        }, throwable -> {
            if (dataCallback != null) {
                dataCallback.onDataError(throwable);
            }
            if (!ExceptionHandler.handleSessionExpired(throwable)) {
                ExceptionHandler.showErrorRes(throwable, R.string.remove_black_failed);
            }
        });
    }

    /**
     * On success the new name is set on the user object held in memory, when one is known locally,
     * and a UserBatch event is posted; this method does not rewrite the cache entry.
     */
    public void setMemoName2(String userId, String fakeName, DataCallback dataCallback) {

        KwaiApp.getKinderService().setMemoName(userId, fakeName).map(new ResultUnwrapper<>()).subscribe(actionResponse -> {
            LogManager.logDebug("UserInfoManager", "reName->" + userId);
            User user = getUser(userId, false);
            if (user != null){
                user.fakeName = fakeName;
                EventBus.getDefault().post(new UserBatch(user));
            }
            if (dataCallback != null) {
                dataCallback.onDataSuccess(actionResponse);
            }
        }, throwable -> {
            if (dataCallback != null) {
                dataCallback.onDataError(throwable);
            }
            if (!ExceptionHandler.handleSessionExpired(throwable)) {
                ExceptionHandler.showErrorRes(throwable, R.string.user_rename_fail);
            }
        });
    }
}
