/*
 * Tracks whether any activity of the app is started, posts foreground and background events on the
 * default EventBus, and runs a periodic full sync while the app is in the foreground. One shared
 * instance registers activity lifecycle callbacks: the first started activity triggers
 * onForeground and startPolling, and the last stopped one triggers onBackground and stopPolling.
 * Between onForeground and onBackground the instance is on the bus, so SyncStartEvent and
 * SyncStopEvent can also start or stop polling. The disposable field holds the running interval
 * subscription, and both polling methods synchronize on the instance when they read or replace it.
 */
package com.kwai.imsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.event.AppForegroundEvent;
import com.kwai.imsdk.internal.event.SyncStartEvent;
import com.kwai.imsdk.internal.event.SyncStopEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对APP前后台进行监听，做出处理
 */
public class AppLifecycleMonitor {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    /**
     * A null or disposed value means no sync interval is running.
     */
    private Disposable disposable;

    public static AppLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    private AppLifecycleMonitor() {
    }

    /**
     * Each call registers a new callback with its own started-activity counter, and foreground or
     * background state is derived from that counter.
     */
    public void register(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities between onStart and onStop. Opening a second activity moves it
            // from 1 to 2 with no event, because events fire only on the 0 to 1 and 1 to 0
            // transitions.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                if (startedCount == 1) {
                    onForeground();
                    startPolling();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Reaching 0 means no activity is started, so the app is treated as in the
                // background.
                if (startedCount == 0) {
                    onBackground();
                    stopPolling();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


    }

    /**
     * Registers before posting so the sync start and stop subscribers below are active in the
     * foreground. The isRegistered check is needed because EventBus rejects a second registration
     * of the same subscriber.
     */
    public void onForeground() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new AppForegroundEvent(true));
    }

    /**
     * Unregisters first, so sync events posted while the app is in the background can no longer
     * start polling.
     */
    public void onBackground() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new AppForegroundEvent(false));
    }

    /**
     * EventBus delivers this on a background thread, so startPolling can run off the main thread
     * at the same time as the lifecycle callbacks.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SyncStartEvent event) {
        startPolling();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SyncStopEvent event) {
        stopPolling();
    }

    /**
     * Clears the field after disposing, so a later startPolling builds a new interval.
     */
    private synchronized void stopPolling() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Starts only if no live subscription exists, the user is logged in, and a config with a
     * positive syncInterval is present; otherwise it does nothing. The first syncAll runs at once
     * because the initial delay is 0. With syncInterval 30, syncs run at 0s, 30s and 60s. If
     * syncAll throws, the empty error consumer swallows the error and the interval ends, and the
     * isDisposed check then allows a restart.
     */
    @SuppressWarnings("CheckResult")
    private synchronized void startPolling() {
        if ((disposable == null || disposable.isDisposed()) && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            if (MessageSDKClient.getConfig() != null && MessageSDKClient.getConfig().syncInterval > 0) {
                disposable = Observable.interval(0, MessageSDKClient.getConfig().syncInterval, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                KwaiIMManagerInternal.syncAll();
                            }
                        }, Functions.emptyConsumer());

            }
        }
    }
}
