/*
 * Turns a Callback error report into onError on an Observable emitter, for loginWithSplash.
 */
package com.valtalix.android.kinder.account;

import com.velbeno.utility.Callback;

import io.reactivex.ObservableEmitter;

final class LoginErrorRelay implements Callback {
    private final ObservableEmitter emitter;

    private LoginErrorRelay(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    static Callback create(ObservableEmitter emitter) {
        return new LoginErrorRelay(emitter);
    }

    @Override
    public void call(Object error) {
        // Arguments that are not Throwable fail the cast with ClassCastException.
        emitter.onError((Throwable) error);
    }
}
