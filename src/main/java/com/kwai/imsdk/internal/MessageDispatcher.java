/*
 * Keeps one ConversationResourceManager per bizType for a sessionTarget and forwards conversation
 * changes to GroupListeners. Instances come from BizDispatcher through its create hook; init
 * creates the bizType 0 cache and registers with MessageSDKClient, destroy drops every cache and
 * unregisters. Incoming changes go to the matching cache through handleChange, and whatever it
 * reports as changed is posted to a main-looper Handler that notifies listeners on the main
 * thread. Caches for other bizTypes are created when loadMessages first asks for them.
 */
package com.kwai.imsdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.chat.sdk.client.MessageException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupListener;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.conversation.ConversationResourceManager;
import com.kwai.imsdk.internal.model.MessageListener;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ThreadSchedulers;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按 bizType 管理会话缓存，并把变更通知给监听器
 */
public class MessageDispatcher implements MessageListener {

    private final String sessionTarget;
    private static MessageProvider sProvider;
    /**
     * Reads sProvider on each get, so caches built before setProvider still see a provider set
     * later.
     */
    private static Supplier<MessageProvider> providerSupplier = () -> sProvider;

    public static MessageDispatcher getInstance(String sessionTarget) {
        return INSTANCES.get(sessionTarget);
    }

    private static final BizDispatcher<MessageDispatcher> INSTANCES = new BizDispatcher<MessageDispatcher>() {
        @Override
        protected MessageDispatcher create(String sessionTarget) {
            return new MessageDispatcher(sessionTarget);
        }
    };

    private final List<GroupListener> listeners = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<Integer, ConversationResourceManager> cacheMap = new ConcurrentHashMap<>();
    /**
     * Earliest time in milliseconds at which a what-1 request may flush; each flush sets it one
     * second ahead.
     */
    private long lastFlushTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 schedules a flush (what 3) no earlier than lastFlushTime and only when none
            // is queued; dispatchAndCheck posts what 3 directly with arg1 as change type, arg2 as
            // bizType and obj as the conversations.
            switch (msg.what) {
                case 1:
                    if (!handler.hasMessages(3)) {
                        // Example: a flush at 5000 ms sets lastFlushTime to 6000, so a what-1
                        // request at 5400 waits 600 ms and one at 6200 flushes at once.
                        long delay = lastFlushTime - System.currentTimeMillis();
                        if (delay <= 0) {
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessageDelayed(3, delay);
                        }
                    }
                    break;
                case 3:
                    lastFlushTime = System.currentTimeMillis() + 1000;
                    notifyListeners(msg.arg1, msg.arg2, (List<Conversation>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public static void setProvider(MessageProvider provider){
        sProvider = provider;
    }

    private MessageDispatcher(String sessionTarget) {
        this.sessionTarget = sessionTarget;
    }

    private void createCache(int bizType) {
        cacheMap.put(bizType, new ConversationResourceManager(sessionTarget,bizType,providerSupplier));
    }

    @Override
    public void onMessagesReceived(int changeType, int bizType, List<Conversation> conversations) {
        if (CollectionUtils.isEmpty(conversations)) {
            return;
        }
        if (isValidType(bizType)) {
            ConversationResourceManager cache = cacheMap.get(bizType);
            dispatchAndCheck(cache, changeType, conversations);
        } else if (changeType == 3) {
            // 未指定 bizType 的删除：依次交给各缓存，直到全部被处理
            for (ConversationResourceManager cache : cacheMap.values()) {
                // Stops at the first cache that reports every given conversation as changed;
                // otherwise the next cache gets the same full list.
                if (dispatchAndCheck(cache, changeType, conversations)) {
                    return;
                }
            }
        }
    }

    /**
     * Any non-empty change is posted for listeners even if partial; the return is true only when
     * the cache reported as many changes as it was given, and a null cache or no change gives
     * false.
     */
    private boolean dispatchAndCheck(ConversationResourceManager cache, int changeType, List<Conversation> messages) {
        if (cache != null) {
            List<Conversation> changedMessages = cache.handleChange(changeType, messages);

            if (!CollectionUtils.isEmpty(changedMessages)) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = changeType;
                msg.arg2 = cache.getBizType();
                msg.obj = changedMessages;
                handler.sendMessage(msg);

                // just for remove.
                if (CollectionUtils.sizeOf(changedMessages) == CollectionUtils.sizeOf(messages)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isValidType(int bizType) {
        return bizType >= 0;
    }

    @Override
    public void clearCache(int bizType) {
        if (bizType == -1) {
            for (ConversationResourceManager cache : cacheMap.values()) {
                cache.reset();
            }
        } else {
            ConversationResourceManager cache = cacheMap.get(bizType);
            if (cache != null) {
                cache.reset();
            }
        }
    }

    /**
     * Returns a copy from CollectionUtils.copyList, or an empty list when the bizType has no
     * cache; it never creates one.
     */
    public List<Conversation> getCachedMessages(int bizType) {
        if (cacheMap == null || cacheMap.get(bizType) == null) {
            return Collections.emptyList();
        }
        return CollectionUtils.copyList(cacheMap.get(bizType).getConversations());
    }

    /**
     * Looks the conversation up on the IO scheduler and delivers on TRAMPOLINE; a missing
     * conversation fails with MessageException code 1004.
     */
    Single<Conversation> loadMessage(final String target, final int type) {
        return Single.create((SingleOnSubscribe<Conversation>) emitter -> {
            Conversation conversation = MessageClient.getInstance(sessionTarget).getConversation(target, type);
            if (conversation != null) {
                emitter.onSuccess(conversation);
            } else {
                emitter.onError(new MessageException(1004, "请求的会话不存在,需要先创建." + ":" + target + " type:" + type));
            }
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER).observeOn(ThreadSchedulers.TRAMPOLINE);
    }

    /**
     * Creates the bizType cache on first use, then lets it load count conversations; exceptions
     * from the cache reach the caller.
     */
    public List<Conversation> loadMessages(int bizType, int count) throws Exception {
        if (cacheMap.get(bizType) == null) {
            createCache(bizType);
        }
        return cacheMap.get(bizType).loadConversations( count);
    }

    public void addListener(GroupListener listener) {
        // Duplicates are ignored, and the copy-on-write list lets notifyListeners iterate while
        // listeners are added or removed.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(GroupListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only change types 2 (onAdded) and 3 (onRemoved) reach listeners, and each listener gets a
     * new list collected with blockingGet.
     */
    private void notifyListeners(int changeType, int bizType, List<Conversation> messages) {
        for (GroupListener listener : listeners) {
            if (changeType == 2) {
                listener.onAdded(bizType, io.reactivex.Observable.fromIterable(messages).toList().blockingGet());
            } else if (changeType == 3) {
                listener.onRemoved(bizType, io.reactivex.Observable.fromIterable(messages).toList().blockingGet());
            }
        }
    }

    /**
     * Creates the bizType 0 cache and registers this instance for callbacks under its
     * sessionTarget, so change events reach it only after this call.
     */
    public void init() {
        createCache(0);
        MessageSDKClient.addCallback(sessionTarget,this);
    }



    /**
     * Drops all caches and unregisters, but flushes already posted to the handler still reach
     * listeners.
     */
    public void destroy() {
        cacheMap.clear();
        MessageSDKClient.removeCallback(sessionTarget,this);
    }

}
