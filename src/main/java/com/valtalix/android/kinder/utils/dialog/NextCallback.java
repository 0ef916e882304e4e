/*
 * Adapts an RxJava Observer to ValueCallback2, so each delivered value, such as a task's result,
 * becomes an onNext call.
 */
package com.valtalix.android.kinder.utils.dialog;

import com.velbeno.utility.ValueCallback2;

import io.reactivex.Observer;

final class NextCallback implements ValueCallback2 {

    private final Observer observer;

    private NextCallback(Observer observer) {
        this.observer = observer;
    }

    static ValueCallback2 wrap(Observer observer) {
        return new NextCallback(observer);
    }

    @Override
    public void onResult(Object o) {
        observer.onNext(o);
    }
}
