/*
 * Coordinates startup and lifecycle work. init starts a background image preload, registers with
 * EventBus, creates the publish manager singleton and starts one-key login setup. Each ready
 * activity triggers an update check and an account-data refresh, Wi-Fi and mobile connection
 * events repeat the update check with forced refreshes, and every foreground refreshes ads and
 * live-room state and runs StartupTask. The latest ready activity is kept in a field so network
 * events can reuse it.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.allarex.retrofit.function.ResponseMapper;
import com.kwai.async.AsyncExecutor;
import com.valtalix.android.kinder.AppPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.WelcomeActivity;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.MineManager;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.liveroom.manager.LiveRoomManager;
import com.valtalix.android.kinder.onekey.OneKeyLoginHelper;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.utils.AdManager;
import com.valtalix.android.kinder.utils.SystemInfoHelper;
import com.valtalix.android.kinder.utils.UpdateManager;
import com.valtalix.android.kinder.utils.notification.PushNotificationUtils;
import com.velbeno.httpdns.ResolveConfig;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.NetworkMonitor;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartupInitModule extends BaseInitModule {

    /**
     * Set just before the preload starts and nulled on both completion and cancellation, so a
     * non-null value means a preload is still outstanding.
     */
    private AsyncTask<Bundle, Integer, Collection<MessageMeta>> preloadTask;
    /**
     * Written by onActivityReady and cleared by onActivityDestroy. refreshNetworkState passes it
     * to checkUpdate2, which returns immediately when it is null.
     */
    private BaseActivity activity;

    @Override
    public void init(Application application) {
        super.init(application);

        if (!isEnabled()) {
            return;
        }

        log("start");
        preloadTask = new AsyncTask<Bundle, Integer, Collection<MessageMeta>>() {
            @Override
            protected void onPostExecute(Collection<MessageMeta> mediaItems) {
                onMediaLoaded(mediaItems);
            }

            @Override
            protected Collection<MessageMeta> doInBackground(Bundle... bundles) {
                return loadMedia(bundles);
            }

            protected Collection<MessageMeta> loadMedia(Bundle... params) {
                // Passes this task to loadItems. The returned collection is only used to trigger
                // onMediaLoaded, which discards it and just clears the field.
                return MediaStoreManager.getImageManager().loadItems(null, this, null, false);
            }

            protected void onMediaLoaded(Collection<MessageMeta> result) {
                StartupInitModule.this.preloadTask = null;
            }

            @Override
            protected void onCancelled() {
                StartupInitModule.this.preloadTask = null;
            }
        };
        Bundle bundle = new Bundle();
        // Runs on AsyncExecutor's executor rather than AsyncTask's default. The empty Bundle
        // reaches loadMedia but is not read there.
        preloadTask.executeOnExecutor(AsyncExecutor.getExecutor(), bundle);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Init MomentPublishManager
        MomentPublishManager.getInstance();

        OneKeyLoginHelper.getInstance().init2(application, new OneKeyLoginHelper.InitCallback() {
            @Override
            public void onComplete() {
                log("phone success");
            }
        });
        log("end");
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        this.activity = activity;

        checkUpdate2(activity);
        refreshAccountData();
    }

    @Override
    public void onActivityDestroy() {
        this.activity = null;
    }

    private void checkUpdate2(final BaseActivity activity) {
        // Checked here before scheduling and again inside the idle task, because the activity can
        // finish while the task waits.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        runIdle(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (!NetworkUtils.isWifiConnected(activity)) {
                return;
            }

            // Throttled by the stored time. For example, with an interval of 3,600,000 ms and a
            // last check 1,000,000 ms ago, the difference is below the interval and no request is
            // made. The time is saved in doOnNext only when a response arrives, so a failed
            // request leaves the old time and the next trigger retries.
            long lastCheck = AppPreferences.getLastCheckUpdateTime();
            if (System.currentTimeMillis() - lastCheck < AppPreferences.getCheckUpdateInterval()) {
                return;
            }

            KwaiApp.getKinderUpgradeService().checkUpdate()
                    .map(new ResponseMapper<>())
                    .doOnNext(response -> AppPreferences.setLastCheckUpdateTime(System.currentTimeMillis()))
                    .subscribe(response -> {
                        log("check end");
                        // The response can arrive after the activity has finished, so this is
                        // checked again before any dialog is shown.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        if (!response.isValid()) {
                            return;
                        }

                        int versionCode = response.mVersionCode;
                        boolean canUpgrade = response.mCanUpgrade;
                        // When the server reports no upgrade, the stored latest version name is
                        // cleared.
                        if (!canUpgrade) {
                            AppPreferences.setLatestVersionName(null);
                            return;
                        }

                        boolean forceUpgrade = response.mForceUpdate == 1;
                        boolean useMarket = response.mUseMarket;

                        String ignored = AppPreferences.getIgnoredVersionName();
                        // Shows the update when the version isn't the ignored one and
                        // shouldShowUpdate agrees. A forced upgrade, mForceUpdate equal to 1,
                        // shows it even for an ignored version.
                        boolean shouldUpdate = !MainThreadUtils.isEqual(ignored, response.mVersionName) && UpdateManager.shouldShowUpdate(response);
                        if (shouldUpdate || forceUpgrade) {
                            try {
                                UpdateManager.recordUpdateResponse(response);
                                UpdateManager.showUpdate(activity, versionCode, response.mVersionName, forceUpgrade, useMarket,
                                        response.mVersionTitle, response.mVersionMessage, response.mDownloadUrl);
                            } catch (Exception e) {
                                // Exceptions from recording or showing the update are logged here
                                // and do not propagate to the stream's error handler.
                                log("check failed->" + e);
                            }
                        } else {
                            log("check invalid");
                        }
                    }, throwable -> log("check failed->" + throwable));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(NetworkMonitor.WifiConnectedEvent event) {
        refreshNetworkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobileEvent(NetworkMonitor.MobileConnectedEvent event) {
        refreshNetworkState();
    }

    /**
     * Runs on the main thread for both Wi-Fi and mobile connection events. It passes true to the
     * bind-info, AB-test, config and dematch-list requests, where refreshAccountData passes false.
     */
    private void refreshNetworkState() {
        checkUpdate2(activity);

        SnsBindManager.requestBindInfo(true);
        RequestHelper.refreshAbTest(true);
        RequestHelper.fetchCommonConfig(true);

        MessageStore.getInstance().fetchDematchList(true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(BooleanHolder event) {
        // Only a false flag clears RequestHelper's cache; a true flag does nothing here.
        if (!event.enabled) {
            RequestHelper.clearCache();
        }
    }

    private void refreshAccountData() {
        // The async block issues request refreshes off the main thread. The idle block runs later
        // and loads user info, payment info and badge only for a logged-in user with a complete
        // profile.
        runAsync(() -> {
            RequestHelper.refreshAbTest(false);
            RequestHelper.fetchCommonConfig(false);
            HomeCardStore.getInstance().getMyUserInfo(null, true);

            MessageStore.getInstance().fetchDematchList(false);
            MessageStore.getInstance().checkNewMoments();
        });

        runIdle(() -> {
            LiveRoomManager.stop();
            SnsBindManager.requestBindInfo(false);
            RequestHelper.reportNotifyState(PushNotificationUtils.isNotificationEnabled());

            if (KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete()) {
                MineManager.getInstance().refreshUserInfo((LiveCallback) null);
                MineManager.getInstance().loadPaymentInfo((LiveCallback) null);
                MineManager.getInstance().refreshBadge(null);
            }
        });
    }

    @Override
    public void onForeground() {
        super.onForeground();
        log("onForeground");


        // Runs on the calling thread for every foreground, before the async block below and even
        // when the module is disabled.
        AdManager.getInstance().refresh();

        runAsync(() -> {
            if (isEnabled()) {
                Activity activity = KwaiApp.getActivityContext().getCurrentActivity();
                // The spring check is skipped while there is no current activity or the current
                // one is a WelcomeActivity.
                if (activity != null && !(activity instanceof WelcomeActivity)) {
                    RequestHelper.checkSpringHit();
                }

                // Calls stop when the live room manager reports not running and start when it
                // reports running.
                if (!LiveRoomManager.getInstance().isRunning()) {
                    LiveRoomManager.stop();
                } else {
                    LiveRoomManager.start();
                }
            }

            // Runs on every foreground regardless of isEnabled. Its constructor calls
            // SystemInfoHelper.init on this async thread.
            new StartupTask().run();
        });
    }

    @Override
    public void onBackground() {
        super.onBackground();
    }

    /**
     * Recreates app directories if either the cache or photo directory is missing, applies a new
     * ResolveConfig to the DNS resolver, then starts the cache manager. A Throwable at any step is
     * caught with no log, and the remaining steps are skipped.
     */
    private static class StartupTask implements Runnable {

        StartupTask() {
            SystemInfoHelper.init();
        }

        @Override
        public void run() {
            try {
                if (!KwaiApp.CACHE_DIR.exists() || !KwaiApp.PHOTO_DIR.exists()) {
                    AppDirInitModule.createDirectories(KwaiApp.getAppContext());
                }

                KwaiApp.getDnsResolver().applyConfig(new ResolveConfig());

                CacheManager cacheMgr = CacheManager.getInstance();
                cacheMgr.start(true);
            } catch (Throwable e) {
            }
        }
    }
}
