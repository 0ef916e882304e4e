package com.valtalix.android.kinder.account;

import com.velbeno.utility.Callback;

import io.reactivex.s;

/**
 * Same behaviour as LoginErrorForwarder. Used by loginWithSplash.
 */
final class LoginErrorRelay implements Callback {
    private final s emitter;

    private LoginErrorRelay(s emitter) {
        this.emitter = emitter;
    }

    static Callback create(s emitter) {
        return new LoginErrorRelay(emitter);
    }

    @Override
    public void call(Object error) {
        emitter.onError((Throwable) error);
    }
}
