/*
 * Static helpers that send the app's startup and settings requests and keep the replies in static
 * fields shared by every caller. Each request maps its reply through ResultUnwrapper and
 * subscribes with a success consumer and an error consumer, so asynchronous results reach callers
 * only through DataCallback, Callback or the cached fields. The A/B test and common configs are
 * read through lazy getters. These fall back to default instances flagged isDefault, and the fetch
 * methods replace them once the server answers. The campaign state goes from checkSpringHit into
 * springHit, which isSpringPeriod, isSpringHitNew, getHeartCount and handleSpringLoginOld then
 * read.
 */
package com.valtalix.android.kinder.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kuaishou.android.security.KSecurity;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.DefaultPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.holder.EmptyEvent;
import com.valtalix.android.kinder.model.response.AbtestResponse;
import com.valtalix.android.kinder.model.response.CommonResponse;
import com.valtalix.android.kinder.model.response.HitResponse;
import com.valtalix.android.kinder.setting.data.preferences.SettingPreferences;
import com.velbeno.utility.Callback;
import com.valtalix.android.kinder.model.response.WXFollowResponse;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.utility.utils.DeviceIdUtils;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

public class RequestHelper {

    /**
     * Whether activation has been reported. It is null until appStart2 first loads it from
     * DefaultPreferences, and after that it is kept in memory and set to true on success.
     */
    private static Boolean activated;
    /**
     * Set while an activation report is in flight, so repeated appStart2 calls do not send it
     * twice; it is also left set once activation is known to be reported.
     */
    private static boolean appStarting;

    /**
     * The response from editable() is ignored. Success always reports FALSE, error code 270 reports
     * TRUE through onDataSuccess, and any other error goes to onDataError.
     */
    public static void checkClosure(final DataCallback callback) {

        KwaiApp.getKinderService().editable().map(new ResultUnwrapper<>()).subscribe(
                new Consumer<ActionResponse>() {
                    @Override
                    public void accept(ActionResponse response) throws Exception {
                        Log.d("RequestHelper_startup", "checkClosure success");
                        if (callback != null) {
                            callback.onDataSuccess(Boolean.FALSE);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogManager.logException("RequestHelper_startup", "checkClosure failed", throwable);
                        if (270 == ExceptionHandler.getErrorCode2(throwable)) {
                            // Before the callback, code 270 also posts an EmptyEvent on the
                            // default EventBus for any other subscribers.
                            EventBus.getDefault().post(new EmptyEvent());
                            if (callback != null) {
                                callback.onDataSuccess(Boolean.TRUE);
                            }
                        } else {
                            if (callback != null) {
                                callback.onDataError(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Resolves an id in three steps: the cached IMEI, then DeviceIdUtils, then the OAID. The OAID
     * is fetched from KSecurity only while KwaiApp.OAID is empty, and any exception there leaves
     * it unchanged, so the result may still be empty.
     */
    public static String getDeviceId() {
        String deviceId = SettingCache.getInstance().getImei();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceId(KwaiApp.getAppContext());
            if (TextUtils.isEmpty(deviceId)) {
                if (TextUtils.isEmpty(KwaiApp.OAID)) {
                    try {
                        KwaiApp.OAID = KSecurity.getOAID();
                    } catch (Exception ignored) {
                    }
                }
                deviceId = KwaiApp.OAID;
            }
        }

        // The chosen value is written back on every call, so a later call finds it in SettingCache
        // when it is non-empty and skips the slower lookups.
        SettingCache.getInstance().setImei(deviceId);
        return deviceId;
    }

    public static void appStart2() {
        // Nothing is sent without a device id or while a report is pending. appStarting is set
        // only after an id is found, so a call that finds no id can be retried.
        if (!appStarting) {
            final String deviceId = getDeviceId();
            LogManager.logDebug("RequestHelper_startup", "appStart->" + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                appStarting = true;
                // The preference is read once; after that the in-memory flag is used.
                if (activated == null) {
                    activated = DefaultPreferences.hasReportStart();
                }
                // When activation was already reported, appStarting stays true and every later
                // call returns at once.
                if (!activated) {
                    KwaiApp.getKinderAdService().appStart("activate", deviceId).map(new ResultUnwrapper<>())
                            .subscribe(new Consumer<ActionResponse>() {
                                @Override
                                public void accept(ActionResponse actionResponse) throws Exception {
                                    Log.d("RequestHelper_startup", "appStart success");
                                    // Persisting the flag keeps the activation from being reported
                                    // again after a restart.
                                    activated = Boolean.TRUE;
                                    DefaultPreferences.setHasReportStart(activated);
                                    appStarting = false;
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e("RequestHelper_startup", "appStart failed", throwable);
                                    // Clearing only the in-flight flag lets a later appStart2 call
                                    // try the report again.
                                    appStarting = false;
                                }
                            });
                }
            }
        }
    }

    /**
     * The common config is held in memory only; nothing here writes it to disk.
     */
    private static CommonResponse commonConfig;

    /**
     * After clearing, the next getter call rebuilds each config: the A/B test one from the current
     * user's disk cache, the common one as a blank default.
     */
    public static void clearCache() {
        abTestConfig = null;
        commonConfig = null;
    }

    private static AbtestResponse abTestConfig;

    /**
     * Loads lazily, first from memory, then from the disk cache keyed by the current user's id,
     * then as a new empty response. isDefault is set even for the disk copy, so fetchAbTest(true)
     * still asks the server: a cached response comes back with isDefault true, and the check in
     * fetchAbTest passes.
     */
    public static AbtestResponse getAbTestResponse() {
        if (abTestConfig == null) {
            abTestConfig = CacheManager.getInstance().get("cache_abtest_" + KwaiApp.ME.getId(), AbtestResponse.class);
            if (abTestConfig == null) {
                abTestConfig = new AbtestResponse();
            }
            abTestConfig.isDefault = true;
        }
        return abTestConfig;
    }

    /**
     * These four getters return the same shared instance as getAbTestResponse.
     */
    public static AbtestResponse getAbtest() {
        return getAbTestResponse();
    }

    public static AbtestResponse getAbTest2() {
        return getAbTestResponse();
    }

    public static AbtestResponse getSwitchConfig() {
        return getAbTestResponse();
    }

    public static AbtestResponse getAppConfig() {
        return getAbTestResponse();
    }

    /**
     * These three getters return the same shared instance as getCommonConfig.
     */
    public static CommonResponse getConfig() {
        return getCommonConfig();
    }

    public static CommonResponse getPriceConfig() {
        return getCommonConfig();
    }

    public static CommonResponse getServerConfig() {
        return getCommonConfig();
    }

    /**
     * Until fetchCommonConfig succeeds, this returns a blank response with isDefault set, shared
     * by all callers.
     */
    public static CommonResponse getCommonConfig() {
        if (commonConfig == null) {
            commonConfig = new CommonResponse();
            commonConfig.isDefault = true;
        }
        return commonConfig;
    }

    public static String getSuperLikeText() {
        // Reads the field directly instead of going through getAbTestResponse, so the string
        // resource is used before any load or when the text is empty.
        return abTestConfig == null || TextUtils.isEmpty(abTestConfig.defaultSuperLikeText) ? KwaiApp.getAppContext().getString(R.string.super_like_input_deault) : abTestConfig.defaultSuperLikeText;
    }

    public static void fetchAbTest(boolean ignoreConfig) {
        fetchAbTest(ignoreConfig, null);
    }

    /**
     * Runs only when the user is logged in. With ignoreConfig false it always fetches; with true
     * it fetches only when no config is held or the held one is a default. For example,
     * ignoreConfig true with a server copy already held (isDefault false) sends nothing, and the
     * listener is then never called.
     */
    public static void fetchAbTest(boolean ignoreConfig, final DataCallback listener) {
        if (KwaiApp.ME.isLogin() && (!ignoreConfig || abTestConfig == null || abTestConfig.isDefault)) {
            KwaiApp.getKinderService().getAbTest().map(new ResultUnwrapper<>())
                    .subscribe(new Consumer<AbtestResponse>() {
                        @Override
                        public void accept(final AbtestResponse abTest) throws Exception {
                            abTestConfig = abTest;
                            abTestConfig.isDefault = false;
                            LogManager.logInfo("RequestHelper_startup", "getAbTest success");

                            // The pay list is loaded only when the new config has vipOpen set.
                            if (abTestConfig.vipOpen) {
                                PayStore.getInstance().loadPayList(null, true);
                            }

                            if (listener != null) {
                                // Success carries no data, so callers read the config through the
                                // getters. The listener is called before the disk write below has
                                // finished.
                                listener.onDataSuccess(null);
                            }
                            // The reply is stored off the calling thread under the same per-user
                            // key that getAbTestResponse reads, with Long.MAX_VALUE as the last
                            // argument.
                            AsyncExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    CacheManager.getInstance().put("cache_abtest_" + KwaiApp.ME.getId(), abTest
                                            , AbtestResponse.class
                                            , Long.MAX_VALUE);
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogManager.logError("RequestHelper_startup", "getAbTest failed->" + throwable);
                            if (listener != null) {
                                // On failure the held config stays as it was.
                                listener.onDataError(throwable);
                            }
                        }
                    });
        }
    }

    public static void refreshAbTest(boolean ignoreConfig) {
        fetchAbTest(ignoreConfig);
    }

    /**
     * The spring campaign: the server's answer on whether this device came in through it, null
     * until checkSpringHit has an answer.
     */
    private static HitResponse springHit;
    /**
     * A single listener slot; a later setCallback replaces the earlier callback.
     */
    private static Callback<HitResponse> springCallback;

    /**
     * Called with the hit (null when the check failed) once checkSpringHit has an answer.
     */
    public static void setCallback(Callback<HitResponse> callback) {
        springCallback = callback;
    }

    /**
     * The launch waits for the campaign check while the device has a global id to check and no
     * answer is known yet.
     */
    public static boolean isSpringPeriod() {
        return springHit == null && !TextUtils.isEmpty(KwaiApp.GLOBAL_ID);
    }

    /**
     * Asks the server whether the device's global id came in through the campaign.
     */
    public static void checkSpringHit() {
        // Sends the global id, plus 1 or 0 for whether the user is logged in.
        KwaiApp.getKinderService().isSpringUser(KwaiApp.GLOBAL_ID, KwaiApp.ME.isLogin() ? 1 : 0)
                .map(new ResultUnwrapper<>())
                .subscribe(new Consumer<HitResponse>() {
                    @Override
                    public void accept(HitResponse hit) throws Exception {
                        LogManager.logInfo("RequestHelper_startup", "springHit->" + hit);
                        springHit = hit;
                        if (springCallback != null) {
                            springCallback.call(hit);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure springHit stays null, so isSpringPeriod keeps returning true
                        // while a global id exists.
                        LogManager.logError("RequestHelper_startup", "springHit failed->" + throwable);
                        if (springCallback != null) {
                            springCallback.call(null);
                        }
                    }
                });
    }

    public static boolean isSpringHitNew() {
        // False until a hit is known.
        return springHit != null && springHit.hitType == HitResponse.TYPE_NEW;
    }

    public static int getHeartCount() {
        // Zero until a hit is known.
        return springHit != null ? springHit.heartCnt : 0;
    }

    /**
     * A logged-in user whose device came in through the campaign is marked as a campaign user,
     * with the source the server gave. afterLaunch tells the launch path from a resume; both
     * mark the same way.
     */
    public static void handleSpringLoginOld(boolean afterLaunch) {
        if (springHit != null && springHit.hitType != HitResponse.TYPE_NOT && KwaiApp.ME.isLogin()) {
            SettingPreferences.getInstance().markSpringUser();
            SettingPreferences.getInstance().updateSpringShowSource(springHit.source);
        }
    }

    public static void fetchCommonConfig(boolean ignoreConfig) {
        // Same gating as fetchAbTest: the user is logged in, and either ignoreConfig is false or
        // no server copy is held yet.
        if (KwaiApp.ME.isLogin() && (!ignoreConfig || commonConfig == null || commonConfig.isDefault)) {
            KwaiApp.getKinderService().commonConfig()
                    .map(new ResultUnwrapper<>()).subscribe(new Consumer<CommonResponse>() {
                @Override
                public void accept(CommonResponse responseConfig) throws Exception {
                    commonConfig = responseConfig;
                    commonConfig.isDefault = false;
                    // Each successful fetch also overwrites FeedSourceUtils.DEFAULT_TIMEOUT_MS
                    // with cardImageDuration.
                    FeedSourceUtils.DEFAULT_TIMEOUT_MS = commonConfig.cardImageDuration;
                    LogManager.logInfo("RequestHelper_startup", "getConfig success");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Failure is only logged; the default config stays in place.
                    LogManager.logError("RequestHelper_startup", "getConfig failed->" + throwable);
                }
            });
        }
    }

    public static void reportNotifyState(boolean state) {
        // Nothing is sent when logged out, and the outcome is only logged.
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().reportNotifySate(state).map(new ResultUnwrapper<>())
                    .subscribe(new Consumer<ActionResponse>() {
                        @Override
                        public void accept(ActionResponse actionResponse) throws Exception {
                            LogManager.logInfo("RequestHelper_startup", "reportNotifyState success");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogManager.logError("RequestHelper_startup", "reportNotifyState failed->" + throwable);
                        }
                    });
        }
    }

    public static void checkWechatFollow(final DataCallback listener) {
        // When the user is logged out, or when the request fails, the listener is never called.
        if (KwaiApp.ME.isLogin()) {
            KwaiApp.getKinderService().wechatState()
                    .map(new ResultUnwrapper<>())
                    .subscribe(new Consumer<WXFollowResponse>() {
                        @Override
                        public void accept(WXFollowResponse wxFollowResponse) throws Exception {
                            LogManager.logInfo("RequestHelper_startup", "wxFollowState success");
                            if (listener != null) {
                                // Reports true when the reply has a non-empty nickname and false
                                // otherwise.
                                listener.onDataSuccess(!TextUtils.isEmpty(wxFollowResponse.nickname));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogManager.logError("RequestHelper_startup", "wxFollowState failed->" + throwable);
                        }
                    });
        }
    }

}
