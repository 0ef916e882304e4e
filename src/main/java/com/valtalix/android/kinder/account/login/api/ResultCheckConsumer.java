/*
 * Rejects any ApiResponse whose result is not 1 by throwing AccountException with its code and
 * message, which turns the item into an onError; other items pass untouched.
 */
package com.valtalix.android.kinder.account.login.api;

import com.allarex.retrofit.model.ApiResponse;

import io.reactivex.functions.Consumer;

public class ResultCheckConsumer implements Consumer<Object> {

    public ResultCheckConsumer() {
    }

    @Override
    public void accept(Object object) throws Exception {
        if (object instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) object;
            if (1 != response.getResult()) {
                throw new AccountException(response.getResult(), response.getErrorMessage());
            }
        }
    }
}
