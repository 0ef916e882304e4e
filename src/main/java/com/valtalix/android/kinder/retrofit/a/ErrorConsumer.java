/*
 * Acts as an RxJava Consumer for errors: accept casts each item to Throwable, so any other type
 * fails with ClassCastException, and handleError ignores it unless a subclass overrides it.
 */
package com.valtalix.android.kinder.retrofit.a;

import android.content.Context;

import com.valtalix.android.kinder.KwaiApp;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer {

    private final Context context;

    public ErrorConsumer() {
        this(KwaiApp.getAppContext());
    }

    public ErrorConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object o) {
        handleError((Throwable) o);
    }

    public void handleError(Throwable throwable) {
        // do nothing
    }
}
