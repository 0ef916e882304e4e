/*
 * Classifies a failure as retryable. Socket timeouts, connect failures and protocol errors always
 * qualify, and proxy HTTP errors qualify when their response code is in 400..499. Everything else,
 * including null and other codes, returns false.
 */
package com.valtalix.android.kinder.utils.net;

import com.velbeno.video.proxy.tools.ProxyHttpException;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

public class NetErrorUtils {

    public static boolean isRetryableError(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException
                || throwable instanceof ProtocolException) {
            return true;
        } else if (throwable instanceof ProxyHttpException) {
            ProxyHttpException httpException = (ProxyHttpException) throwable;
            int responseCode = httpException.mResponseCode;
            // For example, 404 returns true, while 500 or 399 falls through to false.
            if (responseCode >= 400 && responseCode < 500) {
                return true;
            }
        }
        return false;
    }
}
