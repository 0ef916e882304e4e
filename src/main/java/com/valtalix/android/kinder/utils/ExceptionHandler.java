/*
 * Turns errors from the network, account, push, parsing and storage layers into user-visible
 * toasts and numeric error codes. handleException picks a toast by exception type and reports some
 * messages as exception events. It tells the caller whether it handled the error so the caller can
 * fall back, as showErrorRes does with its own resource. getErrorCode2 maps the same types to one
 * int, and handleSessionExpired uses that int to post an EmptyEvent on the default EventBus.
 * isNetworkError is shared by both paths.
 */
package com.valtalix.android.kinder.utils;

import android.text.TextUtils;

import com.allarex.retrofit.model.KwaiException;
import com.kwai.kanas.Kanas;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.api.AccountException;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.model.holder.EmptyEvent;
import com.valtalix.android.kinder.push.api.PushException;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.velbeno.utility.utils.NetworkUtils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @功能描述 异常处理工具类
 */
public final class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    public static void showErrorRes(Throwable throwable, int errorRes) {
        // A null throwable or a LocalException always falls through to errorRes, since handle
        // returns false for both.
        if (!handle(throwable)) {
            ToastUtil.showToast(errorRes);
        }
    }

    /**
     * 处理常见的(如网络原因等)异常
     *
     * @return 是否处理了异常
     */
    public static boolean handle(Throwable throwable) {
        return handleException(throwable, false);
    }

    /**
     * pending 为 true 时, 服务端返回的提示保存为待显示的 Toast
     */
    public static boolean handleException(Throwable throwable, boolean pending) {
        // 检查异常是否为空
        if (throwable == null || throwable instanceof LocalException) {
            return false;
        }

        String eMsg = throwable.getMessage();
        boolean isHandled = false;
        try {
            // 是否是自定义异常
            if (throwable instanceof KwaiException) {
                // Marked handled before any toast, so code 5, which shows nothing, still counts as
                // handled; so does a toast call that throws.
                isHandled = true;
                if (((KwaiException) throwable).mCode == 254) {
                    ToastUtil.showToast("还没有完善生辰八字~");
                } else if (((KwaiException) throwable).mCode == 256) {
                    ToastUtil.showToast("糟糕…昵称好像用不了…");
                } else if (((KwaiException) throwable).mCode == 255) {
                    ToastUtil.showToast("…晚了一步，昵称被占用了");
                } else if (((KwaiException) throwable).mCode != 5) {
                    // For any other code the toast depends on connectivity. For example, code 400
                    // with no network shows service_unavailable even if the server sent a message.
                    // With a network it shows that message, saved as a pending toast when pending
                    // is true, or network_unavailable when the message is empty.
                    if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())) {
                        ToastUtil.showToast(R.string.service_unavailable);
                    } else if (!TextUtils.isEmpty(eMsg)) {
                        if (pending) {
                            ToastUtil.savePendingActivityToast(null, eMsg);
                        } else {
                            ToastUtil.showToast(eMsg);
                        }
                    } else { // 服务端返回 message 为 null
                        ToastUtil.showToast(R.string.network_unavailable);
                    }
                }
                // Runs for every code, including 5 and the fixed-message ones.
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    Kanas.get().addExceptionEvent(throwable.getMessage(), 2);
                }

            } else if (throwable instanceof AccountException) {// 帐号异常
                if (((AccountException) throwable).result == 100220006) { // 第三方账号已被绑定
                    ToastUtil.showToast(R.string.bind_repeat);
                    isHandled = true;
                } else if (((AccountException) throwable).result != 100110033
                        && ((AccountException) throwable).result != 100110000
                        && !TextUtils.isEmpty(eMsg)) {
                    ToastUtil.showToast(eMsg);
                    isHandled = true;
                }

            } else if (throwable instanceof PushException) {
                if (!TextUtils.isEmpty(eMsg)) {
                    ToastUtil.showToast(eMsg);
                    isHandled = true;
                }

            } else if (isNetworkError(throwable)) { // 网络异常
                ToastUtil.showToast(R.string.network_unavailable);
                isHandled = true;

            } else if (throwable instanceof JSONException) { // Json解析异常
                ToastUtil.showToast(KwaiApp.getAppContext().getString(R.string.data_invalid));
                isHandled = true;
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    Kanas.get().addExceptionEvent(throwable.getMessage(), 2);
                }

            } else if (throwable instanceof CacheManager.NoMoreDiskSpaceException) { // 磁盘剩余空间不足
                ToastUtil.showToast(KwaiApp.getAppContext().getString(R.string.disk_free_space_limit));
                isHandled = true;
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    Kanas.get().addExceptionEvent(throwable.getMessage(), 2);
                }
            }
        } catch (Throwable e) {
            LogManager.logError(TAG, "fail to handle exception->" + e);
            Kanas.get().addExceptionEvent(e.getMessage(), 2);
        }
        return isHandled;
    }

    /**
     * 错误码为 270 时发送事件并返回 true, 否则返回 false
     */
    public static boolean handleSessionExpired(Throwable e) {
        boolean result = false;
        // Works for every exception type getErrorCode2 maps, so an HttpException with status 270
        // also posts the event.
        if (getErrorCode2(e) == 270) {
            result = true;
            EventBus.getDefault().post(new EmptyEvent());
        }

        return result;
    }

    public static int getErrorCode2(Throwable throwable) {
        // -99 remains for null and unrecognised types; the values -1 to -4 mark locally detected
        // categories.
        int code = -99;
        if (throwable instanceof KwaiException) {
            code = ((KwaiException) throwable).getErrorCode();
        } else if (throwable instanceof com.velbeno.retrofit.model.KwaiException) {
            code = ((com.velbeno.retrofit.model.KwaiException) throwable).getErrorCode();
        } else if (throwable instanceof com.kwai.gzone.live.opensdk.http.KwaiException) {
            code = ((com.kwai.gzone.live.opensdk.http.KwaiException) throwable).getErrorCode();
        } else if (throwable instanceof AccountException) {
            code = (int) ((AccountException) throwable).result;
        } else if (throwable instanceof PushException) {
            code = (int) ((PushException) throwable).result;
        } else if (throwable instanceof HttpException) {
            code = ((HttpException) throwable).code();
        } else if (isNetworkError(throwable)) {
            code = -1;
        } else if (throwable instanceof JSONException) {
            code = -2;
        } else if (throwable instanceof CacheManager.NoMoreDiskSpaceException) {
            code = -3;
        } else if (throwable instanceof NullPointerException) {
            code = -4;
        }

        if (throwable != null) {
            // Every non-null throwable is logged, even when its code stays -99.
            LogManager.logError(TAG, "getErrorCodeInt->" + throwable);
        }
        return code;
    }

    public static boolean isNetworkError(Throwable throwable) {
        // A null throwable is never a network error. Subclasses of the listed types also match,
        // because instanceof is used.
        if (throwable != null) {
            if (throwable instanceof SocketTimeoutException
                    || throwable instanceof ConnectTimeoutException
                    || throwable instanceof SocketException
                    || throwable instanceof UnknownHostException
                    || throwable instanceof NoHttpResponseException
                    || throwable instanceof HttpException) {
                return true;
            }
        }
        return false;
    }
}
