package com.valtalix.android.kinder.message.avatar;

import com.kwai.imsdk.af;
import com.kwai.imsdk.aj;
import com.kwai.imsdk.h;
import com.kwai.imsdk.n;
import com.kwai.logger.b;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.message.MessageStore;
import com.velbeno.utility.ac;
import com.velbeno.utility.i_2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ConversationObservable {

    /**
     * Each call creates a separate source with its own listener registration, cache and subscriber
     * count.
     */
    public static Observable<List<h>> observeConversations() {
        return new ConversationSource();
    }

    /**
     * Disposal is tracked by membership in source.observers: removing it stops deliveries and
     * makes isDisposed true.
     */
    static class ConversationSubscription implements Disposable, Observer<List<h>> {

        Observer<? super List<h>> downstream;

        ConversationSource source;

        ConversationSubscription(Observer<? super List<h>> downstream, ConversationSource source) {
            this.downstream = downstream;
            this.source = source;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onNext(List<h> conversations) {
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
            source.observers.remove(this);
            // Every dispose decrements the count, and the one reaching zero unregisters the change
            // listener.
            source.release();
        }

        @Override
        public boolean isDisposed() {
            return source.observers.indexOf(this) == -1;
        }
    }

    static class ConversationSource extends Observable<List<h>> implements aj {

        private final String logTag = "IMObserve_" + hashCode();

        List<Observer<? super List<h>>> observers = new ArrayList<>();

        AtomicInteger subscriberCount = new AtomicInteger(0);

        List<h> conversations = new ArrayList<>();

        boolean fetching = false;

        @Override
        protected void subscribeActual(Observer<? super List<h>> observer) {
            // Only the first subscriber registers for conversation changes. Later subscribers get
            // the cached list at once, then every subscriber gets the refreshed list when the
            // fetch completes.
            boolean firstAdded = subscriberCount.getAndIncrement() == 0;
            if (firstAdded) {
                b.a(logTag, "registerConversationChangeListener");
                n.a().a(this);
            }
            ConversationSubscription subscription = new ConversationSubscription(observer, this);
            // Added before the fetch starts, so the fetch result reaches this subscriber too.
            observers.add(subscription);
            observer.onSubscribe(subscription);
            if (!firstAdded) {
                observer.onNext(conversations);
            }
            b.a(logTag, "subscribeActual");
            fetchConversations();
        }

        void release() {
            if (subscriberCount.decrementAndGet() == 0) {
                b.a(logTag, "unregisterConversationChangeListener");
                n.a().b(this);
            }
        }

        @Override
        public void a(int id, List<h> changed) {
            StringBuilder append = new StringBuilder("onKwaiConversationChanged")
                    .append(" categoryId=").append(id)
                    .append(" changeList size=").append(changed == null ? -1 : changed.size());
            if (!i_2.a(changed)) {
                append.append(" first=").append(changed.get(0).a());
            }
            b.d(logTag, append.toString());

            fetchConversations();
        }

        @Override
        public void b(int id, List<h> deleted) {
            StringBuilder append = new StringBuilder("onKwaiConversationDelete")
                    .append(" categoryId=").append(id)
                    .append(" changeList size=").append(deleted == null ? -1 : deleted.size());
            if (!i_2.a(deleted)) {
                append.append(" first=").append(deleted.get(0).a());
            }
            b.d(logTag, append.toString());

            // When i_2.a holds for the cache, a full fetch runs. Otherwise deleted entries are
            // removed by equals and the live cache list itself is sent to observers.
            if (i_2.a(conversations)) {
                fetchConversations();
            } else {
                if (!i_2.a(deleted)) {
                    conversations.removeAll(deleted);
                    notifyNext(conversations);
                }
            }

        }

        void fetchConversations() {
            // Overlapping requests collapse into one: a change arriving mid-fetch is not queued
            // and relies on the fetch already running.
            if (fetching) {
                return;
            }
            fetching = true;
            n.a().a(0, new af<List<h>>() {
                @Override
                public void a(int code, String error) {
                    b.b(logTag, "failed to fetch conversations->" + error);
                    // With no subscribers left, the failure goes out as an error. Otherwise
                    // observers get the last cached list again.
                    if (subscriberCount.get() == 0) {
                        notifyError(new Exception(error));
                    } else {
                        notifyNext(conversations);
                    }
                    fetching = false;
                }

                @Override
                public void a(List<h> conversations) {
                    StringBuilder msg = new StringBuilder("onSuccess")
                            .append(" deltaConversations size->").append(conversations.size());

                    // The delta list is only logged. What gets emitted is the full list from
                    // n.a().b(0) after filtering.
                    List<h> itemList = n.a().b(0);

                    msg.append(", cacheConversations size->").append(itemList.size());

                    List<h> ignoreList = new ArrayList<>();
                    for (h c : itemList) {
                        try {
                            if (c != null) {
                                msg.append(", target->").append(c.a());
                                if (c.e() > 0) {
                                    msg.append(" unread->").append(c.e());
                                }
                            }
                            com.kwai.imsdk.msg.h lastMessage = c.p();

                            boolean ignore = false;
                            // Hidden when the last message has type 2, is a com.kwai.imsdk.msg.b
                            // whose c() is 1001 or 1002, and hasNewMatchUid reports its target.
                            if (lastMessage != null && lastMessage.getMsgType() == 2) {
                                if (lastMessage instanceof com.kwai.imsdk.msg.b) {
                                    if (((com.kwai.imsdk.msg.b) lastMessage).c() == 1001 ||
                                            ((com.kwai.imsdk.msg.b) lastMessage).c() == 1002) {

                                        if (MessageStore.getInstance().hasNewMatchUid(c.a())) {
                                            ignore = true;
                                            msg.append(" recent");
                                            ignoreList.add(c);
                                        }
                                    }
                                }
                            }

                            // A conversation whose target is the current user is hidden and
                            // deleted. ignore stops it being added to ignoreList twice.
                            if (ac.a((CharSequence) c.a(), (CharSequence) KwaiApp.ME.getId())) {
                                msg.append(" dematched");
                                if (!ignore) {
                                    ignoreList.add(c);
                                }
                                MessageStore.getInstance().deleteUser(c);
                            }
                            // Expired targets with unread messages are marked read but stay in the
                            // list.
                            if (MessageStore.getInstance().isExpiredUid(c.a()) && c.e() > 0) {
                                msg.append(" timeout");
                                MessageStore.getInstance().markMessageRead(c);
                            }
                        } catch (Throwable e) {
                            b.b(logTag, "onSuccess 接口里的err  errMsg=" + e);
                        }
                    }
                    itemList.removeAll(ignoreList);
                    msg.append(", parse size->").append(itemList.size());

                    b.d(logTag, msg.toString());

                    // The cache takes the filtered list before observers are notified. They
                    // receive itemList, not the cache.
                    ConversationSource.this.conversations.clear();
                    ConversationSource.this.conversations.addAll(itemList);

                    notifyNext(itemList);

                    // Cleared only after delivery, so a fetch triggered from inside onNext is
                    // dropped.
                    fetching = false;
                }
            });
        }

        void notifyNext(List<h> conversations) {
            for (Observer<? super List<h>> observer : observers) {
                observer.onNext(conversations);
            }
        }

        void notifyError(Throwable e) {
            for (Observer<? super List<h>> observer : observers) {
                observer.onError(e);
            }
        }
    }
}
