/*
 * Adapts an OkHttp Call to RxJava's Cancellable, so cancelling the handle that create returns
 * cancels that in-flight HTTP request.
 */
package com.kwai.imsdk.internal.util;

import okhttp3.Call;

final class CallDisposable implements io.reactivex.functions.Cancellable {
    private final Call call;

    private CallDisposable(Call call) {
        this.call = call;
    }

    static io.reactivex.functions.Cancellable create(Call call) {
        return new CallDisposable(call);
    }

    // Cancels the wrapped HTTP call.
    @Override
    public void cancel() {
        call.cancel();
    }
}
