/*
 * Public entry point for the messaging SDK. A static BizDispatcher hands out one instance per
 * business name, and every delegated call is made with that name. init must run first: it saves
 * the application context in a static field and initialises the internal manager only in the main
 * or `:messagesdk` process, or when the process name is unknown. Most calls forward to
 * KwaiIMManagerInternal or MessageClient; the asynchronous ones run inside an RxJava Observable on
 * an IO or single-thread scheduler and report results on the trampoline scheduler through the
 * caller's callback. login and pause update the per-instance running flag, and login also sets
 * loginUserId.
 */
package com.kwai.imsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.BoolResultConsumer;
import com.kwai.imsdk.internal.ErrorConsumer;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.MessageCache;
import com.kwai.imsdk.internal.ResultConsumer;
import com.kwai.imsdk.internal.SdkErrorConsumer;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.util.LogErrorConsumer;
import com.kwai.imsdk.internal.util.LogMessageListener;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.internal.util.Preconditions;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.SystemUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 消息 SDK 管理类，负责 SDK 的初始化，消息的发送、接收。
 */
public class KwaiIMManager {
    /**
     * Supplies the instance for each sub-business name; the private constructor is reached only
     * from create, through newInstance.
     */
    private static final BizDispatcher<KwaiIMManager> bizDispatcher = new BizDispatcher<KwaiIMManager>() {
        @Override
        protected KwaiIMManager create(String subBiz) {
            return newInstance(subBiz);
        }

        protected KwaiIMManager newInstance(String subBiz) {
            return new KwaiIMManager(subBiz);
        }
    };
    /**
     * Sorts a finite stream of messages with MessageCache.sortComparator, re-emits them one at a
     * time and drops any whose short key was already seen, so among duplicates the first in sorted
     * order is kept. toSortedList waits for the upstream to complete before emitting anything.
     */
    private static final ObservableTransformer<ChatMessage, ChatMessage> messageListTransformer = observable -> observable.toSortedList(MessageCache.sortComparator) // 排序
            .flatMapObservable((Function<List<ChatMessage>, Observable<ChatMessage>>) Observable::fromIterable) // flatmap
            .distinct(MessageCache::buildShortKey); // 过滤重复消息
    /**
     * Static and shared by all business instances; each init call overwrites it with the
     * application context.
     */
    private static Context appContext;

    /**
     * 获取主业务的 KwaiIMManager 对象
     */
    public static KwaiIMManager getInstance() {
        // A null sub-business name selects the main business.
        return getInstance(null);
    }

    /**
     * 获取某个业务的 KwaiIMManager 对象
     */
    public static KwaiIMManager getInstance(@Nullable String subBiz) {
        return bizDispatcher.get(subBiz);
    }

    private final String bizName;
    private String loginUserId;

    private int mode = 0;
    /**
     * Set to 1 by login through onEnterForeground and to 0 by pause; volatile so a write on one
     * thread is visible to readers on other threads.
     */
    private volatile int running = 0;

    /**
     * 构造函数
     *
     * @param subBiz 为 null 时表示主业务
     */
    private KwaiIMManager(@Nullable String subBiz) {
        this.bizName = subBiz;
    }

    /**
     * 配置SDK模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 初始化SDK
     */
    public void init(@NonNull Application application, @NonNull KwaiIMConfig config) {
        if (!BizDispatcher.isMainBiz(bizName)) {
        }
        // Stored before the process check, so appContext is set even in processes where the SDK
        // itself is not initialised.
        appContext = application.getApplicationContext();
        String processName = SystemUtils.getProcessName(appContext);
        Log.d("KwaiIMManager", "init process name=" + processName + ", timestamp=" + System.currentTimeMillis());
        // An empty process name counts as eligible, so the SDK still initialises when the name
        // cannot be determined.
        if (TextUtils.isEmpty(processName)
                || isMainProcessName(appContext, processName)
                || isMessageSdkProcessName(appContext, processName)) {

            // IMSDK 只在主进程和 :messagesdk 进程初始化
            Log.d("KwaiIMManager", "initIMSDK process name=" + processName + ", timestamp=" + System.currentTimeMillis());
            // The internal manager is picked by this instance's business name, so each
            // sub-business initialises its own.
            KwaiIMManagerInternal.getInstance(bizName).init2(appContext, config);

            // The lifecycle monitor is registered only when the process name equals the package
            // name exactly, never in the `:messagesdk` process.
            if (isMainProcessName(appContext, processName)) {
                // AppLifecycleMonitor 只在主进程注册
                AppLifecycleMonitor.getInstance().register(application);
            }
        }
    }

    /**
     * True only for an exact match, e.g. "com.example.app" matches the package "com.example.app"
     * but "com.example.app:push" does not.
     */
    private static boolean isMainProcessName(Context context, String processName) {
        return context != null
                && !TextUtils.isEmpty(processName)
                && processName.equals(context.getPackageName());
    }

    /**
     * Matches only the package name followed by the ":messagesdk" suffix; the null check on
     * context still runs despite the annotation.
     */
    private static boolean isMessageSdkProcessName(@NonNull Context context, String processName) {
        return context != null
                && TextUtils.equals(processName, context.getPackageName() + ":messagesdk");
    }

    /**
     * 设置相关信息.
     */
    @Deprecated
    public void setInitConfig(@NonNull MessageFilter messageFilter) {
        // A null filter throws here. The filter is stored in the internal MessageFactory rather than on
        // this instance.
        Preconditions.checkNotNullWithMessage(messageFilter, "可选的初始化过程.");
        com.kwai.imsdk.internal.MessageFactory.setInterceptor(messageFilter);
    }

    public void setInitConfig(@NonNull MessageFactory messageFactory) {
        // A null factory throws here. The factory is stored in the internal MessageFactory rather than on
        // this instance.
        Preconditions.checkNotNullWithMessage(messageFactory, "可选的初始化过程.");
        com.kwai.imsdk.internal.MessageFactory.setFactory(messageFactory);
    }

    /**
     * 登录SDK
     *
     * @param userId 登陆用户ID
     * @param loginListener 登录监听
     */
    @Deprecated
    public void login(String userId, String ssecurity, String serviceToken, String ph, ConversationListener loginListener) {
        // Returns silently outside the main process: no connect, no change to the running flag and
        // no call to loginListener.
        if (!SystemUtils.isInMainProcess(Azeroth.getInstance().getContext())) {
            return; // IMSDK 需要在主进程才能使用
        }
        // The internal login step runs and running is set to 1 before connect is called with the
        // credentials.
        onEnterForeground();
        loginUserId = userId;
        KwaiIMManagerInternal.getInstance(bizName).connect(userId, ssecurity, serviceToken, ph, loginListener);
    }

    /**
     * 切换到前台进行连接
     */
    private void onEnterForeground() {
        // Reached only from login; marks the instance running once the internal login call
        // returns.
        KwaiIMManagerInternal.getInstance(bizName).login();
        running = 1;
    }

    /**
     * 退出SDK登录
     */
    public void pause() {
        // The sub-business logout runs and running is set to 0 before the full internal logout.
        onEnterBackground();
        KwaiIMManagerInternal.getInstance(bizName).logout();
    }

    /**
     * 切换到后台
     */
    private void onEnterBackground() {
        KwaiIMManagerInternal.getInstance(bizName).logoutSubBiz();
        running = 0;
    }

    /**
     * 添加群组相关监听
     */
    public void addListener(GroupListener listener) {
        // Listeners are registered on the internal manager for this business name, not on this
        // object.
        KwaiIMManagerInternal.getInstance(bizName).addBizListener(listener);
    }

    public void removeListener(GroupListener listener) {
        KwaiIMManagerInternal.getInstance(bizName).removeBizListener(listener);
    }

    /**
     * 消息相关监听
     */
    public void addSyncListener(MemberListener listener) {
        KwaiIMManagerInternal.getInstance(bizName).addMsgListener(listener);
    }

    public void removeSyncListener(MemberListener listener) {
        KwaiIMManagerInternal.getInstance(bizName).removeMsgListener(listener);
    }

    /**
     * 设置连接监听
     */
    public void setConnectionListener(TimeListener connListener) {
        // The listener is stored as the internal ack listener; resume is the call that clears it.
        KwaiIMManagerInternal.getInstance(bizName).setAckListener(connListener);
    }

    /**
     * resume only clears the listener set by setConnectionListener; it triggers no reconnect.
     */
    public void resume() {
        KwaiIMManagerInternal.getInstance(bizName).clearAckListener();
    }

    /**
     * 查询同步结果，结果码为 0 时回调成功，否则回调错误
     */
    @SuppressLint("CheckResult")
    public void getUnreadCount(SimpleCallback onSyncConversationListener) {
        // getSyncStatus runs on the IO scheduler and yields a pair of result code and message.
        // Code 0 is reported through onRetry, and any other code goes to onError with that code
        // and message. Thrown exceptions go to SdkErrorConsumer.
        Observable.fromCallable(() -> MessageClient.getInstance(bizName).getSyncStatus())
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(pair -> {
                    if ((int)pair.first == 0) {
                        onSyncConversationListener.onRetry();
                    } else {
                        onSyncConversationListener.onError((int)pair.first, pair.second);
                    }
                }, new SdkErrorConsumer(onSyncConversationListener));
    }


    @SuppressLint("CheckResult")
    public void getConversations(int unReadCount, ValueCallback<List<Conversation>> valueCallback) {
        // The conversation query runs on the IO scheduler; ResultConsumer passes the list to
        // valueCallback and ErrorConsumer passes on any thrown error.
        Observable.fromCallable(() -> KwaiIMManagerInternal.getInstance(bizName).getConversations(unReadCount))
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new ResultConsumer<>(valueCallback),
                        new ErrorConsumer(valueCallback));
    }

    /**
     * 查找消息(会话)
     */
    public void findMessage(int requestCount, String groupId, int groupCode, @NonNull ValueCallback<Conversation> callback) {
        // Scans the conversation list synchronously on the caller's thread for an entry whose
        // target equals groupId and whose target type equals groupCode; the first match ends the
        // search.
        List<Conversation> msgs = KwaiIMManagerInternal.getInstance(bizName).getMessages(requestCount);
        for (Conversation message : msgs) {
            if (TextUtils.equals(message.getTarget(), groupId)
                    && message.getTargetType() == groupCode) {
                // With a null callback a cache hit does nothing, but the fallback lookup is still
                // skipped.
                if (callback != null) {
                    callback.onSuccess(message);
                }
                return ;
            }
        }
        // Only when no listed conversation matches does the call fall back to the internal
        // findMessage, which receives the same callback.
        KwaiIMManagerInternal.getInstance(bizName).findMessage(groupId, groupCode, callback);
    }

    /**
     * 查询会话
     */
    public List<Conversation> getMessages(int requestCount) {
        // Synchronous; the query runs on the caller's thread.
        return KwaiIMManagerInternal.getInstance(bizName).getMessages(requestCount);
    }

    /**
     * 删除会话
     */
    @SuppressLint("CheckResult")
    public void deleteMessage(Conversation conversation, boolean keepAtRemoteServer, SimpleCallback callback) {
        // Deletes a whole conversation; BoolResultConsumer handles the boolean result and
        // SdkErrorConsumer handles exceptions.
        Observable.fromCallable(() -> KwaiIMManagerInternal.getInstance(bizName).deleteConversation(conversation, keepAtRemoteServer))
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new BoolResultConsumer(callback),
                        new SdkErrorConsumer(callback));
    }

    @Deprecated
    public void deleteMessage(Conversation message, SimpleCallback callback) {
        // Always keeps the server copy by passing keepAtRemoteServer as true.
        deleteMessage(message, true, callback);
    }

    /**
     * Deletes one message of its conversation, here and on the server.
     */
    @SuppressLint("CheckResult")
    public void deleteMessage(ChatMessage message, SimpleCallback callback) {
        // The message is identified by its target, target type and client sequence, not by its
        // server seq.
        Observable.fromCallable(() -> MessageClient.getInstance(bizName)
                .deleteMessage(message.getTarget(), message.getTargetType(), message.getClientSeq()))
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new BoolResultConsumer(callback),
                        new SdkErrorConsumer(callback));
    }

    @SuppressLint("CheckResult")
    public void fetchUnreadCount(int type, ValueCallback<Integer> callback) {
        // Reads the unread count for the given type on the IO scheduler and hands it to the
        // callback through ResultConsumer.
        Observable.fromCallable(() -> MessageClient.getInstance(bizName).getUnreadCount(type))
                .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new ResultConsumer<>(callback),
                        new ErrorConsumer(callback));
    }

    /**
     * 发送消息
     *
     * @param message 将要发送的消息.
     * @param callback 消息发送的结果回调.
     */
    public void sendMessage(@NonNull ChatMessage message, @NonNull MessageListener callback) {
        // Only the message is checked. A null callback is replaced with a LogMessageListener, so
        // the internal send always receives a listener.
        Preconditions.checkNotNull(message);
        KwaiIMManagerInternal.getInstance(bizName)
                .sendMessage(message, Optional.fromNullable(callback).or(new LogMessageListener()));
    }

    /**
     * 批量发送消息.
     *
     * @param messages 需要发送的消息.
     * @param callback 消息发送的结果回调.
     */
    public void sendMessages(@NonNull List<ChatMessage> messages, MessageListener callback) {
        // Only the list reference is checked, not its elements; a null callback falls back to a
        // LogMessageListener.
        Preconditions.checkNotNull(messages);
        KwaiIMManagerInternal.getInstance(bizName)
                .sendMessages(messages, Optional.fromNullable(callback).or(new LogMessageListener()));
    }

    /**
     * 发送撤回该条消息的事件.
     */
    public void recallMessage(ChatMessage toRecall, SimpleCallback callback) {
        // Forwarded as-is, with no null checks and no scheduler switch.
        KwaiIMManagerInternal.getInstance(bizName).recallMessage(toRecall, callback);
    }

    /**
     * 加载消息
     *
     * @param offset 附近的消息起始偏移.
     * @param position 以offset为起点，加载请求消息数量.
     * @param resultCallback 加载结果.
     */
    public void loadMessages(@NonNull Conversation conversation, @Nullable ChatMessage offset, int position,
                             boolean after, @NonNull ResultCallback resultCallback) {
        // Delegates with direction -1; the position argument is passed on as the count.
        loadMessagesInternal(conversation, offset, position, after, -1, resultCallback);
    }

    @SuppressLint("CheckResult")
    private void loadMessagesInternal(@NonNull final Conversation conversation, @Nullable final ChatMessage offset,
                                      final int count, final boolean after, int direction, @NonNull ResultCallback resultCallback) {
        // Runs on the single-thread scheduler, so loads execute one after another in submission
        // order. A null offset is replaced by a fixed constant seq before the internal load.
        Observable.fromCallable(() -> KwaiIMManagerInternal.getInstance(bizName)
                .loadMessages(conversation, offset != null ? offset.getSeq() : -2147389650L, count, after, direction))
                .subscribeOn(ThreadSchedulers.SINGLE_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(buildLoadMessagesConsumer(resultCallback), buildErrorConsumer(resultCallback));
    }

    /**
     * Passes the pair's flag and message list on unchanged, and delivers nothing when the callback
     * is null.
     */
    private Consumer<Pair<Boolean, List<ChatMessage>>> buildLoadMessagesConsumer(ResultCallback resultCallback) {
        return pair -> {
            if (resultCallback != null) {
                resultCallback.onMessages(pair.first, pair.second);
            }
        };
    }

    /**
     * Logs through the superclass, then reports code -2 with the exception message; unlike
     * loadMessagesBySeq, it never reads a MessageSDKException's code.
     */
    private LogErrorConsumer buildErrorConsumer(ResultCallback resultCallback) {
        return new LogErrorConsumer() {
            @Override
            public void logError(Throwable e) throws Exception {
                super.logError(e);
                if (resultCallback != null) {
                    resultCallback.onError(-2, e.getMessage());
                }
            }
        };
    }

    /**
     * 查询消息
     */
    public List<ChatMessage> queryMessages(@NonNull TargetInfo2 targetInfo) {
        // Throws on a null targetInfo; the query runs synchronously on the caller's thread.
        Preconditions.checkNotNull(targetInfo);
        return KwaiIMManagerInternal.getInstance(bizName).queryMessages(targetInfo);
    }

    /**
     * 根据消息的seq加载之后或之前的消息
     *
     * @param message 附近的消息起始偏移.
     * @param count 以offset为起点，加载请求消息数量.
     * @param afterOrBefore 加载之前的消息为false，之后的消息为true
     * @param resultCallback 加载结果.
     */
    public void loadMessages(@NonNull Conversation conversation, ChatMessage message, int count,
                             boolean afterOrBefore, int locationDirection, @NonNull ResultCallback resultCallback) {
        // The seq comes from the static ChatMessage.getSeq helper, so that helper decides how a
        // null message is handled.
        long seq = ChatMessage.getSeq(message);
        loadMessagesBySeq(conversation, seq, count, afterOrBefore, locationDirection, resultCallback);
    }

    /**
     * 根据seq加载消息，结果按消息顺序排序
     *
     * @param seq 附近的消息起始偏移.
     * @param count 以offset为起点，加载请求消息数量.
     * @param afterOrBefore 加载之前的消息为false，之后的消息为true
     * @param resultCallback 加载结果.
     */
    @SuppressLint("CheckResult")
    public void loadMessagesBySeq(@NonNull Conversation conversation, long seq, int count,
                                  boolean afterOrBefore, int locationDirection, @NonNull ResultCallback resultCallback) {
        // Runs on the single-thread scheduler, in the same queue as loadMessagesInternal.
        Observable.fromCallable(new Callable<Pair<Boolean, List<ChatMessage>>>() {
            @Override
            public Pair<Boolean, List<ChatMessage>> call() throws Exception {
                return KwaiIMManagerInternal.getInstance(bizName)
                        .loadMessagesBySeq(conversation, seq, count, afterOrBefore, locationDirection);
            }
        }).map(new Function<Pair<Boolean, List<ChatMessage>>, Pair<Boolean, List<ChatMessage>>>() {
            @Override
            public Pair<Boolean, List<ChatMessage>> apply(Pair<Boolean, List<ChatMessage>> pair) throws Exception {
                // Sorts the returned list in place with MessageCache.sortComparator before
                // delivery, so the internal load must return a mutable list.
                Collections.sort(pair.second, MessageCache.sortComparator);
                return pair;
            }
        }).subscribeOn(ThreadSchedulers.SINGLE_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new Consumer<Pair<Boolean, List<ChatMessage>>>() {
                    @Override
                    public void accept(Pair<Boolean, List<ChatMessage>> pair) throws Exception {
                        if (resultCallback != null) {
                            resultCallback.onMessages(pair.first,pair.second);
                        }
                    }
                }, new LogErrorConsumer() {
                    @Override
                    public void logError(Throwable throwable) throws Exception {
                        super.logError(throwable);
                        if (resultCallback != null) {
                            // A MessageSDKException supplies its own error code; any other
                            // throwable is reported with -1.
                            resultCallback.onError(throwable instanceof MessageSDKException ? ((MessageSDKException)throwable).getErrorCode() : -1,
                                    throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * 清空会话的聊天记录
     */
    @SuppressLint("CheckResult")
    public void clearMessages(Conversation message, SimpleCallback callback) {
            // Posts a conversation event with false for the conversation's target and type, then
            // yields true, so success is reported unless the post throws.
            Observable.fromCallable(() -> {
                MessageClient.getInstance(bizName).postConversationEvent(message.getTarget(), message.getTargetType(), false);
                return true;
            })
            .subscribeOn(ThreadSchedulers.IO_SCHEDULER)
            .observeOn(ThreadSchedulers.TRAMPOLINE)
            .subscribe(new BoolResultConsumer(callback),
                    new SdkErrorConsumer(callback));
    }

    /**
     * 更新消息内容.
     *
     * @param conversation 本地消息所在
     * @param msg 更新后的消息.
     */
    public void updateMessage(@NonNull Conversation conversation, @NonNull ChatMessage msg, SimpleCallback callback) {
        // Runs on the IO scheduler. A true result from the internal update is reported through
        // onRetry, and false as onError(-1, "update failed").
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return KwaiIMManagerInternal.getInstance(bizName)
                        .updateMessage(conversation.getTarget(), conversation.getTargetType(), msg);
            }
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            if (aBoolean) {
                                callback.onRetry();
                            } else {
                                callback.onError(-1, "update failed");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // SDK exceptions keep their own code and message; any other throwable
                            // is reported with code -103.
                            if (throwable instanceof MessageSDKException) {
                                callback.onError(((MessageSDKException) throwable).getErrorCode(),
                                        ((MessageSDKException) throwable).getMessage());
                            } else {
                                callback.onError(-103, throwable.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * 获取每个会话关联的Extra
     *
     * @deprecated 已废弃.
     */
    @Deprecated
    public void getMessageExtra(Conversation message, ValueCallback<String> callback) {
        Observable.fromCallable(() -> {
            // Looks up the stored conversation by target and type and returns its draft, or an
            // empty string when no conversation is found.
            Conversation conversation = MessageClient.getInstance(bizName).getConversation(message.getTarget(), message.getTargetType());
            return conversation != null ? conversation.getDraft() : "";
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
            .observeOn(ThreadSchedulers.TRAMPOLINE)
            .subscribe(new ResultConsumer<>(callback),
                    new ErrorConsumer(callback));
    }

    /**
     * 更新会话备注.
     *
     * @param conversation 待更新备注的会话.
     * @param newName 设置后的会话备注.
     * @param webCallback 修改后的结果回调.
     */
    public void updateMessageExtra(Conversation conversation, String newName, SimpleCallback webCallback) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Yields true once the name update returns, so success is reported whenever
                // updateConversationName does not throw; thrown errors go to SdkErrorConsumer.
                MessageClient.getInstance(bizName).updateConversationName(conversation.getTarget(), conversation.getTargetType(), newName);
                return true;
            }
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER).observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        if (webCallback != null) {
                            if (success) {
                                webCallback.onRetry();
                            } else {
                                webCallback.onError(-1, "update failed");
                            }
                        }
                    }
                }, new SdkErrorConsumer(webCallback));
    }
    /**
     * 设置IMSDK所在进程为前台模式
     */
    public void setAppForeground(boolean isRealForeground) {
        // A static setting on MessageSDKClient, shared by every business instance.
        MessageSDKClient.setAppForeground(isRealForeground);
    }

    public int getDebugLevel() {
        // Returns MessageSDKClient's static server sequence, which is the same for every business
        // instance.
        return MessageSDKClient.getServerSequence();
    }
}
