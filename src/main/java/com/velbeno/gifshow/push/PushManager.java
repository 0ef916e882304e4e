/*
 * Coordinates the push SDK. init() takes a PushConfig, validates it, starts a "push" HandlerThread
 * for registration and storage work, and runs tasks queued before init; startPush() then starts
 * the push service and notifies the per-channel ActivityCallbacks. Channel tokens arrive through
 * registerToken(), and doRegister() sends them to the server only when forced, expired or changed.
 * Successful registrations are saved in PushConfigStore, and registerSavedTokens() replays them.
 * Activity and foreground changes are fanned out to the callbacks of each channel the config
 * enables.
 */
package com.velbeno.gifshow.push;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.valtalix.android.kinder.R;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velbeno.gifshow.push.api.ActivityCallbacks;
import com.velbeno.gifshow.push.api.MessageListener;
import com.velbeno.gifshow.push.api.PushCallback;
import com.velbeno.gifshow.push.api.PushConfig;
import com.velbeno.gifshow.push.api.PushEventReporter;
import com.velbeno.gifshow.push.api.PushLifecycleHandler;
import com.velbeno.gifshow.push.api.PushMessageHandler;
import com.velbeno.gifshow.push.api.TokenListener;
import com.velbeno.gifshow.push.util.ProcessUtils;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PushManager {

    /**
     * Posts to the main looper; used to add the process lifecycle observer.
     */
    private Handler mainHandler;
    /**
     * Created in init() and null before it; runs doRegister, store reads and writes, and
     * PushProcessor's message handling one at a time in post order.
     */
    private Handler workHandler;
    private Gson gson;
    private PushConfig config;
    /**
     * Not null after init(), which falls back to PushEventAdapter.
     */
    private PushEventReporter pushCallback;
    /**
     * Set only from config.getCallback(); init() throws if it is still null.
     */
    private PushCallback apiService;
    /**
     * Filled by registerChannel(); init() replaces a value with the config's callbacks for the
     * same channel when those are non-null. HashMap iteration order is unspecified, so channels
     * are visited in no fixed order.
     */
    private final Map<PushChannel, ActivityCallbacks> channelHandlers = new HashMap<>(16);
    private PushSdkLifecycleCallbacks lifecycleCallbacks;
    /**
     * Guards startPush() and decides whether registerSavedTokens() runs now or is queued.
     */
    private boolean initialized = false;
    /**
     * Tasks queued before init(), run once init() has the work handler and the API service.
     */
    private List<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Cached default channel, set only on O+ when the notification manager was available.
     */
    private NotificationChannel notificationChannel;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return PushManager.InstanceHolder.instance;
    }

    private void validateConfig() {
        // Nothing is validated unless config.isPushEnabled().
        if (config.isPushEnabled()) {
            // Resolve the message type declared by the PushMessageHandler generic argument
            Class dataClass = Object.class;
            // Only interfaces declared directly on the handler's own class are inspected. Example:
            // a handler declared as implementing PushMessageHandler<MyData> yields MyData; if the
            // interface comes from a superclass, or its argument is not a plain class, dataClass
            // stays Object.
            Type[] genericInterfaces = config.getMessageHandler().getClass().getGenericInterfaces();
            if (genericInterfaces != null && genericInterfaces.length > 0) {
                for (Type type : genericInterfaces) {
                    if (type instanceof ParameterizedType) {
                        ParameterizedType parameterizedType = (ParameterizedType) type;
                        if (PushMessageHandler.class.equals(parameterizedType.getRawType())) {
                            Type[] typeArguments = parameterizedType.getActualTypeArguments();
                            if (typeArguments.length > 0 && typeArguments[0] instanceof Class) {
                                dataClass = (Class) typeArguments[0];
                            }
                        }
                    }
                }
            }
            // The parsing class and the handler's type argument must be identical; a subclass on
            // either side fails.
            if (!config.getMessageClass().equals(dataClass)) {
                throw new IllegalStateException("PushInitConfig的getPushMsgDataClass() " + config.getMessageClass() + " 和 getPushProcessListener()泛型的类型 " + dataClass + " 请保持一致!");
            } else {
                Context context = this.getConfig().getContext();
                // A result of 0 from getDrawableId is taken as a missing drawable;
                // PushProcessor.buildNotification needs both icons.
                if (ProcessUtils.getDrawableId(context, "notification_icon_small") == 0 || ProcessUtils.getDrawableId(context, "notification_icon_large") == 0) {
                    throw new IllegalArgumentException("You must add icon for notification_icon_small and notification_icon_large");
                }
            }
        }
    }

    /**
     * Must run before startPush(), registerToken() and anything posting to the work handler.
     */
    public void init(@NonNull PushConfig config) {
        this.initialized = true;
        this.config = config;
        this.gson = this.config.getGson();
        this.pushCallback = this.config.getEventReporter();
        if (this.pushCallback == null) {
            this.pushCallback = new PushEventAdapter();
        }

        PushProcessor.setProcessListener(this.config.getMessageHandler());
        this.validateConfig();
        // A single background thread, so later posts to workHandler run one at a time in the order
        // they were posted.
        HandlerThread handlerThread = new HandlerThread("push");
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());
        this.mainHandler = new Handler(Looper.getMainLooper());
        PushRegistry.initChannelSdks();

        // Only channels already added through registerChannel() are visited. A put for an existing
        // key does not change the key set, so putting while iterating is allowed.
        for (PushChannel channel : this.channelHandlers.keySet()) {
            ActivityCallbacks activityCallbacks = this.config.getActivityCallbacks(channel);
            if (activityCallbacks != null) {
                this.channelHandlers.put(channel, activityCallbacks);
            }
        }

        PushRegistry.prepare();
        PushCallback callback = this.config.getCallback();
        if (callback != null) {
            this.apiService = callback;
        }

        // A null callback from the config keeps any earlier value, so this fails only when none
        // was ever set.
        if (this.apiService == null) {
            throw new IllegalStateException("Must depends on push-api-retrofit aar, or implements PushInitConfig.getPushApiService()");
        } else {
            // Queued tasks run here on the calling thread; registerSavedTokens, for example, now
            // sees initialized and posts its work to the handler.
            Iterator<Runnable> items = this.pendingTasks.iterator();

            while (items.hasNext()) {
                items.next().run();
            }

            // Registered for activity callbacks here; startPush() later also adds the same object
            // as a process lifecycle observer.
            this.lifecycleCallbacks = new PushSdkLifecycleCallbacks();
            Application application = ProcessUtils.getApplication(this.config.getContext());
            application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    @NonNull
    public PushConfig getConfig() {
        return this.config;
    }

    @NonNull
    public PushEventReporter getPushCallback() {
        return this.pushCallback;
    }

    /**
     * Debug logging and the debug-only failure reports in this SDK are gated on this value.
     */
    public boolean isDebug() {
        return this.config.isPushEnabled();
    }

    /**
     * Throws rather than returning null, so callers can use the result directly.
     */
    public PushCallback getApiService() {
        if (apiService == null) {
            throw new IllegalStateException("请添加PushApiService的实现");
        } else {
            return apiService;
        }
    }

    /**
     * Must be called before init() for the config's callbacks to be able to replace the value;
     * returns this for chaining.
     */
    public PushManager registerChannel(PushChannel channel, ActivityCallbacks activityCallback) {
        this.channelHandlers.put(channel, activityCallback);
        return this;
    }

    public Context getChannelContext(PushChannel channel) {
        return this.config.getContextFor(channel);
    }

    public void startPush(Application application) {
        if (!this.initialized) {
            throw new IllegalStateException("must invoke init() before");
        } else {
            // The service is started only from the main process; the default channel and the posts
            // below happen in every process.
            if (ProcessUtils.isMainProcess(application)) {
                this.startPushService(application);
            }

            this.createDefaultChannel();
            // The store write runs on the work thread, and only after it does the work thread post
            // the observer registration to the main thread.
            this.workHandler.post(() -> {
                if (ProcessUtils.isMainProcess(PushManager.this.config.getContext())) {
                    PushManager.this.getConfigStore().setBackground(true);
                }

                PushManager.this.mainHandler.post(() -> ProcessLifecycleOwner.get().getLifecycle().addObserver(PushManager.this.lifecycleCallbacks));
            });
            // For each channel the config enables, its callbacks get isActive() with that
            // channel's context; disabled channels and null callbacks are skipped.
            Iterator<Entry<PushChannel, ActivityCallbacks>> items = this.channelHandlers.entrySet().iterator();

            // The inner do-while skips disabled channels; the method returns once the iterator is
            // exhausted.
            while (true) {
                while (true) {
                    Entry pairItem;
                    do {
                        if (!items.hasNext()) {
                            return;
                        }

                        pairItem = items.next();
                    } while (!this.config.isChannelEnabled((PushChannel) pairItem.getKey()));

                    ActivityCallbacks callbacks = (ActivityCallbacks) pairItem.getValue();
                    if (callbacks != null) {
                        callbacks.isActive(this.config.getContextFor((PushChannel) pairItem.getKey()));
                    }
                }
            }
        }
    }

    /**
     * Forwards a resumed activity as onActivityCreated to each enabled channel's non-null
     * callbacks.
     */
    void onActivityResumed(Activity activity) {
        Iterator<Entry<PushChannel, ActivityCallbacks>> items = this.channelHandlers.entrySet().iterator();

        while (true) {
            Entry pairItem;
            do {
                if (!items.hasNext()) {
                    return;
                }

                pairItem = items.next();
            } while (!this.config.isChannelEnabled((PushChannel) pairItem.getKey()));

            ActivityCallbacks callbacks = (ActivityCallbacks) pairItem.getValue();
            if (callbacks != null) {
                callbacks.onActivityCreated(activity);
            }
        }
    }

    /**
     * Forwards a paused activity as onActivityDestroyed to each enabled channel's non-null
     * callbacks.
     */
    void onActivityPaused(Activity activity) {
        Iterator<Entry<PushChannel, ActivityCallbacks>> items = this.channelHandlers.entrySet().iterator();

        while (true) {
            Entry pairItem;
            do {
                if (!items.hasNext()) {
                    return;
                }

                pairItem = items.next();
            } while (!this.config.isChannelEnabled((PushChannel) pairItem.getKey()));

            ActivityCallbacks callbacks = (ActivityCallbacks) pairItem.getValue();
            if (callbacks != null) {
                callbacks.onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Brings the push service up again and re-sends the saved tokens, as after a login or a
     * return to the foreground. Before init() only the token step is queued.
     */
    public void refresh(Context context) {
        if (this.initialized) {
            this.startPushService(context);
        }
        this.registerSavedTokens();
    }

    public void startPushService(Context context) {
        Intent intent = new Intent(context, PushSdkService.class);

        try {
            // The bind path is used only when config.shouldRegister(); otherwise startService() is
            // called even on O+.
            if (VERSION.SDK_INT >= VERSION_CODES.O && this.config.shouldRegister()) {
                // Background service start is restricted on O+, so bind briefly instead
                Context appContext = context.getApplicationContext();
                // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service; the
                // connection unbinds itself as soon as it is established.
                appContext.bindService(intent, new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        appContext.unbindService(this);
                    }
                }, 1);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Any failure, including a refused start, is reported under PushChannel.UNKNOWN
            // instead of propagating.
            this.getPushCallback().reportChannelError(PushChannel.UNKNOWN, new Exception("startPushService Failed", e));
        }

    }

    public void registerSavedTokens() {
        // Before init() the call is queued and replayed by init(). After it, each saved
        // channel/token pair goes through doRegister with forceRegister true, so saved tokens are
        // re-sent even if they have neither expired nor changed.
        if (!this.initialized) {
            this.pendingTasks.add(this::registerSavedTokens);
        } else {
            this.workHandler.post(() -> {
                Iterator<Entry<String, String>> tokens = this.getProviderTokens().entrySet().iterator();
                while (tokens.hasNext()) {
                    Entry nextToken = tokens.next();
                    // Saved keys are channel names (channel.mName), turned back into channels with
                    // parsePushChannel.
                    doRegister(PushChannel.parsePushChannel((String)nextToken.getKey()), (String)nextToken.getValue(), true);
                }
            });
        }
    }

    public void clearNotifications(Context context) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE; cancelAll() removes every
        // notification this app posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        Iterator<Entry<PushChannel, ActivityCallbacks>> callbacks = this.channelHandlers.entrySet().iterator();
        while (true) {
            Entry entry;
            do {
                if (!callbacks.hasNext()) {
                    return;
                }

                entry = callbacks.next();
            } while (!this.config.isChannelEnabled((PushChannel) entry.getKey()));

            ActivityCallbacks channelCallbacks = (ActivityCallbacks) entry.getValue();
            if (channelCallbacks != null) {
                channelCallbacks.onContextReady(context);
            }
        }
    }

    /**
     * Returns null when the JSON does not fit the configured message class; the failure is
     * reported together with the raw string.
     */
    public PushMessageData parsePushMessage(String data) {
        PushMessageData pushMessageData;
        try {
            pushMessageData = (PushMessageData) this.gson.fromJson(data, config.getMessageClass());
        } catch (JsonSyntaxException e) {
            if (getInstance().isDebug()) {
                Log.e("push", "parsePushMsgData fail", e);
            }

            getInstance().getPushCallback().reportFailure(data, e);
            pushMessageData = null;
        }

        return pushMessageData;
    }

    public void handleClickIntent(Intent intent, @Nullable MessageListener messageListener) {
        if (intent != null) {
            PushMessageData pushMessageData = (PushMessageData) intent.getSerializableExtra("PUSH_MSG_DATA");
            String messageId = intent.getStringExtra("message_id");
            String pushProvider = intent.getStringExtra("provider");
            // Only intents carrying the provider and message_id extras set by
            // PushProcessor.createClickIntent are handled; others are ignored silently. A handled
            // click is reported, passed to the optional listener, then to the API service's
            // onMessage.
            if (!TextUtils.isEmpty(pushProvider) && !TextUtils.isEmpty(messageId)) {
                PushChannel pushChannel = PushChannel.parsePushChannel(pushProvider);
                if (this.isDebug()) {
                    Log.i("push", "onPushClicked channel: " + pushChannel + "\ndata: " + pushMessageData);
                }

                this.getPushCallback().reportClick(pushMessageData);
                if (messageListener != null) {
                    messageListener.onMessageReceived(pushChannel, pushMessageData);
                }

                getInstance().getApiService().onMessage(pushChannel, pushMessageData);
            }
        }
    }

    public PushLifecycleHandler getPushSettings() {
        return this.config.getLifecycleHandler();
    }

    public int getUniqueIdLimit() {
        return this.config.getSmallIcon();
    }

    private void createDefaultChannel() {
        // The id "default_push_sdk_notify_channel" is the fallback PushProcessor.buildNotification
        // uses; the visible name is the app_name string.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default_push_sdk_notify_channel", this.config.getContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            NotificationManager notificationManager = (NotificationManager) this.config.getContext().getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
                // The field is set only when the channel was actually created.
                this.notificationChannel = notificationChannel;
            }
        }

    }

    /**
     * Lazily creates the channel if startPush() has not done so; below O it returns null.
     */
    public NotificationChannel getDefaultChannel() {
        if (this.notificationChannel == null && VERSION.SDK_INT >= VERSION_CODES.O) {
            this.createDefaultChannel();
        }

        return this.notificationChannel;
    }

    void setBackgroundNotifyEnabled(boolean enable) {
        // Does nothing unless config.isEnabled(true).
        if (!this.config.isEnabled(true)) {
            return;
        }
        if (this.isDebug()) {
            Log.i("push", "enableReceiveNotifyMsgBkg mEnableShowNotifyMsg: " + enable);
        }

        Iterator<Entry<PushChannel, ActivityCallbacks>> items = this.channelHandlers.entrySet().iterator();

        while (true) {
            Entry<PushChannel, ActivityCallbacks> entry;
            PushChannel channel;
            do {
                // The inner loop skips disabled channels and the outer one skips channels without
                // callbacks.
                do {
                    if (!items.hasNext()) {
                        return;
                    }

                    entry = items.next();
                    channel = entry.getKey();
                } while (!this.config.isChannelEnabled(channel));
            } while (entry.getValue() == null);

            // A Throwable from one channel is logged and reported via reportStatusError, and the
            // loop moves on to the next channel.
            try {
                entry.getValue().onAppForeground(enable);
            } catch (Throwable e) {
                if (this.isDebug()) {
                    Log.i("push", "enableShowPayloadPushNotify " + enable + " failed " + channel, e);
                }

                this.getPushCallback().reportStatusError(channel, enable, e);
            }
        }
    }

    @WorkerThread
    boolean isBackground() {
        // Reads the store flag, which stays true until something writes false; must run off the
        // main thread.
        return this.getConfigStore().isBackground();
    }

    @NonNull
    public Map<String, String> getProviderTokens() {
        Map<String, String> tokens = this.getConfigStore().getProviderTokens();
        // An empty map when nothing is stored.
        return tokens == null ? Collections.emptyMap() : tokens;
    }

    PushConfigStore getConfigStore() {
        // The store is created with the config's context, so init() must have set config.
        return PushConfigStore.getInstance(PushManager.this.config.getContext());
    }

    /**
     * Entry point for a channel SDK reporting its token. The work thread runs a normal, unforced
     * registration, then, if config.isEnabled(true), pushes the current background flag to every
     * channel via setBackgroundNotifyEnabled.
     */
    public void registerToken(@NonNull final PushChannel channel, final String token) {
        this.workHandler.post(() -> {
            this.doRegister(channel, token, false);
            if (this.config.isEnabled(true)) {
                final boolean background = this.isBackground();
                this.setBackgroundNotifyEnabled(background);
            }
        });
    }

    @WorkerThread
    private void doRegister(@NonNull final PushChannel channel, final String token, boolean forceRegister) {
        if (this.isDebug()) {
            Log.i("push", "KwaiPushManager register pushChannel: " + channel + " , pushToken: " + token + " , forceRegister: " + forceRegister);
        }

        TokenListener callback = this.config.getTokenListener();
        // Decision order: a TokenListener whose handleToken returns true takes over entirely.
        // Otherwise the channel must be enabled and allowed, then the channel must be non-null and
        // the token non-empty. A server call is then made only if forced, expired or different
        // from the saved token.
        if (callback == null || !callback.handleToken(channel, token, forceRegister)) {
            if (this.config.isChannelEnabled(channel) && this.config.isChannelAllowed(channel)) {
                if (channel != null && !TextUtils.isEmpty(token)) {

                    // Example: not forced, saved token "abc", last registration 10 minutes ago
                    // with the 30-minute default interval, incoming token "abc". That is neither
                    // expired nor changed, so no request is sent.
                    if (forceRegister || this.isRegisterExpired(channel) || this.isTokenChanged(channel.mName, token)) {
                        PushCallback.RegisterCallback registerCallback = new PushCallback.RegisterCallback() {
                            @Override
                            public void onSuccess(PushRegisterResponse response) {
                                // The callback thread is not fixed here; onRegisterSuccess posts
                                // the store writes to the work thread.
                                onRegisterSuccess(channel, token, response);
                                PushManager.this.getPushCallback().reportRegistered(channel, token);
                            }

                            @Override
                            public void onError(Throwable error) {
                                PushManager.this.onRegisterFailed(channel, token, "net error");
                                PushManager.this.getPushCallback().reportRegisterError(channel, error);
                            }
                        };

                        // Nothing is saved until onSuccess; on error the listener gets the reason
                        // "net error".
                        this.getApiService().register(channel, token, registerCallback);
                        return;
                    }

                    if (this.isDebug()) {
                        String message = "KwaiPushManager register pushChannel: " + channel + " , pushToken: " + token + " is not need register again";
                        Log.w("push", message);
                        this.getPushCallback().reportFailure("register_ignored", new Exception(message));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onTokenUpdated(channel, token, "provider token is null");
                }

                if (this.isDebug()) {
                    String message = "KwaiPushManager register pushChannel: " + channel + " , pushToken is null";
                    Log.w("push", message);
                    this.getPushCallback().reportFailure("register_ignored", new Exception(message));
                }
            } else {
                if (callback != null) {
                    callback.onTokenUpdated(channel, token, "needInit: " + this.config.isChannelEnabled(channel) + " , needRegisterToken: " + this.config.isChannelAllowed(channel));
                }
                if (this.isDebug()) {
                    String message = channel.mName + " token: " + token + " , needInit: " + this.config.isChannelEnabled(channel) + " , needRegisterToken: " + this.config.isChannelAllowed(channel);
                    Log.w("push", message);
                    this.getPushCallback().reportFailure("register_ignored", new Exception(message));
                }
            }
        }
    }

    private void onRegisterSuccess(PushChannel channel, String token, PushRegisterResponse response) {
        // Saves the token, the time and the server interval on the work thread in that order. The
        // listener's onToken is called at once on the current thread, so it may run before the
        // writes finish.
        this.workHandler.post(() -> {
            this.saveProviderToken(channel.mName, token);
            this.saveLastRegisterTime(channel.mName, System.currentTimeMillis());
            this.getConfigStore().updateRegisterInterval(response);
        });
        final TokenListener callback = this.config.getTokenListener();
        if (callback != null) {
            callback.onToken(channel, token);
        }
    }

    private void onRegisterFailed(PushChannel channel, String token, String reason) {
        final TokenListener callback = this.config.getTokenListener();
        if (callback != null) {
            callback.onTokenUpdated(channel, token, reason);
        }
    }

    @WorkerThread
    private void saveLastRegisterTime(String channel, @NonNull Long time) {
        // Read-modify-write of the whole JSON map; doing it only on the work thread keeps this
        // manager's updates from interleaving.
        Map<String, Long> times = this.getConfigStore().getLastRegisterTimes();
        times.put(channel, time);
        this.getConfigStore().saveLastRegisterTimes(times);
    }

    @WorkerThread
    private void saveProviderToken(String channel, @NonNull String token) {
        Map<String, String> tokens = this.getConfigStore().getProviderTokens();
        tokens.put(channel, token);
        this.getConfigStore().saveProviderTokens(tokens);
    }

    @WorkerThread
    private boolean isTokenChanged(String channel, @NonNull String token) {
        // Also true when the channel has no saved token yet.
        Map<String, String> tokens = this.getConfigStore().getProviderTokens();
        return !token.equals(tokens.get(channel));
    }

    @WorkerThread
    private boolean isRegisterExpired(PushChannel channel) {
        Map<String, Long> times = this.getConfigStore().getLastRegisterTimes();
        Long lastTime = times.get(channel.mName);
        // Example with the default 1800000 ms interval: a last time of 1000000 and a current time
        // of 2900000 give 1900000 > 1800000, so it is expired. A channel never registered counts
        // as expired too.
        return lastTime == null || System.currentTimeMillis() - lastTime > this.getConfigStore().getRegisterInterval();
    }

    Handler getWorkHandler() {
        // Null until init(); PushProcessor.dispatchMessage posts onto it.
        return workHandler;
    }

    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance(), with
     * class-initialization thread safety.
     */
    private static class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }

}
