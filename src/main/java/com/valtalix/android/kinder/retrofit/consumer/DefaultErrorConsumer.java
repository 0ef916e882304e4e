/*
 * An RxJava error consumer whose accept takes any throwable and does nothing with it. The
 * no-argument constructor uses the application context.
 */
package com.valtalix.android.kinder.retrofit.consumer;

import android.content.Context;

import com.valtalix.android.kinder.KwaiApp;

import io.reactivex.functions.Consumer;

public class DefaultErrorConsumer implements Consumer<Throwable> {

    private final Context context;

    public DefaultErrorConsumer(Context context) {
        this.context = context;
    }

    public DefaultErrorConsumer() {
        this(KwaiApp.getAppContext());
    }

    @Override
    public void accept(Throwable throwable) throws Exception {

    }
}
