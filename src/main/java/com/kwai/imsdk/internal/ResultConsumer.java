/*
 * Adapts a ValueCallback to an RxJava Consumer. Each emitted value goes to onSuccess, and a null
 * callback silently drops values.
 */
package com.kwai.imsdk.internal;

import com.kwai.imsdk.ValueCallback;

import io.reactivex.functions.Consumer;

public class ResultConsumer<T> implements Consumer<T> {
    public ResultConsumer(ValueCallback<T> observer) {
        this.observer = observer;
    }

    private ValueCallback<T> observer;
    @Override
    public void accept(T t) {
        if (this.observer != null) {
            this.observer.onSuccess(t);
        }
    }
}
