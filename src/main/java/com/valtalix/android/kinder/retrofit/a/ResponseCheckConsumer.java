/*
 * Checks each item in an RxJava stream: an ApiResponse with a nonzero result is thrown as a
 * KwaiException, while zero results and other objects pass through unchanged.
 */
package com.valtalix.android.kinder.retrofit.a;

import com.velbeno.retrofit.model.ApiResponse;
import com.velbeno.retrofit.model.KwaiException;

import io.reactivex.functions.Consumer;

public class ResponseCheckConsumer implements Consumer<Object> {

    @Override
    public void accept(Object object) throws KwaiException {
        if (object instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) object;
            if (response.getResult() != 0) {
                throw new KwaiException(response);
            }
        }
    }
}
