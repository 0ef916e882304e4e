/*
 * Holds process-wide atomic counters, plus an Action and a Consumer that increment them, for use
 * as completion and error callbacks on Rx subscriptions from any thread.
 */
package com.allarex.retrofit.rx;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求计数：{@linkplain RxCounters#completeAction}增加successCount，
 * {@linkplain RxCounters#errorHandler}增加errorCount
 */
public class RxCounters {

    public static final AtomicInteger successCount = new AtomicInteger(0);

    public static final AtomicInteger errorCount = new AtomicInteger(0);

    public static final Action completeAction = new Action() {
        @Override
        public void run() throws Exception {
            successCount.incrementAndGet();
        }
    };

    public static final Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            // The throwable is only counted; it is neither logged nor rethrown.
            errorCount.incrementAndGet();
        }
    };
}
