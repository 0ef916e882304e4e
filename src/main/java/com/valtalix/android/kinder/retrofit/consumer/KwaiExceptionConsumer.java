/*
 * Checks API responses and throws a KwaiException for any ApiResponse whose result is not 0; other
 * objects pass without effect.
 */
package com.valtalix.android.kinder.retrofit.consumer;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.model.KwaiException;
import com.kwai.logger.LogManager;

import io.reactivex.functions.Consumer;

public class KwaiExceptionConsumer implements Consumer<Object> {

    @Override
    public void accept(Object o) throws Exception {
        if (o instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) o;
            LogManager.logInfo("KwaiExceptionConsumer", "response->" + response.getResult());
            // The result is logged before the check, so failed responses appear in the log too.
            if (response.getResult() != 0) {
                throw new KwaiException(response);
            }
        }
    }
}
