/*
 * Turns an RxJava error into a ValueCallback failure: the throwable is always logged first, then,
 * if a callback was given, onError gets code -2 and the throwable's message, which may be null.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.ValueCallback;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    private ValueCallback callback;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public ErrorConsumer(ValueCallback callback) {
        this.callback = callback;
    }

    public void handleError(Throwable throwable) throws Exception {
        MyLog.error(throwable);
        if (callback != null) {
            callback.onError(-2, throwable.getMessage());
        }
    }
}
