/*
 * Adapts an RxJava Observer to ValueCallback2, so a delivered value is cast to Throwable and
 * passed to onError, which ends the subscriber's stream.
 */
package com.valtalix.android.kinder.utils.dialog;

import com.velbeno.utility.ValueCallback2;

import io.reactivex.Observer;

final class ErrorCallback implements ValueCallback2 {

    private final Observer observer;

    private ErrorCallback(Observer observer) {
        this.observer = observer;
    }

    static ValueCallback2 wrap(Observer observer) {
        return new ErrorCallback(observer);
    }

    @Override
    public void onResult(Object o) {
        observer.onError((Throwable) o);
    }
}
