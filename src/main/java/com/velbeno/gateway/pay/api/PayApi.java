/*
 * Declares the pay backend's HTTP endpoints as a Retrofit interface: each method sends a
 * form-urlencoded POST and returns an RxJava Observable that emits the server's ApiResponse
 * wrapper around a typed body. Callers get an implementation from PayServiceFactory.getPayApi(),
 * as the bind providers do. @Path arguments fill the braces in the URL and must not be null.
 * @Field arguments become body pairs, with booleans and the long timestamp sent as their string
 * forms. Paths that start with a slash resolve from the host root, while the others append to the
 * base URL's path.
 */
package com.velbeno.gateway.pay.api;

import com.velbeno.gateway.pay.response.BindResult;
import com.velbeno.gateway.pay.response.DepositPrepayResponse;
import com.velbeno.gateway.pay.response.DepositQueryResponse;
import com.velbeno.gateway.pay.response.GatewayOrderCashierResponse;
import com.velbeno.gateway.pay.response.GatewayPayConfigResponse;
import com.velbeno.gateway.pay.response.GatewayPayPrepayResponse;
import com.velbeno.gateway.pay.response.PayAuthParamResponse;
import com.velbeno.gateway.pay.response.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PayApi {
    /**
     * Starts a cashier trade for an existing gateway prepay number; payType and paymentMethod fill
     * the two path segments, so "alipay" with a method m posts to
     * /pay/gateway/app/cashier/trade/alipay/m.
     */
    @FormUrlEncoded
    @POST("/pay/gateway/app/cashier/trade/{provider}/{payment_method}")
    Observable<ApiResponse<GatewayPayPrepayResponse>> cashierPrepay(@Path("provider") String payType,
                                                                    @Path("payment_method") String paymentMethod,
                                                                    @Field("merchant_id") String merchant,
                                                                    @Field("gateway_prepay_no") String orderNo);

    /**
     * Signed deposit prepay carrying merchant, timestamp, version, format, sign and biz_content
     * fields; nothing is signed here, so the caller must compute sign beforehand.
     */
    @FormUrlEncoded
    @POST("pay/account/app/user/deposit/prepay")
    Observable<ApiResponse<DepositPrepayResponse>> depositPrepay(@Field("merchant_id") String merchantID,
                                                                 @Field("timestamp") long timestamp,
                                                                 @Field("version") String version,
                                                                 @Field("format") String format,
                                                                 @Field("sign") String signature,
                                                                 @Field("biz_content") String content);

    /**
     * Looks up one deposit by its deposit number within an account group.
     */
    @FormUrlEncoded
    @POST("pay/account/app/user/deposit/query")
    Observable<ApiResponse<DepositQueryResponse>> queryDeposit(@Field("merchant_id") String merchantID,
                                                               @Field("account_group_key") String accountGroupKey,
                                                               @Field("account_deposit_no") String accountDepositNo);

    /**
     * Signed gateway prepay; the ticket argument fills the {provider} segment and type fills the
     * {type} segment, and Retrofit leaves a null authProxyId out of the body.
     */
    @FormUrlEncoded
    @POST("pay/trade/prepay/{provider}/{type}")
    Observable<ApiResponse<GatewayPayPrepayResponse>> gatewayPrepay(@Path("provider") String ticket,
                                                                    @Path("type") String type,
                                                                    @Field("merchant_id") String merchantID,
                                                                    @Field("timestamp") long timestamp,
                                                                    @Field("version") String version,
                                                                    @Field("format") String format,
                                                                    @Field("sign") String signature,
                                                                    @Field("biz_content") String content,
                                                                    @Field("auth_proxy_id") String authProxyId);

    /**
     * Binds a provider account with the auth code from the provider SDK; AlipayBindProvider calls
     * it with "alipay" as the {type} segment.
     */
    @FormUrlEncoded
    @POST("/pay/account/app/provider/{type}/bind")
    Observable<ApiResponse<BindResult>> bindAccount(@Path("type") String ticket,
                                                    @Field("ticket") String providerTicket,
                                                    @Field("auth_code") String authCode,
                                                    @Field("account_group_key") String accountGroupKey);

    /**
     * Fetches cashier detail for one gateway prepay number; the four flags report which WeChat and
     * Alipay SDKs and apps are installed, sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("/pay/gateway/app/cashier/trade/detail")
    Observable<ApiResponse<GatewayOrderCashierResponse>> queryPayConfigDetail(@Field("merchant_id") String merchant,
                                                                              @Field("gateway_prepay_no") String gatewayPrepayNo,
                                                                              @Field("is_install_wechat_sdk") boolean isInstallWechatSdk,
                                                                              @Field("is_install_alipay_sdk") boolean isInstallAlipaySdk,
                                                                              @Field("is_install_wechat") boolean isInstallWechat,
                                                                              @Field("is_install_alipay") boolean isInstallAlipay);

    /**
     * Takes the same install flags as queryPayConfigDetail but no prepay number, and returns a
     * GatewayPayConfigResponse instead.
     */
    @FormUrlEncoded
    @POST("pay/trade/config")
    Observable<ApiResponse<GatewayPayConfigResponse>> queryPayConfig(@Field("merchant_id") String merchant,
                                                                     @Field("is_install_wechat_sdk") boolean isInstallWechatSdk,
                                                                     @Field("is_install_alipay_sdk") boolean isInstallAlipaySdk,
                                                                     @Field("is_install_wechat") boolean isInstallWechat,
                                                                     @Field("is_install_alipay") boolean isInstallAlipay);

    /**
     * Requests the signed parameters that start a provider's own auth flow;
     * AbstractBindProvider.requestAuthParams is the shown caller.
     */
    @FormUrlEncoded
    @POST("/pay/account/app/provider/{type}/auth")
    Observable<ApiResponse<PayAuthParamResponse>> authParams(@Path("type") String ticket,
                                                             @Field("ticket") String providerTicket,
                                                             @Field("account_group_key") String accountGroupKey);

}
