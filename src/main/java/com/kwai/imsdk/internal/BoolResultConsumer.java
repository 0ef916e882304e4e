/*
 * Adapts a Boolean RxJava result to a SimpleCallback: true calls onRetry, false reports error code
 * -1 with "request failed", and with a null callback neither path does anything.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.SimpleCallback;

import io.reactivex.functions.Consumer;

public class BoolResultConsumer implements Consumer<Boolean> {
    private final SimpleCallback callback;
    @Override
    public void accept(Boolean result) throws Exception {
        handleResult(result);
    }

    public BoolResultConsumer(SimpleCallback callback) {
        this.callback = callback;
    }

    public void handleResult(Boolean result) throws Exception {
        if (callback != null) {
            if (result) {
                callback.onRetry();
            } else {
                callback.onError(-1, "request failed");
            }
        }
    }
}
