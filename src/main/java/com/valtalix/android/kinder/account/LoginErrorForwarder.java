/*
 * Turns a Callback error report into onError on an Observable emitter, for loginWithPhone.
 */
package com.valtalix.android.kinder.account;

import com.velbeno.utility.Callback;

import io.reactivex.ObservableEmitter;

final class LoginErrorForwarder implements Callback {
    private final ObservableEmitter emitter;

    private LoginErrorForwarder(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    static Callback create(ObservableEmitter emitter) {
        return new LoginErrorForwarder(emitter);
    }

    @Override
    public void call(Object error) {
        // Arguments that are not Throwable fail the cast with ClassCastException.
        emitter.onError((Throwable) error);
    }
}
