/*
 * Reports push events and token bindings to the backend through PushService. Each call is
 * subscribed on the io scheduler, and its result is observed on the Android main thread. A static
 * JSONArray collects provider/value token objects: each registration appends to it and uploads the
 * whole array, and unregistering empties it before unbinding the device. Outcomes reach only the
 * no-op log unless a callback is given, and a failure can be a PushException from ResultChecker.
 * The Disposable from each subscribe is not kept, so requests cannot be cancelled from here.
 */
package com.valtalix.android.kinder.push.bridge;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.push.api.PushApiFactory;
import com.valtalix.android.kinder.push.api.PushException;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.gifshow.push.api.PushCallback.RegisterCallback;
import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.utility.SystemUtil;

import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReporter {

    /**
     * Grows with each registerPassPortPushToken call and is never deduplicated, so registering the
     * same provider twice sends two entries. Only clearPendingTokens empties it.
     */
    private static JSONArray pendingTokens = new JSONArray();

    // No-op logger.
    public static void log(String msg) {
    }

    public static void clearPendingTokens() {
        pendingTokens = new JSONArray();
    }

    @SuppressLint("CheckResult")
    public static void reportPushReceive(String push_back) {
        PushApiFactory.getService().ackArrive(push_back)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Object>>() {
                    @Override
                    public void accept(ApiResponse<Object> feedApiResponse) {
                        handleResponse(feedApiResponse);
                    }

                    public void handleResponse(ApiResponse<Object> response) {
                        log("reportPushReceive: onSuccess=" + response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        log("reportPushReceive: oError=" + error.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void reportPushClick(String push_back) {
        PushApiFactory.getService().ackClick(push_back)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Object>>() {
                    @Override
                    public void accept(ApiResponse<Object> feedApiResponse) {
                        handleResponse(feedApiResponse);
                    }

                    public void handleResponse(ApiResponse<Object> response) {
                        log("reportPushClick: onSuccess=" + response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        log("reportPushClick: onError=" + error.getMessage());
                    }
                });
    }

    public static void registerPushToken() {
        // Re-sends the current pending tokens without a callback; after clearPendingTokens it
        // sends nothing.
        log("registerPushToken array");
        uploadTokens(pendingTokens, null);
    }

    private static void uploadTokens(JSONArray pushTokenArray, final RegisterCallback callback) {
        // Nothing is sent for a null or empty array, and the callback is then never called.
        if (pushTokenArray == null || pushTokenArray.length() == 0) {
            return;
        }
        // Always the production environment for this binding.
        String push_env = "product";
        // mod combines maker and model; for example, maker Acme and model X1 give Acme(X1).
        PushApiFactory.getService().bindToken(Build.MANUFACTURER + "(" + Build.MODEL + ")",
                KwaiApp.DEVICE_ID, KwaiApp.VERSION, SystemUtil.getLanguage(), push_env, pushTokenArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<PushRegisterResponse>>() {
                    @Override
                    public void accept(ApiResponse<PushRegisterResponse> feedApiResponse) {
                        handleResponse(feedApiResponse);
                    }

                    public void handleResponse(ApiResponse<PushRegisterResponse> response) {
                        log("registerPushToken: onSuccess=" + response.getData().mPushRegisterInterval);
                        // A null callback, as passed by registerPushToken, means the result is
                        // only logged.
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        log("registerPushToken: onError=" + error.getMessage());
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void registerPassPortPushToken(PushChannel channel, String provider, String tokenString,
            final RegisterCallback callback) {
        log("registerPassPortPushToken");

        // The token is added before the upload, so a failed upload leaves it pending for the next
        // registerPushToken or registration call.
        try {
            JSONObject pushTokenObject = new JSONObject();
            pushTokenObject.put("provider", provider);
            pushTokenObject.put("value", tokenString);
            pendingTokens.put(pushTokenObject);
        } catch (Exception e) {
            // If building the object fails, the upload still goes ahead with whatever tokens were
            // already pending.
            Log.e("PushSdkReportHelper", "registerPassPortPushToken error", e);
        }

        uploadTokens(pendingTokens, callback);
    }

    @SuppressLint("CheckResult")
    public static void unregisterPassPortPushToken(final PushCallback callback) {
        // Pending tokens are dropped before the unbind request, whatever its outcome.
        clearPendingTokens();
        PushApiFactory.getService().unbindToken(KwaiApp.DEVICE_ID)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Object>>() {
                    @Override
                    public void accept(ApiResponse<Object> feedApiResponse) {
                        handleResponse(feedApiResponse);
                    }

                    public void handleResponse(ApiResponse<Object> response) {
                        log("unRegisterPassPortPushToken: onSuccess=" + response);
                        if (callback != null) {
                            // On success the callback runs first, and then the SDK is asked to
                            // register its saved tokens again.
                            callback.onSuccess();
                        }
                        PushLauncher.registerAllPushToken();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable error) {
                        log("unRegisterPassPortPushToken: onError=" + error.getMessage());
                        // These error codes are reported to the callback as success.
                        boolean isAlias = false;
                        // Only four type and result pairs count: AccountException with 100110033
                        // or 100110000, and PushException with -401 or 301000. Any other error
                        // goes to onError.
                        if (error instanceof AccountException
                                && ((((AccountException) error).result == 100110033)
                                || (((AccountException) error).result == 100110000))) {
                            isAlias = true;
                        }
                        if (error instanceof PushException
                                && ((((PushException) error).result == -401)
                                || (((PushException) error).result == 301000))) {
                            isAlias = true;
                        }
                        // Unlike the success path, these matched errors do not trigger
                        // registerAllPushToken.
                        if (callback != null) {
                            if (isAlias) {
                                callback.onSuccess();
                            } else {
                                callback.onError(error);
                            }
                        }
                    }
                });
    }

    /**
     * Callback for unregistration, which carries no payload on success.
     */
    public interface PushCallback {
        void onSuccess();

        void onError(Throwable error);
    }
}
