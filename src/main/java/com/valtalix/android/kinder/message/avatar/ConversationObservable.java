/*
 * Publishes the IM SDK's conversation list as an RxJava Observable. Each observeConversations call
 * creates a fresh ConversationSource. Every subscriber is wrapped in a ConversationSubscription
 * that sits in the source's observers list. The first subscriber registers the source as a
 * GroupListener on KwaiIMManager, and the dispose that brings the count back to zero removes it.
 * Subscriptions and onAdded events trigger fetchConversations, which filters the SDK's list,
 * replaces the cached copy and pushes the result to every observer. When the cache is non-empty,
 * onRemoved prunes it and re-emits instead of fetching.
 */
package com.valtalix.android.kinder.message.avatar;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.GroupListener;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.message.MessageStore;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationObservable {

    /**
     * Sources are not shared between calls, so each call gets its own listener registration, cache
     * and subscriber count.
     */
    public static Observable<List<Conversation>> observeConversations() {
        return new ConversationSource();
    }

    /**
     * Serves both as the Disposable handed to the subscriber and as the entry kept in the source's
     * observers list. Pushes from the source arrive through its onNext and are forwarded unchanged
     * to downstream.
     */
    static class ConversationSubscription implements Disposable, Observer<List<Conversation>> {

        Observer<? super List<Conversation>> downstream;

        ConversationSource source;

        ConversationSubscription(Observer<? super List<Conversation>> downstream, ConversationSource source) {
            this.downstream = downstream;
            this.source = source;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(List<Conversation> conversations) {
            downstream.onNext(conversations);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Only a dispose that actually removes this subscription decrements the count, and the
            // one reaching zero unregisters the change listener.
            if (source.observers.remove(this)) {
                source.release();
            }
        }

        @Override
        public boolean isDisposed() {
            // A subscription counts as disposed once it is no longer in the source's observers
            // list.
            return source.observers.indexOf(this) == -1;
        }
    }

    static class ConversationSource extends Observable<List<Conversation>> implements GroupListener {

        /**
         * Including hashCode in the tag keeps log lines from different sources apart.
         */
        private final String logTag = "IMObserve_" + hashCode();

        List<Observer<? super List<Conversation>>> observers = new ArrayList<>();

        AtomicInteger subscriberCount = new AtomicInteger(0);

        List<Conversation> conversations = new ArrayList<>();

        /**
         * Set while a getConversations request is outstanding. Fetch calls in that window return
         * at once and are not queued, so their callers see only the in-flight result.
         */
        boolean fetching = false;

        @Override
        protected void subscribeActual(Observer<? super List<Conversation>> observer) {
            // getAndIncrement returns the previous count, so only the subscriber that moves it
            // from 0 to 1 registers the listener. A second subscriber sees 1 and skips
            // registration.
            boolean firstAdded = subscriberCount.getAndIncrement() == 0;
            if (firstAdded) {
                Logger.info(logTag, "registerConversationChangeListener");
                KwaiIMManager.getInstance().addListener(this);
            }
            ConversationSubscription subscription = new ConversationSubscription(observer, this);
            observers.add(subscription);
            // onSubscribe is delivered before any onNext. Later subscribers receive the cached
            // list at once, which is still empty if the first fetch has not answered yet. The
            // first subscriber waits for the fetch.
            observer.onSubscribe(subscription);
            if (!firstAdded) {
                observer.onNext(conversations);
            }
            Logger.info(logTag, "subscribeActual");
            // Every subscribe starts a fetch. If one is already running, this call returns early,
            // and the new subscriber, already in observers, still receives that result.
            fetchConversations();
        }

        void release() {
            // Called only from a dispose that actually removed its subscription, so calling
            // dispose twice cannot push the count below the real number of subscribers.
            if (subscriberCount.decrementAndGet() == 0) {
                Logger.info(logTag, "unregisterConversationChangeListener");
                KwaiIMManager.getInstance().removeListener(this);
            }
        }

        @Override
        public void onAdded(int id, List<Conversation> changed) {
            StringBuilder append = new StringBuilder("onKwaiConversationChanged")
                    .append(" categoryId=").append(id)
                    .append(" changeList size=").append(changed == null ? -1 : changed.size());
            if (!CollectionUtils.isEmpty(changed)) {
                append.append(" first=").append(changed.get(0).getTarget());
            }
            Logger.debug(logTag, append.toString());

            // The changed entries are only logged; any addition triggers a full refetch.
            fetchConversations();
        }

        @Override
        public void onRemoved(int id, List<Conversation> deleted) {
            StringBuilder append = new StringBuilder("onKwaiConversationDelete")
                    .append(" categoryId=").append(id)
                    .append(" changeList size=").append(deleted == null ? -1 : deleted.size());
            if (!CollectionUtils.isEmpty(deleted)) {
                append.append(" first=").append(deleted.get(0).getTarget());
            }
            Logger.debug(logTag, append.toString());

            // When the cache is empty, a full fetch runs. Otherwise deleted entries are
            // removed by equals and the live cache list itself is sent to observers.
            if (CollectionUtils.isEmpty(conversations)) {
                fetchConversations();
            } else {
                if (!CollectionUtils.isEmpty(deleted)) {
                    conversations.removeAll(deleted);
                    notifyNext(conversations);
                }
            }

        }

        void fetchConversations() {
            if (fetching) {
                return;
            }
            fetching = true;
            KwaiIMManager.getInstance().getConversations(0, new ValueCallback<List<Conversation>>() {
                @Override
                public void onError(int code, String error) {
                    Logger.error(logTag, "failed to fetch conversations->" + error);
                    // While subscribers remain, the error is logged and the cached list is
                    // re-emitted instead, so their streams stay open. notifyError is reached only
                    // when the count is zero.
                    if (subscriberCount.get() == 0) {
                        notifyError(new Exception(error));
                    } else {
                        notifyNext(conversations);
                    }
                    fetching = false;
                }

                @Override
                public void onSuccess(List<Conversation> conversations) {
                    StringBuilder msg = new StringBuilder("onSuccess")
                            .append(" deltaConversations size->").append(conversations.size());

                    // The delta list is only logged. What gets emitted is the full list from
                    // getMessages(0) after filtering.
                    List<Conversation> itemList = KwaiIMManager.getInstance().getMessages(0);

                    msg.append(", cacheConversations size->").append(itemList.size());

                    // Filtered entries are collected during the loop and removed from itemList in
                    // one removeAll afterwards.
                    List<Conversation> ignoreList = new ArrayList<>();
                    for (Conversation c : itemList) {
                        try {
                            if (c != null) {
                                msg.append(", target->").append(c.getTarget());
                                if (c.getUnreadCount() > 0) {
                                    msg.append(" unread->").append(c.getUnreadCount());
                                }
                            }
                            ChatMessage lastMessage = c.getLastMessage();

                            boolean ignore = false;
                            // Hidden when the last message has type 2, is a CustomMsg
                            // whose custom type is 1001 or 1002, and hasNewMatchUid reports its target.
                            if (lastMessage != null && lastMessage.getMsgType() == 2) {
                                if (lastMessage instanceof CustomMsg) {
                                    if (((CustomMsg) lastMessage).getCustomType() == 1001 ||
                                            ((CustomMsg) lastMessage).getCustomType() == 1002) {

                                        if (MessageStore.getInstance().hasNewMatchUid(c.getTarget())) {
                                            ignore = true;
                                            msg.append(" recent");
                                            ignoreList.add(c);
                                        }
                                    }
                                }
                            }

                            // A conversation whose target is the current user's own id is dropped
                            // from the emitted list and deleted through MessageStore. The ignore
                            // flag stops it from being added to ignoreList a second time.
                            if (StringUtils.equals(c.getTarget(), KwaiApp.ME.getId())) {
                                msg.append(" dematched");
                                if (!ignore) {
                                    ignoreList.add(c);
                                }
                                MessageStore.getInstance().deleteUser(c);
                            }
                            // Expired targets with unread messages are marked read but, unlike the
                            // cases above, stay in the list.
                            if (MessageStore.getInstance().isExpiredUid(c.getTarget()) && c.getUnreadCount() > 0) {
                                msg.append(" timeout");
                                MessageStore.getInstance().markMessageRead(c);
                            }
                        } catch (Throwable e) {
                            Logger.error(logTag, "onSuccess 接口里的err  errMsg=" + e);
                        }
                    }
                    itemList.removeAll(ignoreList);
                    msg.append(", parse size->").append(itemList.size());

                    Logger.debug(logTag, msg.toString());

                    // The cache keeps its own copy, cleared and refilled in place, while itemList
                    // itself is emitted. Later pruning in onRemoved therefore does not change
                    // lists already delivered here.
                    ConversationSource.this.conversations.clear();
                    ConversationSource.this.conversations.addAll(itemList);

                    notifyNext(itemList);

                    // fetching is cleared only after observers have been notified, so a fetch
                    // requested from inside one of those onNext calls is skipped.
                    fetching = false;
                }
            });
        }

        void notifyNext(List<Conversation> conversations) {
            // Iterating over a copy lets an observer dispose, and so remove itself from observers,
            // inside onNext without disturbing the loop.
            for (Observer<? super List<Conversation>> observer : new ArrayList<>(observers)) {
                observer.onNext(conversations);
            }
        }

        void notifyError(Throwable e) {
            for (Observer<? super List<Conversation>> observer : observers) {
                observer.onError(e);
            }
        }
    }
}
