package com.valtalix.android.kinder.account;

import com.velbeno.utility.Callback;

import io.reactivex.s;

/**
 * Forwards a launch error to the emitter. The value must be a Throwable or the cast throws.
 */
final class LoginErrorForwarder implements Callback {
    private final s emitter;

    private LoginErrorForwarder(s emitter) {
        this.emitter = emitter;
    }

    static Callback create(s emitter) {
        return new LoginErrorForwarder(emitter);
    }

    @Override
    public void call(Object error) {
        emitter.onError((Throwable) error);
    }
}
