/*
 * Holds the app-wide live-room session as a lazily created singleton. On creation it restores the
 * cached watch token from preferences, and it exposes that token to the live play SDK. It also
 * wraps the live service calls for follow, like, comment, play reporting and profile lookup. A
 * token arrives through bindKwai, loginWithAuthCode and refreshLoginToken, and is stored by
 * setTokenResponse, which persists it per account and notifies the listener. refreshKwaiInfo then
 * loads the live user profile. Each network call is subscribed with success and error lambdas that
 * forward to an optional DataCallback. The static helpers read the singleton's token, so they
 * depend on a prior login or a cached token.
 */
package com.valtalix.android.kinder.liveroom.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.chat.components.utils.PreferenceUtils;
import com.kwai.gzone.live.opensdk.LivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKAgent;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.model.Location;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.api.AccountApiFactory;
import com.valtalix.android.kinder.account.login.api.KwaiTokenResponse;
import com.valtalix.android.kinder.account.login.api.SnsBindListResponse;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.liveroom.action.FollowEvent;
import com.valtalix.android.kinder.liveroom.action.GetKwaiInfoResponse;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.plugin.login.KwaiLoginPlatform;
import com.velbeno.utility.callback.IntentResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

public class LiveRoomApi {

    /**
     * Created lazily by bindKwai and kept for later binds; it is logged out after each result that
     * carries an intent.
     */
    private KwaiLoginPlatform bindHelper;
    private boolean enabled = true;
    /**
     * Null when no watch token is held. getServiceToken, getKwaiUserId2, isKwaiLogin and the agent
     * callbacks in init all read it at call time.
     */
    private KwaiTokenResponse tokenResponse;
    /**
     * Replaced by refreshKwaiInfo with the fetched profile and cleared by clearSession.
     */
    private LiveItem.LiveUser liveUser;

    /**
     * Runs once, on the first getInstance call.
     */
    private LiveRoomApi() {
        // The cache key depends on KwaiApp.ME, so this reads the entry of whichever account is
        // current when the singleton is first touched; later account changes do not reload it.
        tokenResponse = GsonHolder.JsonHelper.fromJson(PreferenceUtils.getString(KwaiApp.getAppContext(), tokenCacheKey(), ""), KwaiTokenResponse.class);
        // Derives an initial user from the cached token so getLiveUser has a value before
        // refreshKwaiInfo completes.
        if (tokenResponse != null && liveUser == null) {
            liveUser = tokenResponse.parseToLiveUser();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Registers the SDK once with an agent whose callbacks read this singleton's fields on every
     * call, so a refreshed token is used without calling init again.
     */
    public void init(Application application) {
        Log.w("LiveRoomApi", "startWithConfig");
        LivePlaySDK.get().startWithConfig(application, LivePlaySDKConfig.builder()
                .agent(new LivePlaySDKAgent() {
                    @Override
                    public String accessToken() {
                        // Yields an empty string when no token is stored.
                        return getServiceToken();
                    }

                    @Override
                    public Location location() {
                        Location location = new Location();
                        LocationInfo at = MapProviderFactory.getLocationProvider().getLastLocation();
                        // With no last known location the SDK gets an empty Location object rather
                        // than null.
                        if (at == null) {
                            return location;
                        }
                        location.mLatitude = at.getLatitude();
                        location.mLongitude = at.getLongitude();
                        location.mCity = at.mCity;
                        location.mProvince = at.mProvince;
                        location.mAddress = at.getAddress();
                        location.mCountry = at.mCountry;
                        location.mStreet = at.mStreet;
                        return location;
                    }

                    @Override
                    public String getKwaiUserId() {
                        return tokenResponse == null ? "" : String.valueOf(tokenResponse.getKwaiUserId());
                    }
                })
                .channel(KwaiApp.CHANNEL)
                .productName(KwaiApp.PRODUCT)
                .platform("Android_phone")
                .kpf("ANDROID_PHONE")
                .kpn(KwaiApp.PRODUCT)
                .deviceId(KwaiApp.DEVICE_ID)
                .debugMode(false)
                .hosts(Arrays.asList("live.kuaishou.com"))
                .httpsRequest(true)
                .build());
    }

    /**
     * The string id is parsed to a long; a non-numeric id such as "12a" throws, the catch swallows
     * it, and no request or callback happens.
     */
    public void followAnchorById(String anchorId, boolean isfollow, int source, String scene, final DataCallback dataCallback) {
        try {
            this.followAnchor2(Long.parseLong(anchorId), isfollow, source, scene, dataCallback);
        } catch (Throwable ignore) {
        }
    }

    public void followAnchor2(final long anchorId, final boolean isfollow, int source, String scene, final DataCallback dataCallback) {
        // Nothing is returned; the outcome reaches the caller only through dataCallback, which may
        // be null.
        KwaiApp.getLiveKwaiService().followAnchor(anchorId, isfollow, source, scene)
                .subscribe(response -> {
                    if (isfollow) {
                        ToastUtil.showToast(R.string.follow_success);
                    } else {
                        ToastUtil.showToast(R.string.unfollow_success);
                    }
                    // The store is updated before the FollowEvent is posted, so subscribers that
                    // read LiveStore in response already see the new status.
                    LiveStore.getInstance().setFollowStatus(String.valueOf(anchorId), isfollow);
                    EventBus.getDefault().post(new FollowEvent(anchorId, isfollow));
                    if (dataCallback != null) {
                        dataCallback.onDataSuccess(response);
                    }
                }, throwable -> {
                    // On failure the toast text follows the requested direction, follow_failed or
                    // unfollow_failed, and then the callback's onDataError runs.
                    LogManager.logException("LiveRoomApi", "followAnchor->" + throwable, throwable);
                    if (isfollow) {
                        ExceptionHandler.showErrorRes(throwable, R.string.follow_failed);
                    } else {
                        ExceptionHandler.showErrorRes(throwable, R.string.unfollow_failed);
                    }
                    if (dataCallback != null) {
                        dataCallback.onDataError(throwable);
                    }
                });
    }


    public void reportPlayEvent(final long anchorId, final String streamId, final long serverSessionId,
                                final String clientSessionId, final int playEventType,
                                String extra, final int viewDuration) {
        // The login type is decided per call: "Kwai" when the stored token reports a login,
        // otherwise "Tourist".
        String loginType = isKwaiLogin() ? "Kwai" : "Tourist";
        KwaiApp.getLiveKwaiService().playEvent(anchorId, streamId, serverSessionId, clientSessionId,
                playEventType, extra, viewDuration, loginType).subscribe(
                simpleResponse -> LogManager.logDebug("LiveRoomApi", "reportPlayEvent->" + anchorId + "," + streamId + "," + serverSessionId),
                throwable -> LogManager.logException("LiveRoomApi", "reportPlayEvent->" + throwable, throwable));
    }


    /**
     * Requires a stored token, because the user id comes straight from getTokenResponse().
     */
    public static void sendLike(long anchorId, String streamId, int count, long serial, final DataCallback callback) {
        KwaiApp.getLiveKwaiService().liveLike(anchorId, streamId, getInstance().getTokenResponse().getKwaiUserId(), count, serial)
                .subscribe(response -> {
                    if (callback != null) {
                        callback.onDataSuccess(response);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                });
    }

    public static void sendComment(long anchorId, String streamId, String text, final DataCallback callback) {
        // Without a token login the method returns at once, and the callback is not invoked at
        // all.
        if (getInstance().isKwaiLogin()) {
            KwaiApp.getLiveKwaiService().liveComment(anchorId, streamId, getInstance().getTokenResponse().getKwaiUserId(), text)
                    .subscribe(response -> {
                        if (callback != null) {
                            callback.onDataSuccess(response);
                        }
                    }, throwable -> {
                        if (callback != null) {
                            callback.onDataError(throwable);
                        }
                    });
        }
    }


    public static void fetchKwaiInfo(long userId, final DataCallback callback) {
        KwaiApp.getLiveKwaiService().getKwaiInfo(userId)
                .subscribe(response -> {
                    if (callback != null) {
                        // The callback receives response.body(), which can be null, so consumers
                        // such as refreshKwaiInfo check the type before using it.
                        callback.onDataSuccess(response.body());
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                });
    }


    /**
     * Called only when a non-null token is stored; clearing the token does not notify it.
     */
    public static interface TokenListener {
        void onTokenUpdated();
    }

    private String tokenCacheKey() {
        // Each app account gets its own entry; for example, account id 42 maps to
        // "kwai_live_token_42", so switching accounts does not overwrite another account's token.
        return "kwai_live_token_" + KwaiApp.ME.getId();
    }

    private TokenListener listener;

    public void setListener(TokenListener listener) {
        this.listener = listener;
    }

    /**
     * The holder class is initialised by the JVM on first access, so INSTANCE is built once and
     * only when getInstance is first called.
     */
    private static class InstanceHolder {
        private static final LiveRoomApi INSTANCE = new LiveRoomApi();
    }

    public static LiveRoomApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public KwaiTokenResponse getTokenResponse() {
        return tokenResponse;
    }

    public String getKwaiUserId2() {
        return tokenResponse == null ? "" : String.valueOf(tokenResponse.getKwaiUserId());
    }

    public void setLiveUser(LiveItem.LiveUser user) {
        this.liveUser = user;
    }

    /**
     * When there is no cached user, or its userId is empty, a user is parsed from the token on
     * each call; that fallback is not stored in liveUser.
     */
    public LiveItem.LiveUser getLiveUser() {
        if ((liveUser == null || TextUtils.isEmpty(liveUser.userId)) && tokenResponse != null) {
            return tokenResponse.parseToLiveUser();
        }
        return liveUser;
    }

    /**
     * A non-null token is serialised to JSON, saved under the account's key, and only then
     * reported to the listener. A null token removes the saved entry without notifying anyone.
     */
    public void setTokenResponse(KwaiTokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
        if (this.tokenResponse != null) {
            PreferenceUtils.putString(KwaiApp.getAppContext(), tokenCacheKey(), GsonHolder.JsonHelper.toJson(this.tokenResponse));
            if (listener != null) {
                listener.onTokenUpdated();
            }
        } else {
            PreferenceUtils.remove(KwaiApp.getAppContext(), tokenCacheKey());
        }
    }

    public String getServiceToken() {
        return tokenResponse == null ? "" : tokenResponse.getServiceToken();
    }

    /**
     * The bind start is reported right after the login screen is launched, before any result
     * arrives. The result is handled asynchronously in onResult.
     */
    public void bindKwai(final Context context, final int source) {
        if (bindHelper == null) {
            bindHelper = new KwaiLoginPlatform(KwaiApp.getAppContext());
        }
        bindHelper.login(context, new IntentResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A null result intent is dropped entirely: no toast, no report and no logout.
                if (data == null) return;
                String code = data.getStringExtra("code");
                int kusErrorCode = data.getIntExtra("errCode", 0);
                boolean isNewUser = data.getBooleanExtra("is_new_user", false);
                // A non-empty auth code continues to the account login. Otherwise an error toast
                // is shown, errCode -100 is reported as "cancel", and any other code is reported
                // as "fail".
                if (!TextUtils.isEmpty(code)) {
                    loginWithAuthCode(context, code, isNewUser, source);
                } else {
                    ToastUtil.showToast(R.string.bind_err);
                    if (kusErrorCode == -100) {
                        LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), "cancel", kusErrorCode);
                    } else {
                        LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), "fail", kusErrorCode);
                    }
                }
                bindHelper.logout();
            }
        });
        LiveReporter.reportBindStart(source, bindHelper.isSdkReady());
    }

    private void loginWithAuthCode(final Context context, String code, final boolean isNewUser, final int source) {
        if (!TextUtils.isEmpty(code)) {
            // Exchanges the auth code for an account login. On success refreshLoginToken fetches
            // the watch token. A new user is reported as "register" instead of "success" only when
            // the server config flag is on, and in that case a profile update is also requested.
            AccountApiFactory.getAccountApi().authorizationCodeLogin("kinder.api", code)
                    .subscribe(response -> {
                        LogManager.logDebug("LiveRoomApi", "authorizationCodeLogin rsp=" + response.body());
                        LiveRoomApi.refreshLoginToken();
                        String event = "success";
                        if (isNewUser && RequestHelper.getServerConfig().isOpenNewKsUser) {
                            KwaiApp.getKinderService().updateKwaiProfile()
                                    .subscribe(profileResponse -> LogManager.logDebug("LiveRoomApi", "updateKwaiProfile success"),
                                            throwable -> LogManager.logException("LiveRoomApi", "updateKwaiProfile error->" + throwable, throwable));
                            event = "register";
                        }

                        // After the login, the bind flag is set and bind info is re-requested
                        // before the result is reported and the success toast shown.
                        KwaiBindManager.getInstance().changeKwaiBind(true);
                        SnsBindManager.requestBindInfo(false);
                        LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), event, 0);
                        ToastUtil.showToast(R.string.bind_success);
                    }, throwable -> {
                        // Maps the error code to a user message and a bind report; every branch
                        // reports the code it got.
                        int errorCode = ExceptionHandler.getErrorCode2(throwable);
                        if (errorCode == 100220006) {
                            // This reads bindHelper.isSdkReady() to pick the toast, so a helper is
                            // built from the given context if none exists yet.
                            if (bindHelper == null) {
                                bindHelper = new KwaiLoginPlatform(context);
                            }
                            ToastUtil.showToast(bindHelper.isSdkReady() ? R.string.bind_kwai_err_app : R.string.bind_kwai_err_h5);
                            LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), "coincide", errorCode);
                        } else if (errorCode == 100110084) {
                            // For this code the cached bind list is consulted: the nickname of its
                            // "KUAI_SHOU" item is shown when present, and a generic message is
                            // shown when the list or the item is missing.
                            SnsBindListResponse response = SnsBindManager.getBindInfo();
                            if (response != null) {
                                SnsBindListResponse.BindItem bindItem = response.getBindItem("KUAI_SHOU");
                                if (bindItem != null) {
                                    ToastUtil.showToast(ResourceUtils.getFormattedString(R.string.bind_kwai_not_same, bindItem.nickName));
                                } else {
                                    ToastUtil.showToast(R.string.bind_kwai_not_same_none);
                                }
                            } else {
                                ToastUtil.showToast(R.string.bind_kwai_not_same_none);
                            }
                            LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), "fail", errorCode);
                        } else {
                            ExceptionHandler.showErrorRes(throwable, R.string.bind_fail);
                            LiveReporter.reportBindResult(source, bindHelper.isSdkReady(), "fail", errorCode);
                        }
                    });
        }
    }

    public static final void refreshLoginToken() {
        // Does nothing unless the app account is logged in. On error the failure is only logged
        // and the previous token stays in place.
        if (KwaiApp.ME.isLogin()) {
            AccountApiFactory.getAccountApi().getWatchToken("kinder.api").subscribe(response -> {
                // The token is stored before the profile fetch, because refreshKwaiInfo reads the
                // user id from it.
                getInstance().setTokenResponse(response.body());
                refreshKwaiInfo();
            }, throwable -> LogManager.logError("LiveRoomApi", "getWatchToken error->" + throwable));
        }
    }

    public static final void refreshKwaiInfo() {
        // Profile errors are ignored, so a failed fetch keeps the previous liveUser.
        if (getInstance().isKwaiLogin()) {
            fetchKwaiInfo(getInstance().getTokenResponse().getKwaiUserId(), new DataCallback() {
                @Override
                public void onDataSuccess(Object rsp) {
                    if (rsp != null && rsp instanceof GetKwaiInfoResponse) {
                        getInstance().setLiveUser(((GetKwaiInfoResponse) rsp).user);
                    }
                }

                @Override
                public void onDataError(Throwable error) {
                }
            });
        }
    }

    public static void refreshTokenIfNeeded() {
        // Refreshes only sessions that already hold a service token; with no token or an empty one
        // nothing is requested.
        if (!TextUtils.isEmpty(getInstance().getServiceToken())) {
            LiveRoomApi.refreshLoginToken();
        }
    }

    /**
     * Returns false whenever no token is stored.
     */
    public boolean isKwaiLogin() {
        if (tokenResponse != null) {
            return tokenResponse.isKwaiLogin();
        }
        return false;
    }


    /**
     * Going through setTokenResponse also removes the cached preference entry, and the listener is
     * not called.
     */
    public void clearSession() {
        setTokenResponse(null);
        setLiveUser(null);
    }
}
