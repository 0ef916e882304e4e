/*
 * Declares the account calls as a Retrofit interface: SMS codes, login by phone code, passToken,
 * one-key or third-party credentials, phone and third-party binding, the two-step phone rebind,
 * and live account binding and watch tokens. AccountApiFactory turns it into one shared instance.
 * ResultDeserializer reads result and error_msg, then parses the data type from the same top-level
 * JSON object, so fields such as token or userId sit beside result rather than under a nested key.
 * Form POSTs reach SidInterceptor as FormBody and get sid ahead of their own fields; refreshToken
 * sends no form, so its body becomes a form holding sid alone.
 */
package com.valtalix.android.kinder.account.login.api;

import io.reactivex.Observable;

import com.allarex.retrofit.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Every call returns an ApiResponse wrapper. When adapted through ApiConfig, any result other than
 * 1 arrives as AccountException. SidInterceptor and AccountCookieJar add sid and the device and
 * user fields to every request. This is why calls such as refreshToken and requestCaptcha need no
 * account fields. The rebind calls are two steps: first the original phone, then the new one.
 */
public interface AccountApi {

    //********************************** 登录 ************************************//
    // 发送短信
    @FormUrlEncoded
    @POST("/pass/kinder/sms/code")
    Observable<ApiResponse<AccountResponse>> requestCaptcha(@Field("type") int type,
                                                @Field("phone") String phoneNumber,
                                                @Field("countryCode") String global);

    // 发送短信给自己 无需传手机号
    @FormUrlEncoded
    @POST("/pass/kinder/sms/sendByUser")
    Observable<ApiResponse<AccountResponse>> requestCaptcha(@Field("type") int type);

    //手机号+验证码登录
    @FormUrlEncoded
    @POST("/pass/kinder/login/mobileCode")
    Observable<ApiResponse<AccountResponse>> loginByPhone(@Field("countryCode") String global,
                                                    @Field("phone") String phoneNumber,
                                                    @Field("smsCode") String smsCode);

    //校验passToken登录
    @POST("/pass/kinder/login/passToken")
    Observable<ApiResponse<AccountResponse>> refreshToken();

    //手机号一键登录
    @FormUrlEncoded
    @POST("/pass/kinder/login/mobileQuick")
    Observable<ApiResponse<AccountResponse>> loginByPhoneOneKey(@Field("appId") String appId,
                                                     @Field("sid") String sid,
                                                     @Field("type") int type,
                                                     @Field("token") String tokenID);

    // 第三方code登录
    @FormUrlEncoded
    @POST("/pass/kinder/sns/login/code")
    Observable<ApiResponse<AccountResponse>> loginByAuthorizationCode(@Field("appId") String appId,
                                                 @Field("code") String code);

    // 第三方accessToken登录
    @FormUrlEncoded
    @POST("/pass/kinder/sns/login/accessToken")
    Observable<ApiResponse<AccountResponse>> loginByAccessToken(@Field("appId") String appId,
                                                        @Field("accessToken") String token);

    /**
     * Unbinds the third-party account named by type. Success or failure is decided by the result
     * field through ResultCheckConsumer; the succ string is handed back as parsed, without any
     * check.
     */
    @POST("/pass/kinder/sns/unbind")
    @FormUrlEncoded
    Observable<ApiResponse<SnsUnBindResponse>> unbind(@Field("type") String type);

    /**
     * As a GET this call has no body, so SidInterceptor adds sid as a query parameter instead of a
     * form field. The result lists the bound phone and third-party accounts, which
     * SnsBindListResponse can then look up or drop locally by snsName.
     */
    @GET("/pass/kinder/sns/info")
    Observable<ApiResponse<SnsBindListResponse>> getBindList();


    /**
     * ********************************绑定***************************************************
     */
    // 第三方code绑定
    @FormUrlEncoded
    @POST("/pass/kinder/sns/bind/code")
    Observable<ApiResponse<SnsBindResponse>> bindByAuthCode(@Field("appId") String appId,
                                                @Field("code") String code);

    //第三方accessToken绑定
    @FormUrlEncoded
    @POST("/pass/kinder/sns/bind/accessToken")
    Observable<ApiResponse<SnsBindResponse>> bindByAccessToken(@Field("appId") String appId,
                                                       @Field("accessToken") String token);

    //手机号+验证码绑定手机
    @FormUrlEncoded
    @POST("/pass/kinder/phone/bind")
    Observable<ApiResponse<SnsBindResponse>> bindPhone(@Field("countryCode") String global,
                                              @Field("phone") String phoneNumber,
                                              @Field("smsCode") String smsCode);

    //本机一键绑定手机
    @FormUrlEncoded
    @POST("/pass/kinder/phone/quickbind")
    Observable<ApiResponse<SnsBindResponse>> bindPhoneOneKey(@Field("appId") String appId,
                                                   @Field("sid") String sid,
                                                   @Field("type") int type,
                                                   @Field("token") String tokenID);
    //改绑第一步绑定原始手机
    @POST("/pass/kinder/phone/rebind/origin")
    @FormUrlEncoded
    Observable<ApiResponse<SnsBindResponse>> verifySmsCode(@Field("smsCode") String smsCode);

    //改绑第二步绑定新手机
    @POST("/pass/kinder/phone/rebind/new")
    @FormUrlEncoded
    Observable<ApiResponse<SnsBindResponse>> rebindPhone(@Field("countryCode") String global,
                                                   @Field("phone") String phoneNumber,
                                                   @Field("smsCode") String smsCode,
                                                   @Field("originCode") String yzm);

    /**
     * ********************************** 快手 ************************************
     */
    @POST("/pass/kinder/live/bind/kuaishou")
    @FormUrlEncoded
    Observable<ApiResponse<LiveBindKwaiResponse>> authorizationCodeLogin(@Field("sid") String sid,
                                                          @Field("code") String code);

    /**
     * Fetches the token for watching live content. KwaiTokenResponse.isKwaiLogin is true only when
     * service_token came back non-empty, so a result of 1 with no token still reads as not logged
     * in.
     */
    @POST("/pass/kinder/live/watch/token")
    @FormUrlEncoded
    Observable<ApiResponse<KwaiTokenResponse>> getWatchToken(@Field("sid") String sid);
}
