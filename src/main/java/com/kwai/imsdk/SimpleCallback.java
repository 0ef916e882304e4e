/*
 * Adds an onRetry hook to the onError callback inherited from ErrorCallback.
 */
package com.kwai.imsdk;

public interface SimpleCallback extends ErrorCallback {
    void onRetry();
}
