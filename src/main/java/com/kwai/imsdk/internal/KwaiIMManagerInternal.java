/*
 * There is one instance per business name, made through the static BizDispatcher; getInstance()
 * asks for a null name. Process-wide state (context, config, resource manager) sits in static
 * volatile fields that init2 writes, and until it runs the config-based getters fall back to empty
 * strings or false. Each instance caches chat managers by target type and target, and one change
 * listener fans stored-message changes out to them and to the registered listeners. Most other
 * methods forward to MessageDispatcher, MessageSDKClient, MessageClient or MessageBiz under this
 * business name.
 */
package com.kwai.imsdk.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.kwai.chat.components.utils.DeviceUtils;
import com.kwai.chat.kwailink.config.LinkTimeKeeper;
import com.kwai.chat.sdk.client.SignalConnectionListener;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.Action;
import com.kwai.imsdk.ActionCallback;
import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.ConversationListener;
import com.kwai.imsdk.GroupListener;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.MemberListener;
import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.TargetInfo2;
import com.kwai.imsdk.TimeListener;
import com.kwai.imsdk.ValueCallback;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.client.MessageChangeListener;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.ChatTarget;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;

/**
 * The work behind KwaiIMManager for one business: starting the SDK, the account session, the
 * conversation and message listeners, and one KwaiChatManager per open conversation.
 */
public class KwaiIMManagerInternal {

    /**
     * Builds the instance that DISPATCHER returns for a business name; the constructor only stores
     * the name.
     */
    private static final BizDispatcher<KwaiIMManagerInternal> DISPATCHER = new BizDispatcher<KwaiIMManagerInternal>() {
        @Override
        protected KwaiIMManagerInternal create(String bizName) {
            return new KwaiIMManagerInternal(bizName);
        }
    };

    /**
     * Static, so shared by every business. These are written under the class lock in init2 and
     * read elsewhere without locking, with volatile making the writes visible.
     */
    private static volatile Context appContext;
    private static volatile KwaiIMConfig config;
    private static volatile ResourceManager resourceManager;

    private final String bizName;
    /**
     * Keyed by "type_target", e.g. type 0 and target "123" give "0_123"; a concurrent map, so
     * lookups need no lock.
     */
    private final Map<String, KwaiChatManager> chatManagers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the change listener iterates without locking while listeners are added or
     * removed.
     */
    private final List<MemberListener> msgListeners = new CopyOnWriteArrayList<>();
    private volatile TimeListener ackListener;

    /**
     * Hands every stored-message change to the open conversations and to the message listeners.
     */
    private final MessageChangeListener messageChangeListener = (changeType, messages) -> {
        // Open conversations hear a change before the registered listeners do.
        for (KwaiChatManager chatManager : chatManagers.values()) {
            chatManager.onMembersChanged(changeType, messages);
        }
        for (MemberListener listener : msgListeners) {
            listener.onMembersChanged(changeType, messages);
        }
    };

    private KwaiIMManagerInternal(String bizName) {
        this.bizName = bizName;
    }

    public static KwaiIMManagerInternal getInstance() {
        return getInstance(null);
    }

    public static KwaiIMManagerInternal getInstance(String bizName) {
        return DISPATCHER.get(bizName);
    }

    public static void syncAll() {
        MessageManager.syncAllSessions();
    }

    /**
     * The first call starts the signal layer and the message client; every business keeps the
     * config of the latest call.
     */
    public void init2(Context context, KwaiIMConfig imConfig) {
        // The class lock makes the first-time start run only once, even when several businesses
        // call init2 together.
        synchronized (KwaiIMManagerInternal.class) {
            // Written before the first-time check, so later calls still replace it, while the SDK
            // keeps the app info built from the first call's values.
            config = imConfig;
            // appContext doubles as the started flag; keeping the application context avoids
            // holding on to an Activity.
            if (appContext == null) {
                appContext = context.getApplicationContext();
                IMClientAppInfo appInfo = new IMClientAppInfo.Builder()
                        .setSid(imConfig.sid)
                        .setAppName(imConfig.appName)
                        .setAppVersionName(imConfig.appVersion)
                        .setAppPackageName(appContext.getPackageName())
                        .setDeviceId(DeviceUtils.getDeviceId(appContext))
                        .setLinkLogFileDir(imConfig.logDir)
                        .setEnv(imConfig.environment)
                        .build();
                // The signal layer is started before the message client, and the resource config
                // loads last.
                KwaiSignalManager.getInstance().init(appContext, appInfo, false);
                MessageSDKClient.init(appContext, appInfo, new UploadConfig(imConfig.appName, UploadSpeedLimit.LIMIT_NORMAL_S));
                resourceManager = new ResourceManager(appContext);
                resourceManager.loadConfig();
            }
        }
    }

    public KwaiIMConfig getConfig() {
        return config;
    }

    /**
     * Joins this business to the link: its conversation cache, its session and its message
     * listener, and marks the app foreground.
     */
    public void login() {
        // Runs for this business on every call; logoutSubBiz undoes the dispatcher and session
        // steps in reverse order.
        MessageDispatcher.getInstance(bizName).init();
        MessageSDKClient.initSession(bizName);
        MessageSDKClient.addSessionListener(bizName, messageChangeListener);
        MessageSDKClient.setAppForeground(true);
    }

    public void logoutSubBiz() {
        // Does not touch the foreground flag or call logout; logout does both.
        MessageSDKClient.releaseSession(bizName);
        MessageDispatcher.getInstance(bizName).destroy();
    }

    public void logout() {
        // No business name is passed here, unlike logoutSubBiz.
        MessageSDKClient.setAppForeground(false);
        MessageSDKClient.logout();
    }

    /**
     * Logs the user in to the message server; a refused login is reported to the listener.
     */
    public void connect(String userId, String serviceToken, String sid, String ssecurity, ConversationListener loginListener) {
        // Set before the link listener and login2, so a result arriving during login finds it.
        MessageSDKClient.setLoginCallback(bizName, loginListener);
        // A new listener is built on each call, capturing this call's sid and loginListener.
        KwaiSignalManager.getInstance().setKwaiLinkEventListener(new SignalConnectionListener() {
            /** The link holds a valid service token again: the connection listener hears the link time. */
            @Override
            public void onConnected() {
                // Read once from the volatile field, so a concurrent clearAckListener cannot cause
                // a null call.
                TimeListener listener = ackListener;
                if (listener != null) {
                    listener.onTime(LinkTimeKeeper.getInstance().getTime());
                }
            }

            /** The server refused the service token: the app is asked for fresh credentials. */
            @Override
            public void onClosed() {
                if (loginListener != null) {
                    // Nothing reconnects here: connect runs again only when the app answers
                    // through the callback's onAction.
                    loginListener.setActionCallback(new ActionCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onAction(Action action) {
                            // Uses a fresh user id, token and ssecurity from the Action but the
                            // sid of the first call, and this builds a new link listener in turn.
                            connect(action.getUserId(), action.getServiceToken(), sid, action.getSSecurity(), loginListener);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                if (loginListener != null) {
                    // Only the code is passed on; reason is dropped.
                    loginListener.onFailed(code);
                }
            }
        });
        try {
            MessageSDKClient.login2(userId, sid, serviceToken, ssecurity);
        } catch (Exception e) {
            if (loginListener != null) {
                loginListener.onFailed(-1);
            }
        }
    }

    public void addBizListener(GroupListener listener) {
        MessageDispatcher.getInstance(bizName).addListener(listener);
    }

    public void removeBizListener(GroupListener listener) {
        MessageDispatcher.getInstance(bizName).removeListener(listener);
    }

    public void addMsgListener(MemberListener listener) {
        // Null and already-registered listeners are ignored, so each one hears a change once.
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    public void removeMsgListener(MemberListener listener) {
        msgListeners.remove(listener);
    }

    public void setAckListener(TimeListener listener) {
        // A single slot: setting a listener replaces the previous one.
        ackListener = listener;
    }

    public void clearAckListener() {
        ackListener = null;
    }

    /**
     * Loads the conversations of a category; the first call reads them from storage.
     */
    public List<Conversation> getConversations(int category) throws Exception {
        return MessageDispatcher.getInstance(bizName).loadMessages(category, 0);
    }

    /**
     * The first requestCount conversations already loaded, or all of them for a count of 0 or
     * less.
     */
    public List<Conversation> getMessages(int requestCount) {
        List<Conversation> cached = MessageDispatcher.getInstance(bizName).getCachedMessages(0);
        if (requestCount > 0 && cached.size() > requestCount) {
            // subList is a view backed by the cached list, not a copy; e.g. 50 cached
            // conversations and a count of 20 give the first 20.
            return cached.subList(0, requestCount);
        }
        return cached;
    }

    @SuppressLint("CheckResult")
    public void findMessage(String target, int targetType, ValueCallback<Conversation> callback) {
        // No scheduler is set here, so the callbacks run on whatever thread loadMessage's
        // Observable emits on. The subscription is not kept, so it cannot be cancelled.
        MessageDispatcher.getInstance(bizName).loadMessage(target, targetType).subscribe(conversation -> {
            if (callback != null) {
                callback.onSuccess(conversation);
            }
        }, throwable -> {
            if (callback != null) {
                // Uses the MessageException's own code when the throwable is one, and -1 for any
                // other throwable.
                callback.onError(throwable instanceof com.kwai.chat.sdk.client.MessageException
                        ? ((com.kwai.chat.sdk.client.MessageException) throwable).getErrorCode() : -1, throwable.getMessage());
            }
        });
    }

    /**
     * Removes the conversation; unless it is kept on the server, its messages go too.
     */
    public boolean deleteConversation(Conversation conversation, boolean keepAtRemoteServer) throws Exception {
        return MessageClient.getInstance(bizName).removeConversation(conversation.getTarget(),
                conversation.getTargetType(), 0, !keepAtRemoteServer);
    }

    /**
     * A message that was stored before is sent again; any other is stored and sent.
     */
    public void sendMessage(@NonNull ChatMessage message, MessageListener listener) {
        // The conversation's chat manager is created if needed, even for a resend.
        KwaiChatManager chatManager = getChatManager(message.getTargetType(), message.getTarget());
        // A null or non-positive id counts as new, e.g. id 0 goes to sendMessage.
        if (message.getId() != null && message.getId() > 0) {
            chatManager.resendMessage(message, listener);
        } else {
            chatManager.sendMessage(message, listener);
        }
    }

    public void sendMessages(@NonNull List<ChatMessage> messages, MessageListener listener) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // The first message's target picks the chat manager for the whole list.
        getChatManager(messages.get(0).getTargetType(), messages.get(0).getTarget()).sendMessages(messages, listener);
    }

    /**
     * Asks the server to recall the message and marks it recalled here once it agrees.
     */
    @SuppressLint("CheckResult")
    public void recallMessage(ChatMessage message, SimpleCallback callback) {
        // The server call and the local mark run on the IO scheduler, and the result goes to the
        // callback through TRAMPOLINE.
        Observable.fromCallable(() -> {
            boolean recalled = MessageClient.getInstance(bizName).recallMessage(message.getTarget(),
                    message.getTargetType(), message.getSeq());
            // Local state changes only after the server agrees, so a refused recall leaves the
            // stored message as it was.
            if (recalled) {
                MessageBiz.getInstance(bizName).markMessageRecalled(message.getTarget(), message.getTargetType(),
                        message.getClientSeq(), message.getSeq(), true);
            }
            return recalled;
        }).subscribeOn(ThreadSchedulers.IO_SCHEDULER)
                .observeOn(ThreadSchedulers.TRAMPOLINE)
                .subscribe(new BoolResultConsumer(callback), new SdkErrorConsumer(callback));
    }

    /**
     * Loads a page of the conversation's messages around seq: newer ones when after is true,
     * older ones otherwise.
     */
    public Pair<Boolean, List<ChatMessage>> loadMessages(Conversation conversation, long seq, int count,
                                                         boolean after, int direction) {
        // KwaiChatManager takes the inverse of after as its third argument.
        return getChatManager(conversation.getTargetType(), conversation.getTarget()).loadMessages(seq, count, !after);
    }

    public Pair<Boolean, List<ChatMessage>> loadMessagesBySeq(Conversation conversation, long seq, int count,
                                                              boolean afterOrBefore, int locationDirection) {
        return loadMessages(conversation, seq, count, afterOrBefore, locationDirection);
    }

    public List<ChatMessage> queryMessages(TargetInfo2 targetInfo) {
        return getChatManager(targetInfo.getTargetType(), targetInfo.getTarget()).getMessages();
    }

    public List<ChatMessage> getMessages(ChatTarget target) {
        return getChatManager(target.getTargetType(), target.getTarget()).getMessages();
    }

    /**
     * The caller's message object is changed: its target and type are overwritten before the
     * update.
     */
    public boolean updateMessage(String target, int targetType, ChatMessage message) {
        message.setTarget(target);
        message.setTargetType(targetType);
        return MessageClient.getInstance(bizName).updateMessage(message);
    }

    private KwaiChatManager getChatManager(int targetType, String target) {
        String key = targetType + "_" + target;
        // Double-checked: the lock-free get serves the usual case, and the second get inside the
        // lock keeps two threads from creating managers for the same key.
        KwaiChatManager chatManager = chatManagers.get(key);
        if (chatManager == null) {
            synchronized (chatManagers) {
                chatManager = chatManagers.get(key);
                if (chatManager == null) {
                    // The sid is read at creation, "" before init2, so a later config does not
                    // reach managers already made.
                    chatManager = new KwaiChatManager(config != null ? config.sid : "", bizName, targetType, target);
                    chatManagers.put(key, chatManager);
                }
            }
        }
        return chatManager;
    }

    public String getUserId2() {
        String userId = KwaiSignalManager.getInstance().getClientUserInfo().getUserId();
        // A null user id comes back as "", unlike getServiceToken2, which returns whatever it
        // gets.
        return userId != null ? userId : "";
    }

    public String getServiceToken2() {
        return KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken();
    }

    /** The service id that names the service-token cookie. */
    public String getClientId() {
        return config != null ? config.sid : "";
    }

    public String getDeviceId() {
        return KwaiSignalManager.getInstance().getClientAppInfo().getDeviceId();
    }

    /** The app id the upload requests carry. */
    public String getDeviceIdString() {
        return String.valueOf(KwaiSignalManager.getInstance().getClientAppInfo().getAppId());
    }

    /** The product name the resource and upload requests carry. */
    public String getPlatformToken() {
        return config != null ? config.appName : "";
    }

    public boolean isTestEnv() {
        // Every environment other than ONLINE counts as test; the result is false before init2.
        return config != null && config.environment != KwaiSignalManager.Enviroment.ONLINE;
    }

    public boolean isSupportedEnv(int msgType) {
        return config != null && config.isSupportedMsgType(msgType);
    }

    public String buildSummary(ChatMessage message) {
        // Returns "" before init2, while resourceManager is still null.
        return resourceManager != null ? resourceManager.resolveName(message) : "";
    }

    public String getMessageSummary(ChatMessage message) {
        return buildSummary(message);
    }

    public List<String> resolveImageUris(KsUri uri) {
        // Same lookup as resolveImageUrls and getResourceUrls.
        return resourceManager.getUrls(uri);
    }

    public List<String> resolveImageUrls(KsUri uri) {
        return resourceManager.getUrls(uri);
    }

    public List<String> getResourceUrls(KsUri uri) {
        return resourceManager.getUrls(uri);
    }
}
