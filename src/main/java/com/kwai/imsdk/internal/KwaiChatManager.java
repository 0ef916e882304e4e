/*
 * Manages one conversation, keyed by user, target type and target id. It writes outgoing messages
 * to the local store, uploads their media when needed, sends them, and pages history into a
 * MessageCache. Each send path builds an RxJava Observable of SizeInfo that runs insert, optional
 * upload and doSend on the IO scheduler, and SendMsgObserver turns those emissions into
 * MessageListener callbacks on the trampoline scheduler. Paging goes through loadMessages, which
 * picks local reads, pulls or pending-gap fills and records exhaustion in two volatile flags that
 * reset clears. onMembersChanged feeds pushed changes for this target into the same cache.
 */
package com.kwai.imsdk.internal;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.MemberListener;
import com.kwai.imsdk.MessageListAdapter;
import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.data.MessagePullResult;
import com.kwai.imsdk.internal.data.SendMsgResult;
import com.kwai.imsdk.internal.db.KwaiGroupInfoDao;
import com.kwai.imsdk.internal.entity.KwaiGroupInfo;
import com.kwai.imsdk.internal.event.DatabaseChangedEvent;
import com.kwai.imsdk.internal.forward.ForwardManager;
import com.kwai.imsdk.internal.model.EntryContainer;
import com.kwai.imsdk.internal.model.Reminder;
import com.kwai.imsdk.internal.userdb.UserDatabase;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.internal.util.UriCache;
import com.kwai.imsdk.msg.ChatMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Implements MemberListener so that pushed message changes for this target reach pageCache.
 * insertLock keeps a database insert and its cache update together, and sendLock lets this
 * instance run one network send at a time.
 */
public class KwaiChatManager implements MemberListener {

    private final String appKey;
    private final int targetType;
    private final String targetId;
    private final String userId;
    /**
     * Shared empty result whose Boolean is false; loadPendingMessages returns it when there is no
     * gap, and loadPreviousPage reads that false as "nothing handled, keep going".
     */
    private static final Pair<Boolean, List<ChatMessage>> EMPTY_NO_MORE;
    /**
     * Shared empty result whose Boolean is true, returned by queryRemoteHistory when the local
     * descending read finds no rows.
     */
    private static final Pair<Boolean, List<ChatMessage>> EMPTY_END;
    /**
     * Held across the reminder edit, the MessageClient insert and the pageCache insert, so
     * concurrent inserts reach the cache in the same order they reach the database.
     */
    private final Object insertLock = new Object();
    /**
     * Serializes MessageClient.sendMessage calls made through doSend on this instance, including
     * sends started from upload callbacks.
     */
    private final Object sendLock = new Object();
    /**
     * Used only at the end of onMembersChanged, which forwards the filtered batch to it when it is
     * non-null.
     */
    @Deprecated
    @Nullable
    private MemberListener listener;
    /**
     * Set by setLocalExhausted, loadPendingMessages and queryRemoteHistory. Together with
     * remoteExhausted it makes loadPreviousPage return EMPTY_NO_MORE, and reset clears it.
     */
    private volatile boolean localExhausted = false;
    /**
     * Set once a descending local read comes back empty or a top-up pull fails. While it is true,
     * loadPreviousPage skips queryRemoteHistory and goes straight to a pull.
     */
    private volatile boolean remoteExhausted = false;
    /**
     * True until the first non-empty queryRemoteHistory. The first page is never topped up by a
     * pull, even when it is short.
     */
    private volatile boolean firstLoad = true;
    private static final MessageProvider sorter = new DefaultMessageCreator();
    /**
     * Stays -1 until loadAnchor computes it. loadNextPage uses it as the start when loadMessages
     * gets a negative sequence.
     */
    private long anchorSeq = -1;

    /**
     * Highest seq seen in pushes while the cache was incomplete. It is -1 when untracked, and
     * reset(true) seeds it from getLastSeq. isCacheComplete compares it with the cached top.
     */
    private long lastSeq = -1;
    // 消息缓冲池，不要主动修改此属性
    private final MessageCache pageCache = new MessageCache();

    static {
        // The lists come from Collections.emptyList, so they are immutable and shared.
        // loadMessages only filters them when they are non-empty.
        EMPTY_NO_MORE = new Pair<>(false, Collections.emptyList());
        EMPTY_END = new Pair<>(true, Collections.emptyList());
    }

    /**
     * Only stores the keys. No cache, anchor or flag is loaded until the first loadMessages call.
     */
    public KwaiChatManager(String appKey, String userId, int targetType, String targetId) {
        this.appKey = appKey;
        this.userId = userId;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    public String getTarget() {
        return this.targetId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    /**
     * Runs entirely on the IO scheduler in two phases. First every message is inserted with
     * addToCache false, so pageCache is not touched. Then one DatabaseChangedEvent is posted for
     * all inserted messages. Finally each inserted message gets its own Observable and
     * SendMsgObserver. A message that fails to insert is reported through listener.onError and
     * skipped, and the rest still go out.
     */
    public void sendMessages(List<ChatMessage> messages, MessageListener listener) {
        ThreadSchedulers.IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // A set, so a batch of messages to the same conversation puts that conversation
                // into the event only once.
                HashSet<Pair<Integer, String>> conversations = new HashSet<>(messages.size());
                List<ChatMessage> msgs = new ArrayList<>(messages.size());
                for (ChatMessage chatMessage : messages) {
                    ChatMessage msg = null;
                    try {
                        if (chatMessage instanceof ResourceMessage) {
                            // Resource messages go through prepareAndInsert, which may load the
                            // resource and check file sizes before inserting.
                            msg = prepareAndInsert(((ResourceMessage) chatMessage), false);
                        } else if (chatMessage instanceof ChatMessage) {
                            msg = insertMessage(chatMessage, false);
                        }

                        if (msg != null) {
                            msgs.add(msg);
                            conversations.add(new Pair<>(chatMessage.getTargetType(), chatMessage.getTarget()));
                        } else {
                            // A null result from the insert is reported with code -110 and the
                            // message is left out of both the event and the send phase.
                            ThreadSchedulers.TRAMPOLINE.scheduleDirect(() -> listener.onError(chatMessage, -110, "message is inserted Failedis"));
                        }
                    } catch (Throwable t) {
                        // Any throwable from preparing or inserting, for example from a file size
                        // check, is reported with code -1 and its message.
                        ThreadSchedulers.TRAMPOLINE.scheduleDirect(() -> listener.onError(chatMessage, -1, t.getMessage()));
                    }
                }

                // Posted even when every insert failed, in which case the message list and the
                // conversation set are empty.
                DatabaseChangedEvent event = new DatabaseChangedEvent(1);
                event.setMessages(msgs);
                event.setConversations(conversations);
                event.setUserId(userId);
                EventBus.getDefault().post(event);

                // The messages are already stored, so this phase calls uploadMedia or doSend
                // directly instead of an insert-and-send helper.
                for (ChatMessage ret : msgs) {
                    Observable.create(new ObservableOnSubscribe<SizeInfo>() {
                        @Override
                        public void subscribe(ObservableEmitter<SizeInfo> emitter) throws Exception {
                            if (ret instanceof ResourceMessage) {
                                uploadMedia((ResourceMessage) ret, emitter);
                            } else {
                                doSend(ret, emitter);
                            }
                        }
                    }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                            .observeOn(ThreadSchedulers.TRAMPOLINE)
                            .subscribe(new SendMsgObserver(userId, ret, listener));
                }
            }
        });
    }

    /**
     * Insertion and sending both happen inside the Observable on the IO scheduler. A null message
     * ends in onError with code -109 and nothing is stored. Both branches insert with addToCache
     * true, so a successful insert also appears in getMessages.
     */
    public void sendMessage(ChatMessage msg, MessageListener listener) {
        Observable.create(new ObservableOnSubscribe<SizeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SizeInfo> emitter) throws Exception {
                if (msg == null) {
                    emitter.onError(new SendMsgThrowable(-109, "msg is null"));
                } else if (msg instanceof ResourceMessage) {
                    sendMediaMessage(((ResourceMessage) msg), emitter);
                } else {
                    emitSend(msg, emitter);
                }

            }
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new SendMsgObserver(userId, msg, listener));
    }

    /**
     * Adds the message to pageCache before inserting it again. The resource branch uses
     * uploadAndSend, which calls insertMessage directly and does not run prepareAndInsert's load
     * or size checks.
     */
    public void resendMessage(ChatMessage message, MessageListener listener) {
        Observable.create(new ObservableOnSubscribe<SizeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SizeInfo> emitter) throws Exception {
                if (message == null) {
                    emitter.onError(new SendMsgThrowable(-109, "msg is null"));
                } else {
                    cacheMessage(message);
                    if (message instanceof ResourceMessage) {
                        uploadAndSend(((ResourceMessage) message), emitter);
                    } else {
                        emitSend(message, emitter);
                    }
                }
            }
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new SendMsgObserver(userId, message, listener));
    }

    /**
     * Each message is forwarded on its own, to the conversation named by that message, through
     * ForwardManager. The loop stops at the first null, so the messages after it are not
     * forwarded. The adapter reduces each list callback to its first element, or null when the
     * list is empty.
     */
    public void forwardMessages(List<ChatMessage> messages, MessageListener listener) {
        for (ChatMessage msg : messages) {
            if (msg == null) {
                break;
            }

            ForwardManager.getInstance(userId).forward(this, new Conversation(msg.getTargetType(), msg.getTarget()),
                    Collections.singletonList(msg), new MessageListAdapter() {
                        @Override
                        public void onSuccess(List<ChatMessage> messages) {
                            if (listener != null) {
                                listener.onSuccess(CollectionUtils.isEmpty(messages) ? null : messages.get(0));
                            }
                        }

                        @Override
                        public void onItemsAdded(List<ChatMessage> messages) {
                            if (listener != null) {
                                listener.onMessageChanged(CollectionUtils.isEmpty(messages) ? null : messages.get(0));
                            }
                        }

                        @Override
                        public void onItemsRemoved(List<ChatMessage> messages) {
                            if (listener != null) {
                                listener.onMessageRemoved(
                                        CollectionUtils.isEmpty(messages) ? null : messages.get(0));
                            }
                        }

                        @Override
                        public void onError(List<ChatMessage> messages, int errorCode, String message) {
                            if (listener != null) {
                                listener.onError((CollectionUtils.isEmpty(messages) ? null : messages.get(0)),
                                        errorCode, message);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Uses pageCache.add rather than insert; resendMessage calls it before the message is inserted
     * again.
     */
    void cacheMessage(ChatMessage chatMessage) throws MessageSDKException {
        pageCache.add(chatMessage);
    }

    private void emitSend(@NonNull ChatMessage chatMessage, ObservableEmitter<SizeInfo> emitter) {
        insertAndSend(chatMessage, emitter, true);
    }

    /**
     * The insert must succeed before any network work. A null insert result ends the stream with
     * -110 and doSend is never called.
     */
    private void insertAndSend(@NonNull ChatMessage chatMessage, ObservableEmitter<SizeInfo> emitter, boolean addToCache) {
        MyLog.debug("KwaiChatManager", "before any:" + chatMessage.getText());
        ChatMessage chatMsg = insertMessage(chatMessage, addToCache);

        if (null == chatMsg) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
        } else {
            doSend(chatMsg, emitter);
        }
    }

    /**
     * beforeInsert runs outside the lock. When a receipt is required, a Reminder of type 4 is
     * added, creating the container if it is missing, before the insert. The result goes into the
     * cache only if the insert returned a message and addToCache is set.
     */
    private ChatMessage insertMessage(@NonNull ChatMessage chatMsg, boolean addToCache) {
        chatMsg.beforeInsert(this.userId);
        synchronized (insertLock) {
            if (chatMsg.receiptRequired()) {
                if (chatMsg.getReminders() == null) {
                    chatMsg.setReminders(new EntryContainer());
                }
                Reminder reminder = new Reminder();
                reminder.type = 4;
                chatMsg.getReminders().reminders.add(reminder);
            }
            ChatMessage ret = MessageClient.getInstance(this.userId).insertMessage(chatMsg, addToCache);
            MyLog.debug("KwaiChatManager", "after insert:" + chatMsg.getText());
            if (ret != null && addToCache) {
                pageCache.insert(ret);
            }
            return ret;
        }
    }

    /**
     * Prepares each non-null message the same way as insertMessage, then inserts the whole list in
     * one MessageClient call under insertLock. A null or empty list is returned as is, with no
     * database call.
     */
    public List<ChatMessage> insertMessages(String targetId, int targetType, @NonNull List<ChatMessage> chatMsgs, boolean addToCache) {
        List<ChatMessage> ret = chatMsgs;
        if (!CollectionUtils.isEmpty(chatMsgs)) {
            for (ChatMessage chatMsg : chatMsgs) {
                if (chatMsg != null) {
                    chatMsg.beforeInsert(this.userId);
                    if (chatMsg.receiptRequired()) {
                        if (chatMsg.getReminders() == null) {
                            chatMsg.setReminders(new EntryContainer());
                        }
                        Reminder reminder = new Reminder();
                        reminder.type = 4;
                        chatMsg.getReminders().reminders.add(reminder);
                    }
                }
            }

            synchronized (insertLock) {
                ret = MessageClient.getInstance(this.userId).insertMessages(targetId, targetType, chatMsgs, addToCache);
                // Caches what MessageClient returned, not the input list, and only when that
                // result is non-empty.
                if (!CollectionUtils.isEmpty(ret) && addToCache) {
                    pageCache.insertAll(ret);
                }
            }
        }

        return ret;
    }

    /**
     * Emits SizeInfo(0) before sending, which SendMsgObserver turns into onMessageRemoved.
     * Results: null ends with -111; code 0 copies the server fields, emits 100 percent progress
     * and completes; code 24100 uses the response's extra bytes as the error text when they are
     * non-empty; any other code is passed on with its own message.
     */
    private void doSend(@NonNull ChatMessage chatMessage, ObservableEmitter<SizeInfo> emitter) {
        emitter.onNext(new SizeInfo(0));
        SendMsgResult response;
        synchronized (sendLock) {
            response = MessageClient.getInstance(this.userId).sendMessage(chatMessage, emitter);
        }

        MyLog.debug("KwaiChatManager", "after send:" + chatMessage.getText());
        if (null == response) {
            emitter.onError(new SendMsgThrowable(-111, "message is sent Failedis"));
        } else if (response.getErrorCode() == 0) {
            applySendResult(chatMessage, response.getResult());
            emitter.onNext(new SizeInfo(2, 100f));
            emitter.onComplete();
        } else if (24100 == response.getErrorCode()) {
            // The extra bytes are decoded with the platform default charset, and the error message
            // is used when the extra bytes are empty.
            emitter.onError(new SendMsgThrowable(response.getErrorCode(), CollectionUtils.isByteArrayEmpty(response.getExtra()) ? response.getErrorMessage() : new String(response.getExtra())));
        } else {
            emitter.onError(new SendMsgThrowable(response.getErrorCode(), response.getErrorMessage()));
        }
    }

    /**
     * Copies the server-assigned seq, client seq, sent time, account type, priority and category
     * onto the message. A null response leaves the message unchanged, and doSend still completes.
     */
    private void applySendResult(ChatMessage msg, SendMsgResult.ServerResponse response) {
        if (response != null) {
            msg.setSeqId(response.seqId);
            msg.setClientSeq(response.clientSeq);
            msg.setSentTime(response.sentTime);
            msg.setAccountType(response.accountType);
            msg.setPriority(response.priority);
            msg.setCategoryId(response.categoryId);
        }
    }

    /**
     * Inserts with addToCache true and then uploads the message passed in, not the insert result.
     */
    private void uploadAndSend(@NonNull ResourceMessage msg, ObservableEmitter<SizeInfo> emitter) {
        ChatMessage chatMsg = insertMessage(msg, true);
        if (null == chatMsg) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
        } else {
            uploadMedia(msg, emitter);
        }
    }

    private void sendMediaMessage(@NonNull ResourceMessage msg, ObservableEmitter<SizeInfo> emitter) {
        insertAndUpload(msg, emitter, true);
    }

    /**
     * prepareAndInsert returns null when the resource has no source and no URL after loading. That
     * case ends the stream with -110 and no upload starts.
     */
    private void insertAndUpload(@NonNull ResourceMessage msg, ObservableEmitter<SizeInfo> emitter, boolean addToCache) {
        ChatMessage chatMsg = prepareAndInsert(msg, addToCache);

        if (null == chatMsg) {
            emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
        } else {
            uploadMedia(msg, emitter);
        }
    }

    /**
     * Three paths. A FileResourceMessage uploads each of its files. A source that is not a local
     * path is sent directly after reporting 95 percent. A local source is uploaded once. Upload
     * progress is scaled to 0 to 95, so the last 5 percent covers the send; an upload report of 40
     * becomes 38.
     */
    private void uploadMedia(@NonNull ResourceMessage chatMessage, ObservableEmitter<SizeInfo> emitter) {
        if (chatMessage instanceof FileResourceMessage) {
            uploadMultiFile((FileResourceMessage) chatMessage, emitter);
        } else if (!ResourceManager.isLocalPath(chatMessage.getSource())) {
            emitter.onNext(new SizeInfo(2, 95f));
            doSend(chatMessage, emitter);
        } else {
            // Reads the group table on the calling IO thread. The result picks the upload mode for
            // UploadManager.upload.
            final boolean isSuperGroup = isSuperGroup(chatMessage.getTarget(), chatMessage.getTargetType());
            final ResourceMessage msg = chatMessage;
            // The local URI is cached under the message before the upload replaces its source with
            // a URL.
            UriCache.getInstance().putUri(msg, Uri.parse(msg.getSource()));
            UploadManager.getInstance().setProgress(msg, 0f);
            emitter.onNext(new SizeInfo(2, 0f));

            UploadManager.upload(msg.getTarget(), msg.getTargetType(), isSuperGroup, msg.getSource(), new UploadManager.UploadListener() {
                @Override
                public void onProgress(float value) {
                    float v = 0.95f * value;
                    UploadManager.getInstance().setProgress(msg, v);
                    emitter.onNext(new SizeInfo(2, v));
                }

                @Override
                public void onError(int errorCode) {
                    handleError(errorCode);
                }

                // Shared by onError and by a failing setUrl. It clears progress and the pending
                // task, calls MessageSDKClient.setCursor with the client seq, stores outbound
                // status 2, and then ends the stream with the given code.
                private void handleError(int errorCode) {
                    UploadManager.getInstance().removeProgress(msg);
                    UploadManager.cancelPendingTask(msg.getSource());
                    MessageSDKClient.setCursor(msg.getClientSeq());
                    msg.setOutboundStatus(2);
                    MessageClient.getInstance(userId).updateMessage(msg);
                    emitter.onError(new SendMsgThrowable(errorCode, ""));
                }

                @Override
                public void onSuccess(String url) {
                    // If setUrl throws, the failure is reported as -103 through handleError and
                    // the message is not sent.
                    try {
                        msg.setUrl(url);
                    } catch (Exception e) {
                        handleError(-103);
                        MyLog.error(e);
                        return;
                    }
                    UploadManager.getInstance().removeProgress(msg);
                    UploadManager.cancelPendingTask(msg.getSource());
                    // Cache and database are updated with the new URL before doSend, so the stored
                    // row already carries it if the send fails.
                    pageCache.update(msg);
                    MessageClient.getInstance(userId).updateMessageWithFlag(msg, false);
                    emitter.onNext(new SizeInfo(2, 95f));
                    doSend(msg, emitter);
                }

                @Override
                public void onCancel() {
                    UploadManager.getInstance().removeProgress(msg);
                    UploadManager.cancelPendingTask(msg.getSource());
                    if (!emitter.isDisposed()) {
                        emitter.onError(new SendMsgThrowable(-112, ""));
                    }
                }
            });
        }
    }

    /**
     * Uploads the files one after another. Each upload is wrapped in an Observable that
     * blockingSubscribe holds until a listener callback calls subscriber.onComplete. An empty map
     * is sent at once at 95 percent. After emitter.onError the RxJava emitter reports disposed, so
     * the loop stops before the next file.
     */
    @SuppressLint("CheckResult")
    private void uploadMultiFile(@NonNull final FileResourceMessage msg, ObservableEmitter<SizeInfo> emitter) {
        UploadManager.getInstance().setProgress(msg, 0f);
        emitter.onNext(new SizeInfo(2, 0f));
        Map<String, File> files = msg.getFiles();
        if (files.size() == 0) {
            emitter.onNext(new SizeInfo(2, 95f));
            doSend(msg, emitter);
            return;
        }

        int index = 0;
        for (Map.Entry<String, File> fileEntry : files.entrySet()) {
            if (emitter.isDisposed()) {
                return;
            }

            String suffix = fileEntry.getKey();
            File file = fileEntry.getValue();
            // Each of the n files covers 1/n of the range and file i starts at i*100/n. With 4
            // files, the third starts at 50, and an upload report of 40 gives 50 + 0.25*40 = 60,
            // scaled to 57.
            final float eachScale = 1.0f / files.size();
            final float beginPercent = index * 100f / files.size();
            index++;
            // A null file is skipped without uploading. If it is the last entry, the message is
            // sent here, because no success callback would reach 100 percent.
            if (file == null) {
                if (index == files.size()) {
                    emitter.onNext(new SizeInfo(2, 95f));
                    doSend(msg, emitter);
                }
                continue;
            }

            boolean isSuperGroup = isSuperGroup(msg.getTarget(), msg.getTargetType());
            // Each file's local URI is cached under its map key before upload.
            UriCache.getInstance().putUriWithSuffix(msg, suffix, Uri.fromFile(file));

            // Runs UploadManager.upload inside an Observable so that the enclosing loop can block
            // until this file succeeds, fails or is cancelled.
            Observable.create(subscriber ->
                            UploadManager.upload(msg.getTarget(), msg.getTargetType(), isSuperGroup, file.getAbsolutePath(), new UploadManager.UploadListener() {
                                @Override
                                public void onProgress(float value) {
                                    float singlePercent = beginPercent + eachScale * value;
                                    singlePercent *= 0.95f;
                                    UploadManager.getInstance().setProgress(msg, singlePercent);
                                    emitter.onNext(new SizeInfo(2, singlePercent));
                                }

                                @Override
                                public void onError(int errorCode) {
                                    UploadManager.getInstance().removeProgress(msg);
                                    UploadManager.cancelPendingTask(Uri.fromFile(file).toString());
                                    MessageSDKClient.setCursor(msg.getClientSeq());
                                    msg.setOutboundStatus(2);
                                    MessageClient.getInstance(userId).updateMessage(msg);
                                    emitter.onError(new SendMsgThrowable(errorCode, ""));
                                    subscriber.onComplete();
                                    MyLog.error("KWaiChatManager", "uploadMultiFileAndSend fail:" + errorCode);
                                }

                                @Override
                                public void onSuccess(String url) {
                                    UploadManager.getInstance().removeProgress(msg);
                                    UploadManager.cancelPendingTask(Uri.fromFile(file).toString());
                                    msg.putFile(suffix, url);
                                    MessageClient.getInstance(userId).updateMessage(msg);
                                    float singlePercent = beginPercent + eachScale * 100;
                                    emitter.onNext(new SizeInfo(2, singlePercent * 0.95f));
                                    subscriber.onComplete();
                                    MyLog.debug("KWaiChatManager", "uploadMultiFileAndSend one done:" + file.toString());
                                    // Only the last file ends at 100 percent: with 4 files the
                                    // last starts at 75 and adds 0.25*100. The tolerance absorbs
                                    // float rounding, so doSend runs once.
                                    if (Math.abs(100 - singlePercent) < 0.001f) {
                                        doSend(msg, emitter);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    UploadManager.getInstance().removeProgress(msg);
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new SendMsgThrowable(-112, ""));
                                    }
                                    subscriber.onComplete();
                                }
                            })
                    ).blockingSubscribe(new NoopConsumer(), MyLog::error);
        }
    }


    /**
     * Returns true only when targetType is 4 and the first group row matching this group id and
     * the client app id has group type 4. Any other target type returns false without a query.
     */
    @WorkerThread
    private boolean isSuperGroup(String targetId, int targetType) {
        boolean ret = false;
        if (targetType == 4) {
            List<KwaiGroupInfo> groups = UserDatabase.getInstance(userId).getGroupInfoDao()
                    .queryBuilder().where(KwaiGroupInfoDao.Properties.GroupId.eq(targetId),
                            KwaiGroupInfoDao.Properties.AppId.eq(KwaiSignalManager.getInstance().getClientAppInfo().getAppId()))
                    .list();
            if (groups != null && groups.size() > 0) {
                KwaiGroupInfo group = groups.get(0);
                ret = group.getGroupType() == 4;
            }
        }


        return ret;
    }

    /**
     * A message with a non-empty source is inserted as it is. Otherwise load() must produce a URL,
     * or the method returns null before inserting. Each file of a FileResourceMessage and the file
     * at the URL's path are size-checked before the insert.
     */
    private ChatMessage prepareAndInsert(@NonNull ResourceMessage msg, boolean addToCache) {
        ChatMessage ret = null;
        if (!TextUtils.isEmpty(msg.getSource())) {
            ret = insertMessage(msg, addToCache);
        } else {
            msg.load();
            if (msg.getUrl() == null) {
                return null;
            }
            if (msg instanceof FileResourceMessage) {
                for (File file : ((FileResourceMessage) msg).getFiles().values()) {
                    UploadManager.checkFileSize(file);
                }
            }
            UploadManager.checkFileSize(new File(Uri.parse(msg.getUrl()).getPath()));
            ret = insertMessage(msg, addToCache);
        }
        return ret;
    }

    /**
     * Returns the cache's display list, using an empty list in place of null so callers can
     * iterate without a check.
     */
    public List<ChatMessage> getMessages() {
        List<ChatMessage> ret;
        if (pageCache != null) {
            ret = pageCache.getDisplayMessages();
            if (ret == null) {
                ret = Collections.emptyList();
            }
        } else {
            ret = Collections.emptyList();
        }
        return ret;


    }

    long getFirstSeq() {
        return pageCache.getEndSeq();
    }

    /**
     * Gives the cache's begin seq. loadAnchor, isCacheComplete, reset and onMembersChanged compare
     * it with pushed or stored seqs.
     */
    long getLastSeq() {
        return pageCache.getBeginSeq();
    }

    /**
     * Mirrors the flag into pageCache.isLoading so the cache sees the same state.
     */
    private void setLocalExhausted(boolean exhausted) {
        this.localExhausted = exhausted;
        pageCache.isLoading = this.localExhausted;
    }

    /**
     * Runs only while anchorSeq is negative, so it is computed once between resets. With no unread
     * messages, or when the conversation lookup throws, the anchor is the cache's last seq.
     * Otherwise it is the stored read seq. pageCache.maxSeq gets the same value.
     */
    private void loadAnchor() {
        if (anchorSeq < 0) {
            Conversation conversation;
            try {
                conversation = MessageClient.getInstance(userId).getConversation(targetId, targetType);
            } catch (Exception e) {
                MyLog.error("getKwaiConversation", e.getMessage());
                conversation = null;
            }
            int unreadCount = conversation != null ? conversation.getUnreadCount() : 0;
            anchorSeq = unreadCount <= 0 ? getLastSeq() : MessageClient.getInstance(userId).getReadSeq(targetId, targetType);
            pageCache.maxSeq = anchorSeq;
        }
    }

    /**
     * True if any of these holds: nothing is cached, the cache has no seq, no push seq is tracked,
     * or the cached top has reached the tracked seq. With lastSeq 120 and a cached top of 118 it
     * is false.
     */
    boolean isCacheComplete() {
        return getMessages().isEmpty() || getLastSeq() < 0 || lastSeq <= 0 || getLastSeq() >= lastSeq;
    }

    /**
     * Backward loads start one below the given seq, so 50 reads from 49; a negative seq reads from
     * Long.MAX_VALUE. Forward loads start one above it, or at anchorSeq. loadAnchor runs after the
     * load, so the anchor first takes effect on a later forward call. Non-empty results are
     * filtered in place.
     */
    public Pair<Boolean, List<ChatMessage>> loadMessages(long sequence, int pageCount, boolean isBackward) {
        Pair<Boolean, List<ChatMessage>> ret;
        if (isBackward) {
            ret = loadPreviousPage(sequence >= 0 ? sequence - 1 : Long.MAX_VALUE, pageCount);
        } else {
            ret = loadNextPage(sequence >= 0 ? sequence + 1 : anchorSeq, pageCount);
        }

        loadAnchor();
        if (!CollectionUtils.isEmpty(ret.second)) {
            CollectionUtils.filter(ret.second, MessageUtils.messageFilter);
        }

        return ret;
    }

    /**
     * 加载比当前最旧消息更旧的历史消息
     */
    @NonNull
    private Pair<Boolean, List<ChatMessage>> loadPreviousPage(long sequence, int pageCount) {
        // Gap filling comes first: if loadPendingMessages handled a gap, its result is returned as
        // the whole page.
        Pair<Boolean, List<ChatMessage>> ret;

        ret = loadPendingMessages();
        if (ret.first) {
            return ret;
        }

        // 对于旧消息的拉取，每次拉取的消息页数不能少于10
        if (remoteExhausted && localExhausted) {
            ret = EMPTY_NO_MORE;
        } else {
            ret = null;
            if (!remoteExhausted) {
                ret = queryRemoteHistory(sequence, pageCount);
            }

            // Falls back to a pull when the descending read was skipped or came back empty, and
            // marks local history exhausted when the pull reports code 1.
            if (ret == null || (ret.second != null && ret.second.size() == 0)) {
                ret = loadNewerPage(sequence, pageCount);
                setLocalExhausted(!ret.first);
            }
        }

        return ret;
    }

    /**
     * 加载比当前最新消息更新的消息
     */
    @NonNull
    private Pair<Boolean, List<ChatMessage>> loadNextPage(long beginSeq, int pageCount) {
        // A contiguous local page wins. An empty or broken local page falls back to pulling the
        // latest messages from beginSeq.
        Pair<Boolean, List<ChatMessage>> ret = queryLocalHistory(beginSeq, pageCount);
        if (ret.first && !CollectionUtils.isEmpty(ret.second)) {
            return ret;
        }

        return loadLatestPage(beginSeq);
    }

    /**
     * 如果有缺漏的消息，需要拉取补漏
     */
    private Pair<Boolean, List<ChatMessage>> loadPendingMessages() {
        // Pulls the cache's missing seq range. The gap is cleared when the pull returns code 0 or
        // higher, and code 1 also marks local history exhausted. The Boolean is true even when the
        // pull fails, so loadPreviousPage returns the gap result instead of reading further.
        Pair<Boolean, List<ChatMessage>> ret;
        if (pageCache.hasMissingRange()) {
            MessagePlaceHolder missingRange = pageCache.getMissingRange();

            final MessagePullResult response = MessageClient.getInstance(userId).pullMessages(missingRange.getMinSeq(),
                    missingRange.getMaxSeq(), 0, targetId, targetType);

            if (response.getCode() >= 0) {
                pageCache.clearMissingRange();
                if (1 == response.getCode()) {
                    setLocalExhausted(true);
                }
            }

            ret = new Pair<>(true, wrapMessages(response.getMessages()));
        } else {
            ret = EMPTY_NO_MORE;
        }
        return ret;
    }

    /**
     * Clears the cache and both exhaustion flags. With resetTop, the current cached top is taken
     * as lastSeq before the clear so isCacheComplete can still compare against it. anchorSeq and
     * firstLoad are not reset here.
     */
    void reset(boolean resetTop) {
        if (resetTop) {
            lastSeq = getLastSeq();
        }
        localExhausted = false;
        remoteExhausted = false;

        pageCache.clear();
    }

    /**
     * Accepts the page only if it is contiguous and starts at or below beginSeq; otherwise it
     * returns EMPTY_NO_MORE so the caller pulls instead. Seqs 10, 11, 13 fail on the gap, and with
     * beginSeq 10 a page starting at 12 fails too.
     */
    private Pair<Boolean, List<ChatMessage>> queryLocalHistory(long beginSeq, int pageSize) {
        List<ChatMessage> msgList = MessageClient.getInstance(this.userId).getMessagesOrderBySeq(this.targetId, this.targetType, beginSeq, pageSize);
        if (!CollectionUtils.isEmpty(msgList)) {
            long firstSeq = msgList.get(0).getSeq();
            long lastSeq = -1;
            for (ChatMessage msg : msgList) {
                firstSeq = Math.min(firstSeq, msg.getSeq());
                if (lastSeq != -1 && msg.getSeq() - lastSeq > 1) {
                    return EMPTY_NO_MORE;
                }

                lastSeq = msg.getSeq();
            }
            if (firstSeq > beginSeq) {
                return EMPTY_NO_MORE;
            }

            List<ChatMessage> messageList = MessageUtils.convertMessages(userId, msgList);
            MessageUtils.sendReceipts(messageList);
            MessageUtils.sendReceiptsAsync(messageList);
            pageCache.insertAll(messageList);
            return new Pair<>(true, messageList);
        }

        return EMPTY_NO_MORE;
    }

    /**
     * Reads stored rows in descending seq order, at least 10 at a time. On a later load a short
     * page is topped up by a pull that ends at the oldest row's seq: 6 rows of 10 pull 4 more.
     * Pull code 1 sets localExhausted and makes the Boolean false, and a failed pull sets
     * remoteExhausted.
     */
    private Pair<Boolean, List<ChatMessage>> queryRemoteHistory(long beginSeq, int pageSize) {
        boolean hasMore = true;
        if (pageSize < 10) {
            pageSize = 10;
        }
        List<ChatMessage> msgList = MessageClient.getInstance(userId).getMessagesOrderBySeqDesc(targetId, targetType, beginSeq, pageSize);
        Pair<Boolean, List<ChatMessage>> ret;
        if (msgList != null && !msgList.isEmpty()) {
            // A negative beginSeq marks the first page from the top, so the first row's id becomes
            // the cache's start seq.
            if (beginSeq < 0) {
                pageCache.setStartSeq(msgList.get(0).getId());
            }

            if (!firstLoad && msgList.size() < pageSize) {
                long localExhaustedBeginSeq = seqOf(msgList.get(msgList.size() - 1));
                final MessagePullResult response = MessageClient.getInstance(userId).pullMessages(-1, localExhaustedBeginSeq, pageSize - msgList.size(), targetId, targetType);
                if (response.getCode() >= 0) {
                    msgList.addAll(response.getMessages());
                    localExhausted = response.getCode() == 1;
                    if (localExhausted) {
                        hasMore = false;
                    }
                    remoteExhausted = msgList.isEmpty();
                } else {
                    remoteExhausted = true;
                }
            }

            firstLoad = false;
            List<ChatMessage> messageList = MessageUtils.convertMessages(userId, msgList);
            MessageUtils.sendReceipts(messageList);
            MessageUtils.sendReceiptsAsync(messageList);
            pageCache.insertAll(messageList);
            ret = new Pair<>(hasMore, messageList);
        } else {
            remoteExhausted = true;
            ret = EMPTY_END;
        }
        return ret;

    }

    /**
     * For a placeholder row of type 100, its min seq is used instead of its own seq, so the top-up
     * pull ends below the whole covered range.
     */
    private long seqOf(ChatMessage msg) {
        return msg.getMsgType() == 100 && msg.getPlaceHolder() != null ? msg.getPlaceHolder().getMinSeq() : msg.getSeq();
    }

    /**
     * Pulls at least 10 messages from beginSeq. The Boolean is false only for code 1, which
     * callers read as no more history.
     */
    private Pair<Boolean, List<ChatMessage>> loadNewerPage(long beginSeq, int pageSize) {
        if (pageSize < 10) {
            pageSize = 10;
        }
        final MessagePullResult response = MessageClient.getInstance(userId).pullMessages(-1, beginSeq, pageSize, targetId, targetType);
        return new Pair<>(response.getCode() != 1, wrapMessages(response.getMessages()));
    }

    /**
     * Always asks for 10 messages, whatever page size the caller passed, and always reports true.
     */
    private Pair<Boolean, List<ChatMessage>> loadLatestPage(long sinceSeq) {
        List<ChatMessage> messages = MessageClient.getInstance(userId).pullNewMessages(targetId, targetType, sinceSeq, 10);
        return new Pair<>(true, wrapMessages(messages));
    }

    /**
     * A null list gives an empty list and leaves the cache unchanged. Otherwise the messages are
     * converted, get their receipt status and are inserted into the cache before being returned.
     */
    private List<ChatMessage> wrapMessages(List<ChatMessage> messages) {
        List<ChatMessage> ret;
        if (messages == null) {
            ret = Collections.emptyList();
        } else {
            ret = MessageUtils.convertMessages(userId, messages);
            MessageUtils.attachReceiptStatus(ret);
            pageCache.insertAll(ret);
        }
        return ret;
    }

    @WorkerThread
    boolean existsInDb(ChatMessage msg) throws MessageSDKException {
        if (msg == null) {
            return false;
        }

        return MessageBiz.getInstance(this.userId).getMessageByClientSeq(this.targetId, msg.getTargetType(), msg.getClientSeq()) != null;
    }

    @Override
    public void onMembersChanged(int type, List<ChatMessage> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            List<ChatMessage> targetMsgs = new ArrayList<>();
            long maxSeq = -1;

            for (ChatMessage message : msgs) {
                if (this.targetType == message.getTargetType() && this.targetId.equals(message.getTarget())) {
                    targetMsgs.add(message);
                    maxSeq = Math.max(maxSeq, message.getSeq());
                }
            }
            targetMsgs = MessageUtils.convertMessages(userId, targetMsgs);

            for (ChatMessage msg : targetMsgs) {
                MyLog.error("messagelist : onKwaiMessageChanged " + type + " : " + msg.getSeq());
            }

            if (isCacheComplete()) {
                lastSeq = -1;
            } else {
                lastSeq = Math.max(lastSeq, maxSeq);
                if (maxSeq > getLastSeq()) {
                    return;
                }
            }

            if (type == 1) {
                pageCache.insertAll(targetMsgs);
            } else if (type == 2) {
                pageCache.updateAll(targetMsgs);
            } else {
                if (type != 3) {
                    return;
                }

                pageCache.addAll(targetMsgs);
            }

            if (this.listener != null) {
                this.listener.onMembersChanged(type, targetMsgs);
            }

        }
    }

    /**
     * Carries an error code and text from the send stream to SendMsgObserver. Any other throwable
     * there is reported with code -103.
     */
    public static class SendMsgThrowable extends Throwable {
        public final int mErrorCode;
        public final String mErrorMessage;

        SendMsgThrowable(int errorCode, String errorMessage) {
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }
    }

    /**
     * Maps SizeInfo sizes to callbacks: 0 to onMessageRemoved, 1 to onMessageChanged, and 2 to
     * onProgress for resource messages only. Every error first passes the message's client seq to
     * MessageSDKClient.setCursor, even when there is no callback. Completion calls onSuccess with
     * the original message, which doSend has already updated with the server fields.
     */
    private static class SendMsgObserver implements Observer<SizeInfo> {
        final MessageListener callback;
        final ChatMessage message;
        private final String userId;

        SendMsgObserver(String userId, ChatMessage message, MessageListener callback) {
            this.userId = userId;
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(SizeInfo o) {
            if (callback == null || o == null) {
                return;
            }

            switch (o.getSize()) {
                case 0:
                    callback.onMessageRemoved(message);
                    break;
                case 1:
                    callback.onMessageChanged(message);
                    break;
                case 2: {
                    if (message instanceof ResourceMessage) {
                        callback.onProgress(((ResourceMessage) message), o.getRatio());
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            MyLog.error("SendMsgObserver", "send msg onError:" + e.getMessage());
            if (message != null) {
                MessageSDKClient.setCursor(message.getClientSeq());
            }

            if (callback == null) {
                return;
            }

            if (e instanceof SendMsgThrowable) {
                SendMsgThrowable throwable = (SendMsgThrowable) e;
                callback.onError(message, throwable.mErrorCode, throwable.mErrorMessage);
            } else {
                callback.onError(message, -103, e.getMessage());
            }
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }
}
