/*
 * Static entry point of the messaging core: init marks the SDK ready and must come before login2,
 * which switches accounts, logs in and installs a global send-available listener. When sending
 * becomes available while logged in, the client config is fetched from the server or reloaded from
 * shared preferences, queued tasks run, and each per-account callback registered by initSession is
 * notified. initSession and releaseSession wire and unwire one account's conversation manager,
 * signal client, push packets and callbacks. parseResponse turns a reply packet into a typed
 * result with an error code, and the remaining methods forward listeners to the per-account signal
 * client.
 */
package com.kwai.imsdk.internal.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.basic.nano.ImBasic;
import com.kwai.chat.components.common.global.GlobalContext;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.client.SendAvailableCallback;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.threading.TaskExecutor;
import com.kwai.chat.sdk.utils.SpUtils;
import com.kwai.chat.sdk.utils.StringUtils;
import com.kwai.imsdk.ConversationListener;
import com.kwai.imsdk.GroupClient;
import com.kwai.imsdk.StatusListener;
import com.kwai.imsdk.SimpleCallback;
import com.kwai.imsdk.internal.NoopConsumer;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.data.ImResult;
import com.kwai.imsdk.internal.event.SendAvailableEvent;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.message.RecentIdTracker;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.SessionUtil;
import com.kwai.imsdk.internal.util.ThreadSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * @description: 对外使用的消息核心模块接口, 包含接口定义, 初始化等
 */
public class MessageSDKClient {

    /**
     * Set by login2 and copied into the app info held by the signal manager at the same time.
     */
    public static String sid = "";

    /**
     * Written only by saveConfig or loadConfig; volatile so a config swapped in on the IO thread
     * is seen by callers of getConfig.
     */
    private static volatile ImBasic.ClientConfig config;

    /**
     * Set by init and checked by login2 through checkInited.
     */
    private static volatile boolean inited = false;

    /**
     * A LinkedList is not thread-safe, so every access goes through a lock on the queue itself.
     */
    private static final Queue<Runnable> pendingTasks = new LinkedList<>();

    /**
     * One send-available callback per account, keyed by the value BizDispatcher.getStringOrMain
     * derives from the account id; put in initSession, removed in releaseSession.
     */
    private static final Map<String, SendAvailableCallback> listeners = new ConcurrentHashMap<>(4);

    /**
     * Global listener added in login2 and removed in logout; it fans one connection-level state
     * change out to the per-account callbacks.
     */
    private static final SendAvailableCallback sendAvailableListener = new SendAvailableCallback() {
        @Override
        public void onSendAvailableStateChanged(final boolean available) {
            // Events that arrive while no user is logged in are only logged; neither config, tasks
            // nor account callbacks are touched.
            if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                // fetchConfig does a blocking sendSync round trip, so the whole sequence runs on
                // the IO scheduler rather than on the caller's thread.
                ThreadSchedulers.IO_SCHEDULER.scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Config and queued tasks are handled only on becoming available; a change
                        // to unavailable still reaches the account callbacks below.
                        if (available) {
                            refreshConfig();
                            flushPendingTasks();
                            EventBus.getDefault().post(new SendAvailableEvent());
                        }
                        // Locking the map keeps this iteration from interleaving with the put in
                        // initSession and the remove in releaseSession.
                        synchronized (listeners) {
                            for (SendAvailableCallback listener: listeners.values()) {
                                listener.onSendAvailableStateChanged(available);
                            }
                        }
                    }
                });
            } else {
                MyLog.debug("MessageSDKClient onSendAvailableStateChanged but userId is 0");
            }
        }

        @Override
        public void onSendAvailableStateUpdated(boolean sendAvailable) {
            // A report of send unavailable counts as one relogin; login2 resets the counter.
            if (!sendAvailable) {
                SessionUtil.incrementReloginTimes();
            }
        }
    };

    static void refreshConfig() {
        fetchConfig();
    }

    private static void fetchConfig() {
        // The stored version is sent to the server, which decides whether a newer config exists; 0
        // is used when nothing has been saved yet.
        final SharedPreferences sp = getPreferences();
        final int currentVer = sp.getInt("VERSION", 0);
        Log.d("MessageSDKClient", "local sp version:" + currentVer);
        Packet packet = fetchClientConfig(currentVer);
        // With no network, or no reply, nothing is loaded here and the static config stays as it
        // was; getConfig later falls back to the preferences.
        if (packet != null) {
            try {
                ImBasic.ClientConfigGetResponse resp =
                        ImBasic.ClientConfigGetResponse.parseFrom(
                                packet.getData());
                Log.d("MessageSDKClient", "fetch update version:" + resp.version);
                // Local version 5 with a reply of 7 saves the new config and version 7; a reply of
                // 5 or lower reloads the values already stored under version 5.
                if (resp.version > currentVer) {
                    saveConfig(sp, resp.config, resp.version);
                } else {
                    loadConfig(sp);
                }
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    }

    private static SharedPreferences getPreferences() {
        // The preference file name carries the environment prefix, so each environment keeps its
        // own stored config and version.
        String spName = KwaiSignalManager.getInstance().getClientUserInfo().getEnvPrefix() + "IMSDK_PREFERENCE";
        return SpUtils.getPreferences(KwaiSignalManager.getInstance().getApplication(),spName, Context.MODE_PRIVATE);
    }

    static void flushPendingTasks() {
        runPendingTasks();
    }

    private static void runPendingTasks() {
        // A zero app id only produces a warning; the queued tasks still run.
        if (KwaiSignalManager.getInstance().getClientAppInfo().getAppId() == 0) {
            MyLog.warn("MessageSDKClient", "appId still empty after SendAvailable.");
        }
        synchronized (pendingTasks) {
            // Drains the whole queue under the lock, handing each task to the executor in
            // insertion order.
            while (!pendingTasks.isEmpty()) {
                TaskExecutor.execute(pendingTasks.remove());
            }
        }
    }

    private static Packet fetchClientConfig(int currentVer) {
        // Returning null here is what makes fetchConfig skip the update when offline.
        if (!NetworkUtils.hasNetwork(GlobalContext.getApplication())) {
            return null;
        }

        ImBasic.ClientConfigGetRequest req = new ImBasic.ClientConfigGetRequest();
        req.version = currentVer;

        Packet packet = new Packet();
        packet.setCommand("Basic.ClientConfigGet");
        packet.setData(MessageNano.toByteArray(req));
        return KwaiSignalManager.getInstance().sendSync(packet.getCommand(), packet.getData());
    }

    private static void saveConfig(SharedPreferences sp, ImBasic.ClientConfig cfg, int version) {
        // The static config is replaced before the preferences are written, so readers see the new
        // values even while the apply is still pending.
        MessageSDKClient.config = cfg;
        SharedPreferences.Editor editor = sp.edit()
                .putInt("USER_STATUS_INTERVAL", config.userStatusInterval)
                .putInt("CHANNEL_USER_HEARTBEAT_INTERVAL", config.channelUserHeartbeatInterval)
                .putInt("DETECT_NETWORK_QUALITY_INTERVAL", config.networkQualityConfig.detectInterval)
                .putInt("INPUTTING_TIP_DISPLAY_INTERVAL", config.inputtingTipDisplayInterval)
                .putInt("UPLOAD_BY_KTP_THRESHOLD", config.uploadByKtpThreshold)
                .putInt("VERSION", version)
                .putInt("CLIENT_SYNC_MIN_MS", config.clientSyncMinMs)
                .putInt("DOWNLOAD_FILE_MAX_LEN_PER_REQUEST", config.downloadFileMaxLenPerRequest)
                ;
        // The two host fields are stored only when StringUtils.validDomain accepts them; otherwise
        // the previously stored host is kept and loadConfig reads it back.
        if (StringUtils.validDomain(config.fileResourceHost, true)) {
            editor.putString("FILE_RESOURCE_HOST", config.fileResourceHost);
        }
        if (StringUtils.validDomain(config.ktpUploadDomain, false)) {
            editor.putString("KTP_UPLOAD_DOMAIN", config.ktpUploadDomain);
        }
        // apply writes asynchronously; the in-memory config set above is already current.
        editor.apply();
        Log.d("MessageSDKClient", "updated config:" + cfg + ": ver. " + version);
    }

    /**
     * Rebuilds a config purely from preferences, with defaults for keys never saved, and publishes
     * it as the static config.
     */
    private static void loadConfig(SharedPreferences sp) {
        ImBasic.ClientConfig config = new ImBasic.ClientConfig();
        // Fields read through readPositiveInt fall back to their default when the stored value is
        // zero or negative; the plain getInt fields keep whatever was stored, including zero.
        config.userStatusInterval = readPositiveInt(sp, "USER_STATUS_INTERVAL", 0);
        config.channelUserHeartbeatInterval = readPositiveInt(sp, "CHANNEL_USER_HEARTBEAT_INTERVAL", 180);
        config.networkQualityConfig = new ImBasic.NetworkQualityConfig();
        config.networkQualityConfig.detectInterval = readPositiveInt(sp, "DETECT_NETWORK_QUALITY_INTERVAL", 3);
        config.inputtingTipDisplayInterval = readPositiveInt(sp, "INPUTTING_TIP_DISPLAY_INTERVAL", 3);
        config.fileResourceHost = sp.getString("FILE_RESOURCE_HOST", null);
        config.uploadByKtpThreshold = sp.getInt("UPLOAD_BY_KTP_THRESHOLD", 0);
        config.ktpUploadDomain = sp.getString("KTP_UPLOAD_DOMAIN", null);
        config.clientSyncMinMs = sp.getInt("CLIENT_SYNC_MIN_MS", 0);
        config.downloadFileMaxLenPerRequest = sp.getInt("DOWNLOAD_FILE_MAX_LEN_PER_REQUEST", 10240);
        MessageSDKClient.config = config;
    }

    /**
     * With a stored 0 and default 180 the result is 180; with a stored 60 the result is 60; with
     * no stored key the default is returned directly.
     */
    private static int readPositiveInt(SharedPreferences sp, String name, int defaultValue) {
        int dbValue = sp.getInt(name, defaultValue);
        if (dbValue > 0) {
            return dbValue;
        }
        return defaultValue;
    }

    /**
     * Rejects a null context or app info with IllegalArgumentException, hands the upload config to
     * the log config manager, then marks the SDK as inited.
     */
    public static final void init(final Context context, final IMClientAppInfo appInfo, UploadConfig uploadConfig) {
        if (context == null) {
            throw new IllegalArgumentException(
                    "Ary you kidding me ? context is null");
        }

        if (appInfo == null) {
            throw new IllegalArgumentException(
                    "Ary you kidding me ? appInfo is null");
        }

        LogConfigManager.getInstance().setConfig(uploadConfig);

        inited = true;
    }

    /**
     * @param appUserId
     * @param sid
     */
    public static final void login2(String appUserId, final String sid, String authToken, String resource) throws Exception {
        // Throws IllegalArgumentException when init has not run, before any state is changed.
        checkInited();

        MessageSDKClient.sid = sid;
        KwaiSignalManager.getInstance().getClientAppInfo().setSid(sid);

        // 切换账号时先清理并登出旧账号
        if (!TextUtils.equals(appUserId, KwaiSignalManager.getInstance().getClientUserInfo().getUserId())) {
            MsgSeqCache.clearAll();
            KwaiSignalManager.getInstance().getClientUserInfo().logoff();
        }

        // A non-numeric id makes parseLong throw NumberFormatException; zero or negative ids throw
        // IllegalArgumentException.
        if (Long.parseLong(appUserId) <= 0) {
            throw new IllegalArgumentException(
                    "Ary you kidding me ? appUserId <= 0");
        }

        // The global listener is added before login so the first send-available change after login
        // is not missed.
        addSendAvailableListener(sendAvailableListener);
        KwaiSignalManager.getInstance().login(appUserId, authToken, resource, false, SignalClient.getDefault().getGlobalListener());
        LogConfigManager.getInstance().registerLogRootDir();
        // Message trimming and the relogin counter reset run on the IO scheduler, after the login
        // call has been issued.
        ThreadSchedulers.IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                MessageBiz.getInstance().trimMessagesAsync();
                SessionUtil.resetReloginTimes();
            }
        });
    }

    /**
     * Adapts the signal client's status callbacks to a conversation listener for one target: start
     * maps to onStart, cancel to onFinish, finish to onFailed with the error code.
     */
    public static void setLoginCallback(String targetId, final ConversationListener loginListener) {
        SignalClient.getInstance(targetId).setCurrentUser(new StatusListener() {
            @Override
            public void onStart() {
                loginListener.onStart();
            }

            @Override
            public void onCancel() {
                loginListener.onFinish();
            }

            @Override
            public void onFinish(boolean success, int errorCode) {
                // A finished login cancels any timer from scheduleSync and clears the field, so
                // the next scheduleSync call can start a new one.
                if (pendingSync != null && !pendingSync.isDisposed()) {
                    pendingSync.dispose();
                }
                pendingSync = null;
                loginListener.onFailed(errorCode);
            }
        });
    }

    public static void initSession(final String accountId) {
        initInternal(accountId);
        // Push packets for this account are passed straight to its message manager.
        KwaiSignalManager.getInstance(accountId).setPushPacketListener(packets -> {
            MessageManager.getInstance(accountId).processPackets(packets);
        });
        synchronized (listeners) {
            // Replaces any callback already stored under the same key; on becoming available it
            // syncs the session list and subscribes the group client with no callback.
            listeners.put(BizDispatcher.getStringOrMain(accountId), new SendAvailableCallback() {
                @Override
                public void onSendAvailableStateChanged(boolean available) {
                    if (available) {
                        MessageManager.getInstance(accountId).syncSessionList2();
                        GroupClient.forId(accountId).subscribe((SimpleCallback) null);
                    }
                }
            });
        }
    }

    public static final void logout() {
        // The link event listener is cleared before logging off, and the global listener added in
        // login2 is removed afterwards.
        KwaiSignalManager.getInstance().setKwaiLinkEventListener(null);
        KwaiSignalManager.getInstance().logoff();
        removeSendAvailableListener(sendAvailableListener);
    }

    /**
     * Undoes initSession for one account: listeners are cleared first, then the conversation
     * manager and signal client are unregistered, caches and the message manager reset, the
     * send-available callback removed and the status listener cleared.
     */
    public static final void releaseSession(String accountId) {
        clearSessionListener(accountId);
        clearDataListener(accountId);
        flushQueued(accountId);
        releaseInternal(accountId);
        MsgSeqCache.getInstance(accountId).clearCache();
        MessageManager.getInstance(accountId).reset();
        synchronized (listeners) {
            listeners.remove(BizDispatcher.getStringOrMain(accountId));
        }
        SignalClient.getInstance(accountId).setCurrentUser((StatusListener) null);
    }

    public static final void releaseAll() {
        SignalClient.getDefault().unregister();
    }

    /**
     * At most one delayed sync exists at a time; set by scheduleSync and cleared in the login
     * finish callback.
     */
    private static Disposable pendingSync;

    @SuppressLint("CheckResult")
    public static void scheduleSync(String accountId, long clientSyncMinIntervalMs) {
        // While a timer is pending, further calls are ignored along with their account id and
        // interval: a call at 0 ms with 3000 ms and another at 1000 ms for a different account
        // give one sync, for the first account, at 3000 ms.
        if (pendingSync == null || pendingSync.isDisposed()) {
            final String targetId = accountId;
            pendingSync = Observable.timer(clientSyncMinIntervalMs, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                MyLog.debug("MessageSDKClient", "start pending async session after clientSyncMinIntervalMs=" + clientSyncMinIntervalMs);
                MessageManager.getInstance(targetId).syncSessionList2();
            }, new NoopConsumer());
        }
    }

    public static final int getServerSequence() {
        // Returns 0 whenever the default signal client cannot send; otherwise it returns that
        // client's connect state.
        return !SignalClient.getDefault().isSendAvailable() ? 0 : SignalClient.getDefault().getConnectState();
    }

    private static final void checkInited() {
        if (!inited) {
            throw new IllegalArgumentException("Not inited, have your call 'MessageSDKClient.init()' in your App ? ");
        }
    }

    /**
     * @detail SDK 内部使用的解析packet为对应PB对象的方法
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static <T extends MessageNano> ImResult<T> parseResponse(Packet packet, Class<T> clazz) {

        // Checks run in a fixed order: login, network, packet, then parsing; the first failure
        // decides the error code.
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {

            // Element 1 of a fresh stack trace is the caller of parseResponse, so the warning
            // names the method that asked for the parse.
            StackTraceElement[] elem = new Throwable().getStackTrace();
            if (elem != null && elem.length > 1) {
                MyLog.warn("MessageSDKClient", "Call method: " + elem[1].getMethodName() + ", user not login");
            } else {
                MyLog.warn("MessageSDKClient", "fail, user not login");
            }

            return new ImResult<T>(1000).setErrorMsg("user not login");
        }

        if (!NetworkUtils.hasNetwork(GlobalContext.getApplication())) {
            return new ImResult<T>(1002).setErrorMsg("no network");
        }

        // A null packet gives code 10001 with "no response"; a packet with error code 3 gives code
        // 3 with the packet's own error message.
        if (packet == null || packet.getData() == null ||
                packet.getErrorCode() != 0) {
            int code = 10001;
            if (packet != null) {
                code = packet.getErrorCode();
            }

            return new ImResult<T>(code).setErrorMsg(packet == null ? "no response" : packet.getErrorMsg());
        }

        try {
            // newInstance needs an accessible no-argument constructor; its failure lands in the
            // generic catch below with code 1005.
            T resp = clazz.newInstance();
            MessageNano.mergeFrom(resp, packet.getData());
            return new ImResult<>(0, resp);
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
            return new ImResult<T>(1005).setErrorMsg("InvalidProtocolBufferNanoException");
        } catch (Exception e) {
            e.printStackTrace();
            return new ImResult<T>(1005).setErrorMsg("Exception: " + e.getMessage());
        }

    }

    /**
     * Synchronized on the class so two threads setting up sessions cannot interleave the two
     * registrations.
     */
    private static final synchronized void initInternal(String targetId) {
        KwaiConversationManager.getInstance(targetId).register();
        SignalClient.getInstance(targetId).register();
    }

    private static final void releaseInternal(String targetId) {
        KwaiConversationManager.getInstance(targetId).unregister();
        SignalClient.getInstance(targetId).unregister();
    }

    @NonNull
    public static ImBasic.ClientConfig getConfig() {
        // Before any fetch has succeeded, the config is built from preferences and defaults;
        // loadConfig always assigns it, which backs the NonNull contract.
        if (config == null) {
            loadConfig(getPreferences());
        }
        return config;
    }

    /**
     * for application to set app forground/background
     *
     * @param onOff
     */
    public static final void setAppForeground(boolean onOff) {
        MyLog.verbose("MessageSDKClient setAppForegroundStatus:" + onOff);
        // The foreground flag goes to the default signal client first, so the session sync that
        // follows sees the new state.
        SignalClient.getDefault().setAppForeground(onOff);
        SessionUtil.syncSessionIfForeground();
    }

    public static void addSessionListener(String targetId, MessageChangeListener listener) {
        // Sets the target signal client's group listener; clearSessionListener sets the same slot
        // to null.
        SignalClient.getInstance(targetId).setGroupListener(listener);
    }

    public static void clearSessionListener(String targetId) {
        SignalClient.getInstance(targetId).setGroupListener((MessageChangeListener) null);
    }

    public static void addCallback(String targetId, com.kwai.imsdk.internal.model.MessageListener listener) {
        SignalClient.getInstance(targetId).addListener(listener);
    }

    public static void setDataListener(String targetId, com.kwai.imsdk.internal.listener.ConversationListener listener) {
        SignalClient.getInstance(targetId).setConversationListener(listener);
    }

    /**
     * Despite its name, this sets the target's message listener slot, not its group listener.
     */
    public static void setGroupListener(String targetId, com.kwai.imsdk.internal.listener.MsgListener listener) {
        SignalClient.getInstance(targetId).setMsgListener(listener);
    }

    public static void removeCallback(String targetId, com.kwai.imsdk.internal.model.MessageListener listener) {
        SignalClient.getInstance(targetId).removeListener(listener);
    }

    public static void clearDataListener(String targetId) {
        SignalClient.getInstance(targetId).setConversationListener((com.kwai.imsdk.internal.listener.ConversationListener) null);
    }

    /**
     * Removes every listener the target signal client holds; releaseSession calls it after
     * clearing the session and data listeners.
     */
    public static void flushQueued(String targetId) {
        SignalClient.getInstance(targetId).clearListeners();
    }

    public static void addSendAvailableListener(SendAvailableCallback listener) {
        SignalClient.getDefault().addGlobalListener(listener);
    }

    public static void removeSendAvailableListener(@Nullable SendAvailableCallback listener) {
        SignalClient.getDefault().removeGlobalListener(listener);
    }

    public static void setMessageListener(String targetId, MessageListener listener) {
        // The listener is added as a subscriber of the target signal client.
        SignalClient.getInstance(targetId).addSubscriber(listener);
    }

    public static final void setCursor(long msgId) {
        // Tells the recent id tracker that this message id is no longer active.
        RecentIdTracker.getInstance().unmarkActive(msgId);
    }

    /**
     * True when the recent id tracker still counts this message id as recent.
     */
    public static final boolean isCursorValid(long msgId) {
        return RecentIdTracker.getInstance().isRecent(msgId);
    }

}
