/*
 * An RxJava error consumer that logs each Throwable at error level under the tag "TTT"; accept
 * only delegates to logError.
 */
package com.kwai.imsdk.internal.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class LogErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        logError(throwable);
    }

    public void logError(Throwable throwable) throws Exception {
        Log.e("TTT"," throwable "+throwable);
    }
}
