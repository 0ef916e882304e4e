/*
 * Shared base for bind providers: it holds the activity that subclasses use for strings and for
 * launching screens, and it issues the auth-parameter request.
 */
package com.velbeno.gateway.pay.bind;

import com.velbeno.gateway.pay.activity.PayActivityBase;
import com.velbeno.gateway.pay.util.PayServiceFactory;
import com.velbeno.gateway.pay.response.ApiResponse;
import com.velbeno.gateway.pay.response.PayAuthParamResponse;

import io.reactivex.Observable;

public abstract class AbstractBindProvider implements BindProvider {

    PayActivityBase activity;

    public AbstractBindProvider(PayActivityBase activity) {
        this.activity = activity;
    }

    /**
     * The first argument fills the {type} path segment and code becomes the ticket field.
     */
    protected Observable<ApiResponse<PayAuthParamResponse>> requestAuthParams(String providerTicket, String code, String accountGroupKey) {
        return PayServiceFactory.getPayApi().authParams(providerTicket, code, accountGroupKey);
    }

}
