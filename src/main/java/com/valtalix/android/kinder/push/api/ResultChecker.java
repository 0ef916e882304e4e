/*
 * Rejects any ApiResponse whose result is not 1 by throwing a PushException carrying that result
 * and the server's error message; other objects pass untouched. Because it runs inside doOnNext,
 * the throw becomes the stream's onError.
 */
package com.valtalix.android.kinder.push.api;

import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Consumer;

public class ResultChecker implements Consumer<Object> {
    @Override
    public void accept(Object o) throws PushException {
        if (o instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) o;
            if (1 != response.getResult()) {
                throw new PushException(response.getResult(), response.getErrorMessage());
            }
        }
    }
}
