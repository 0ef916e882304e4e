package com.kwai.imsdk;

/**
 * Shared error hook, extended by SimpleCallback and implemented by ValueCallback2.
 */
public interface ErrorCallback {
    void onError(int errorCode, String errorMsg);
}
