package com.valtalix.android.kinder.message;

import android.app.Notification;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.async.Async;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupListener;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.MemberListener;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.velbeno.gifshow.push.util.RomUtils;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.TransientPrefs;
import com.valtalix.android.kinder.home.response.HomeResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.message.model.MatchListResponse;
import com.valtalix.android.kinder.message.notification.NotificationManager2;
import com.valtalix.android.kinder.message.recentlike.model.LikeRecentModel;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.holder.ContainerHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.message.cache.SayHiManager;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageStore {

    private static final String TAG = "MessageStore";
    private LikeRecentModel mLikeRecentModel;

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    public boolean getPendingRefresh() {
        return pendingRefresh;
    }

    private boolean pendingRefresh = false;

    public LikeRecentModel getLikeRecentModel() {
        if (mLikeRecentModel == null) {
            mLikeRecentModel = LikeRecentModel.emptyModel();
        }
        return mLikeRecentModel;
    }

    public void setLikeRecentModel(LikeRecentModel mLikeRecentModel) {
        this.mLikeRecentModel = mLikeRecentModel;
    }

    /** A like count fetched elsewhere replaces the stored one when it differs. */
    public void updateLikeRecent(LikeRecentModel likeRecentModel) {
        if (likeRecentModel != null && !likeRecentModel.equals(mLikeRecentModel)) {
            setLikeRecentModel(likeRecentModel);
        }
    }

    public void updateAllLikeNum(int allLikeNum) {
        getLikeRecentModel().allLikeNum = allLikeNum;
    }

    private static class SingletonHolder {
        static MessageStore instance = new MessageStore();
    }

    public static MessageStore getInstance() {
        return SingletonHolder.instance;
    }

    private MessageStore() {
        EventBus.getDefault().register(this);
        if (KwaiApp.ME.isLogin()) {
            Logger.debug(TAG, "MessageStore()");
            KwaiIMManager.getInstance().addListener(conversationListener);
            KwaiIMManager.getInstance().addSyncListener(messageListener);
            Async.execute(() -> refreshMessages());
        }
    }

    private int unreadCount = -1;

    private int lastBadgeCount;

    public void updateUnreadCount(int imUnreadCount, int notificationCount) {
        int count = imUnreadCount + notificationCount;
        if (lastBadgeCount != count) {
            TransientPrefs.setUnreadMessage(count);
            if (TransientPrefs.isAppOnForeground()) {
                updateBadgeCount(count, null);
            } else {
                int pushnum = TransientPrefs.getPushNum();
                updateBadgeCount(count + pushnum, null);
            }

            lastBadgeCount = count;
        }
    }

    public void fetchUnreadCount() {
        KwaiIMManager.getInstance().fetchUnreadCount(0, unReadCallback);
    }

    public void refreshMessages() {
        if (KwaiApp.ME.isLogin()) {
            Logger.debug(TAG, "refreshMessages");
            fetchMatchList(null, true);
            fetchUnreadCount();
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void resetUnreadCount() {
        unreadCount = -1;
        TransientPrefs.setUnreadMessage(0);
        EventBus.getDefault().post(new ContainerHolder.EmptyItem());
        updateBadgeCount(unreadCount, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(BooleanHolder event) {
        Logger.debug(TAG, "AccountChangeEvent->" + event.enabled);
        if (KwaiApp.ME.isLogin() && event.enabled) {
            PushNotificationUtils.resetSoundTime();
            KwaiIMManager.getInstance().addListener(conversationListener);
            KwaiIMManager.getInstance().addSyncListener(messageListener);
            fetchMatchList(null, true);
            SayHiManager.getInstance().loadCacheAsync();
        } else {
            SayHiManager.getInstance().clear();
            KwaiIMManager.getInstance().removeListener(conversationListener);
            KwaiIMManager.getInstance().removeSyncListener(messageListener);
            resetUnreadCount();

            if (mNewMatchUids != null) {
                mNewMatchUids.clear();
            }
            mNewMatchUids = null;
            if (dematchedUids != null) {
                dematchedUids.clear();
                dematchedUids = null;
            }
            if (expiredUids != null) {
                expiredUids.clear();
                expiredUids = null;
            }
            hasNewMatch = false;
            if (matchUsers != null) {
                matchUsers.clear();
            }

            onlineResponse = null;

            NotificationManager2.getInstance().resetUnreadCount();
        }
    }

    public boolean getHasNewMatch() {
        return hasNewMatch;
    }

    /** The match list has been read, from the cache or the server. */
    public boolean isLoaded() {
        return matchUsers != null;
    }

    private boolean hasNewMoment;

    public boolean hasNewMoment() {
        return hasNewMoment;
    }

    public void setHasNewMoment(boolean hasNew) {
        if (hasNewMoment != hasNew) {
            hasNewMoment = hasNew;
            EventBus.getDefault().post(new ContainerHolder.EmptyItem());
        }
    }

    /** Asks for the first page of the moments feed and marks new moments when it counts any. */
    public void checkNewMoments() {
        if (!KwaiApp.ME.isLogin()) return;
        MomentStore.getInstance().getFeedMoments("0", true, 0, new LiveCallback() {
            @Override
            public void onResult(Object result) {
                if (result instanceof MomentResponse && ((MomentResponse) result).newMomentCnt > 0) {
                    setHasNewMoment(true);
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "checkNewMoments error->" + t);
            }
        });
    }

    private boolean hasNewMatch;
    private List<User> matchUsers;
    private ArrayList<String> mNewMatchUids;

    private List<String> dematchedUids;
    private List<String> expiredUids;

    private boolean canReMatch;

    public void setHasNewMatch(boolean hasNew) {
        if (hasNewMatch != hasNew) {
            Logger.debug(TAG, "setHasNewMatch->" + hasNew);
            hasNewMatch = hasNew;
            EventBus.getDefault().post(new ContainerHolder.EmptyItem());
            if (!hasNew && mNewMatchUids != null && mNewMatchUids.size() > 0) {
                String storeContent = new Gson().toJson(mNewMatchUids);
                CacheManager.getInstance().put("match_red_dot_" + KwaiApp.ME.getId(), storeContent,
                        String.class, Long.MAX_VALUE);
            }
        }
    }

    public static void updateBadgeCount(int count, Notification notification) {
        Log.d("count", "number->" + count);

        if (count > 0) {
            if (RomUtils.isXiaomi() && notification != null) {
                ShortcutBadger.applyNotification(KwaiApp.getAppContext(), notification, count);
            } else {
                ShortcutBadger.applyCount(KwaiApp.getAppContext(), count);
            }
        } else {
            ShortcutBadger.removeCount(KwaiApp.getAppContext());
        }
    }

    public boolean hasNewMatchUid(String matchUid) {
        if (mNewMatchUids == null || StringUtils.isEmpty(matchUid)) return false;
        return mNewMatchUids.contains(matchUid);
    }

    public void removeNewMatchUid(String matchUid) {
        if (mNewMatchUids == null || StringUtils.isEmpty(matchUid)) return;
        mNewMatchUids.remove(matchUid);
    }

    public boolean hasOnlineMatchUser() {
        if (matchUsers == null || matchUsers.size() == 0)
            return false;

        for (User matchUser : matchUsers) {
            if (matchUser.imState == 1 || matchUser.imState == 3) {
                return true;
            }
        }

        return false;
    }

    private boolean parseMatchList(MatchListResponse listResponse, boolean isCache) {
        if (listResponse == null || listResponse.feedItems == null) return false;

        Logger.info(TAG, "parseData->" + listResponse.feedItems.size());

        if (matchUsers == null) {
            matchUsers = new ArrayList<>();
        }
        matchUsers.clear();

        if (mNewMatchUids == null) {
            mNewMatchUids = new ArrayList<>(20);
            String cacheContent = CacheManager.getInstance().get("match_red_dot_" + KwaiApp.ME.getId(), String.class);
            if (!StringUtils.isEmpty(cacheContent)) {
                mNewMatchUids = new Gson().fromJson(cacheContent, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
        }

        Logger.info(TAG, "parseData mNewMatchUids->" + mNewMatchUids);

        if (!isCache && listResponse.feedItems.size() > 0 &&
                !mNewMatchUids.contains(listResponse.feedItems.get(0).userInfo.getId())) {
            setHasNewMatch(true);
        }

        mNewMatchUids.clear();
        FeedItem feedItem;
        for (int i = 0; i < listResponse.feedItems.size(); i++) {
            feedItem = listResponse.feedItems.get(i);
            if (feedItem.userInfo == null) continue;
            feedItem.setValueToUser();
            matchUsers.add(feedItem.userInfo);
            mNewMatchUids.add(feedItem.userInfo.getId());
        }
        return true;
    }

    public boolean loadCachedMatchList(DataCallback callback) {
        if (callback == null) return false;

        if (matchUsers != null) {
            callback.onDataSuccess(matchUsers);
            return true;
        }

        MatchListResponse listResponse = CacheManager.getInstance().get("recent_match_" + KwaiApp.ME.getId(),
                MatchListResponse.class);
        if (parseMatchList(listResponse, true) && matchUsers != null) {
            callback.onDataSuccess(matchUsers);
            return true;
        }
        return false;
    }

    public void fetchMatchList(DataCallback callback, boolean force) {
        fetchMatchListFromServer(callback, force, false);
    }

    public void fetchMatchListFromServer(DataCallback callback, boolean force, boolean isCache) {
        if (!force && hasNewMatch) return;

        KwaiApp.getKinderService().newMatchList().map(new ResultUnwrapper<>())
                .subscribe(listResponse -> {
                    canReMatch = listResponse.canReMatch;
                    if (listResponse != null && listResponse.feedItems != null &&
                            listResponse.feedItems.size() > 0 && KwaiApp.ME.gender == User.Gender.FEMALE) {
                        List<FeedItem> finalItems = new ArrayList<>();
                        for (int i = 0; i < listResponse.feedItems.size(); i++) {
                            FeedItem feedItem = listResponse.feedItems.get(i);
                            if (feedItem.imState == 2) {
                                // do nothing
                            } else {
                                finalItems.add(feedItem);
                            }
                            feedItem.setValueToUser();
                            UserInfoManager.getInstance().saveUser(feedItem.userInfo, false);
                        }
                        listResponse.feedItems.clear();
                        listResponse.feedItems = finalItems;
                    }
                    parseMatchList(listResponse, isCache);
                    if (callback != null) {
                        callback.onDataSuccess(matchUsers);
                    }

                    CacheManager.getInstance().put("recent_match_" + KwaiApp.ME.getId(), listResponse,
                            MatchListResponse.class, Long.MAX_VALUE);
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                    Logger.error(TAG, "getNewMatchList->" + throwable);
                });
    }

    public void deleteSession(String uid) {
        if (StringUtils.isEmpty(uid)) return;

        Logger.debug(TAG, "deleteUserSession->" + uid);
        Conversation conversation = new Conversation(0, uid);
        KwaiIMManager.getInstance().deleteMessage(conversation, true, new SimpleCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.error(TAG, "deleteConversation failed->" + s);
            }

            @Override
            public void onRetry() {
                Logger.info(TAG, "deleteUserSession ok->" + uid);
                EventBus.getDefault().post(new StringHolders.TextFlagHolder(conversation.getTarget(), true));
            }
        });
    }

    public void deleteUser(Conversation conversation) {
        if (conversation == null) return;

        KwaiIMManager.getInstance().deleteMessage(conversation, true, new SimpleCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.error(TAG, "deleteUser error->" + s);
            }

            @Override
            public void onRetry() {
                Logger.debug(TAG, "deleteUser ok->" + conversation.getTarget());
            }
        });
    }

    public void updateBadge() {
        updateBadgeCount(unreadCount, null);
    }

    // --------------------------------------------------------------------------------------------
    // Various listeners
    // --------------------------------------------------------------------------------------------

    private ValueCallback<Integer> unReadCallback = new ValueCallback<Integer>() {
        @Override
        public void onError(int errorCode, String message) {
            Logger.warn(TAG, "onUnReadCallback failed->" + message);
        }

        @Override
        public void onSuccess(Integer integer) {
            updateUnreadCount(integer.intValue(), NotificationManager2.getInstance().getUnreadCount());
            unreadCount = integer;
            EventBus.getDefault().post(new ContainerHolder.EmptyItem());
            Logger.debug(TAG, "onUnReadCallback onSuccess->" + integer);
        }
    };

    private GroupListener conversationListener = new GroupListener() {
        @Override
        public void onAdded(int changeType, List<Conversation> changedChatInfos) {
            Logger.debug(TAG, "onKwaiConversationChanged categoryId=" + changeType
                    + " changedList=" + (CollectionUtils.isEmpty(changedChatInfos) ? " empty" : changedChatInfos.size()));
            fetchUnreadCount();
        }

        @Override
        public void onRemoved(int categoryId, List<Conversation> changedChatInfos) {
            Logger.debug(TAG, "onKwaiConversationDelete categoryId=" + categoryId
                    + " changedList=" + (CollectionUtils.isEmpty(changedChatInfos) ? " empty" : changedChatInfos.size()));
            fetchUnreadCount();
        }
    };

    private MemberListener messageListener = new MemberListener() {
        @Override
        public void onMembersChanged(int changeType, @NonNull List<ChatMessage> changedMessages) {
            Logger.debug(TAG, "message changed");
            if (changeType == 1
                    && changedMessages != null && changedMessages.size() == 1) {
                ChatMessage message = changedMessages.get(0);
                if (message instanceof CustomMsg && ((CustomMsg) message).getCustomType() == 1001) {
                    // do nothing
                } else if (message.getSender().equals(KwaiApp.ME.getId())) {
                    // do nothing for myself
                } else {
                    EventBus.getDefault().post(new StringHolders.TextFlagHolder(message.getSender()));
                    Logger.debug(TAG, "onKwaiMessageChanged->" + message.getSender());
                    PushNotificationUtils.playSound();
                    User user = UserInfoManager.getInstance().getUser(message.getSender(), false);
                    if (user == null || user.imState == 2 || (user.imState != 0 && user.gender == User.Gender.FEMALE)) {
                        UserInfoManager.getInstance().getUser(message.getSender(), true);
                    }
                }
            } else if (changeType == 1 && CollectionUtils.isEmpty(changedMessages)) {
                EventBus.getDefault().post(new StringHolders.TextFlagHolder(""));
                Logger.debug(TAG, "onKwaiMessageChanged new");
            }
        }
    };

    // --------------------------------------------------------------------------------------------
    // Match & Dematch & like me
    // --------------------------------------------------------------------------------------------

    private HomeResponse onlineResponse = null;

    public boolean getCanReMatch() {
        return canReMatch;
    }

    public void setCanReMatch(boolean canReMatch) {
        this.canReMatch = canReMatch;
    }

    public boolean isExpiredUid(String uid) {
        if(StringUtils.isEmpty(uid)) return false;
        if(expiredUids == null) return false;
        return expiredUids.contains(uid);
    }

    public void fetchDematchList(boolean useCache) {
        if (!KwaiApp.ME.isLogin()) return;
        // with useCache set, the list is only requested while nothing has been loaded yet
        if (!useCache || dematchedUids == null) {
            KwaiApp.getKinderService().dematchList().map(new ResultUnwrapper<>())
                    .subscribe(deMatchResponse -> {
                        dematchedUids = deMatchResponse.dematched;
                        expiredUids = deMatchResponse.expired;
                        Logger.debug(TAG, "getDeMatchList dematch->" + dematchedUids);
                        Logger.debug(TAG, "getDeMatchList timeout->" + expiredUids);
                    }, throwable -> Logger.error(TAG, "getDeMatchList error->" + throwable));
        }
    }

    public void fetchLikeMeCount(boolean force, DataCallback callback) {
        Logger.debug(TAG, "requestLikeMeCount Abtest.vipOpen=" + RequestHelper.getAbTestResponse().vipOpen);
        if (RequestHelper.getAbTestResponse().vipOpen) {
            KwaiApp.getKinderService().getLikeMeCount(force)
                    .subscribe(result -> {
                        if (result == null || result.getData() == null) return;
                        LikeRecentModel curModel = new LikeRecentModel(result.getData().lastLikedMeUser,
                                result.getData().allLikedMeCount, result.getData().recentLikedMeCount);
                        if (!curModel.equals(mLikeRecentModel)) {
                            setLikeRecentModel(curModel);
                            if (callback != null) {
                                callback.onDataSuccess(curModel);
                            }
                        }
                    }, throwable -> {
                        Logger.debug(TAG, "requestLikeMeCount fail" + throwable.getMessage());
                        if(callback != null) {
                            callback.onDataError(throwable);
                        }
                    });
        }
    }

    public void markMessageRead(Conversation conversation) {
        if (conversation == null) return;
        KwaiIMManager.getInstance().clearMessages(conversation, new SimpleCallback() {
            @Override
            public void onError(int i, String s) {
                Logger.debug(TAG, "setMessageRead->" + s);
            }

            @Override
            public void onRetry() {
                Logger.info(TAG, "setMessageRead success");
            }
        });
    }

    // --------------------------------------------------------------------------------------------
    // Online
    // --------------------------------------------------------------------------------------------

    public void fetchOnlineList(boolean force, DataCallback callback) {
        if (force || onlineResponse == null) {
            KwaiApp.getKinderService().onlineList().map(new ResultUnwrapper<>())
                    .subscribe(homeResponse -> {
                        onlineResponse = homeResponse;
                        Logger.debug(TAG, "onlineList success");
                        if(callback != null) {
                            callback.onDataSuccess(onlineResponse);
                        }
                    }, throwable -> {
                        Logger.error(TAG, "onlineList error->" + throwable);
                        if(callback != null) {
                            callback.onDataError(throwable);
                        }
                    });
        }  else {
            if(callback != null) {
                callback.onDataSuccess(onlineResponse);
            }
        }
    }
}
