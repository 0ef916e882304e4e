/*
 * Logs every throwable, then, if a SimpleCallback was given, reports it: a MessageSDKException
 * passes its own error code and message, and any other throwable gives code -2 with its message,
 * which may be null.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.imsdk.SimpleCallback;

import io.reactivex.functions.Consumer;

public class SdkErrorConsumer implements Consumer<Throwable> {
    private SimpleCallback callback;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public SdkErrorConsumer(SimpleCallback callback) {
        this.callback = callback;
    }

    public void handleError(Throwable throwable) throws Exception {

        MyLog.error(throwable);
        if (callback != null) {
            if (throwable instanceof MessageSDKException) {
                callback.onError( ((MessageSDKException) throwable).getErrorCode(), ((MessageSDKException) throwable).getMessage());
            } else {
                callback.onError(-2, throwable.getMessage());
            }
        }
    }
}
