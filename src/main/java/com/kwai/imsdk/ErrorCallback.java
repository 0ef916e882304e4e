package com.kwai.imsdk;

/**
 * Shared error hook, extended by SimpleCallback and implemented by ValueCallback.
 */
public interface ErrorCallback {
    void onError(int errorCode, String errorMsg);
}
