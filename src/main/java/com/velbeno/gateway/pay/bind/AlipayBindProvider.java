/*
 * Binds an Alipay account in three chained steps. It fetches signed auth parameters, runs the
 * Alipay SDK auth on the async scheduler, then posts the returned auth code to bindAccount on the
 * main scheduler. A rejected SDK result, or an error from the bind request, becomes
 * BindResult.fail with one localized message. Errors from the earlier steps still reach the
 * subscriber as errors.
 */
package com.velbeno.gateway.pay.bind;

import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.velbeno.gateway.pay.R;
import com.velbeno.gateway.pay.activity.PayActivityBase;
import com.velbeno.gateway.pay.util.SchedulerProvider;
import com.velbeno.gateway.pay.util.PayServiceFactory;
import com.velbeno.gateway.pay.mapper.ResponseMapper;
import com.velbeno.gateway.pay.response.AuthResult;
import com.velbeno.gateway.pay.response.BindResult;
import com.velbeno.gateway.pay.response.PayAuthParamResponse;

import io.reactivex.Observable;

import java.util.Map;

public class AlipayBindProvider extends AbstractBindProvider {

    public AlipayBindProvider(PayActivityBase activity) {
        super(activity);
    }

    /**
     * 使用支付宝 SDK 进行授权.
     *
     * @param response 授权参数, authParamsStr 为传给支付宝的授权信息.
     * @return {@link AuthResult} 支付宝授权结果.
     */
    private AuthResult requestAlipayAuth(PayAuthParamResponse response) {
        // Called on SchedulerProvider.ASYNC from bind, since authV2 returns only once the SDK auth
        // has finished and handed back its result map.
        AuthTask authTask = new AuthTask(activity);
        final String authParam = response.getAuthParamsStr();
        Map<String, String> authInfoMap = authTask.authV2(authParam, true);
        return new AuthResult(authInfoMap, true);
    }

    private BindResult onAlipayError(Throwable throwable) {
        return BindResult.fail(activity.getString(R.string.pay_bind_alipay_failure));
    }

    private Observable<BindResult> bindWithAuthResult(String accountGroupKey, String ticket, AuthResult authResult) {
        // Both checks must pass, a result status of "9000" and a result code of "200"; anything
        // else, null included, returns a failed result without calling the server.
        if (!TextUtils.equals(authResult.getResultStatus(), "9000")
                || !TextUtils.equals(authResult.getResultCode(), "200")) {
            //failure
            return Observable.just(BindResult.fail(activity.getString(R.string.pay_bind_alipay_failure)));
        }
        // Traced through the arguments, bind's first argument reaches the ticket form field and
        // its second the account_group_key field.
        return PayServiceFactory
                .getPayApi()
                .bindAccount("alipay", accountGroupKey, authResult.getAuthCode(), ticket)
                .map(new ResponseMapper<>())
                .onErrorReturn(throwable -> onAlipayError(throwable));
    }

    @Override
    public Observable<BindResult> bind(String groupKey, String accountGroupKey) {
        return requestAuthParams("alipay", groupKey, accountGroupKey)
                .map(new ResponseMapper<>())
                //使用签名参数调用支付宝授权
                .observeOn(SchedulerProvider.ASYNC)
                .map(authParams -> requestAlipayAuth(authParams))
                //使用授权结果绑定
                .observeOn(SchedulerProvider.MAIN)
                .flatMap(authResult -> bindWithAuthResult(groupKey, accountGroupKey, authResult));
    }

}
