package com.velbeno.gateway.pay.bind;

import com.velbeno.gateway.pay.response.BindResult;

import io.reactivex.Observable;

/**
 * One implementation per provider, built by BindProviderFactory; bind delivers a BindResult.
 */
public interface BindProvider {

    /**
     * 执行绑定.
     * @param providerTicket provider ticket.
     * @param accountGroupKey account group key.
     * @return 统一结果.
     */
    Observable<BindResult> bind(String providerTicket, String accountGroupKey);

}
