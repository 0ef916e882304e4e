package com.valtalix.android.kinder.account.login.api;

import io.reactivex.q;

import com.allarex.retrofit.model.ApiResponse;

import retrofit2.b.c_2;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;

/**
 * Every call returns an ApiResponse wrapper. When adapted through ApiConfig, any result other than
 * 1 arrives as AccountException. SidInterceptor and AccountCookieJar add sid and the device and
 * user fields to every request. This is why calls such as passTokenLogin and sendSmsByUser need no
 * account fields. The rebind calls are two steps: first the original phone, then the new one.
 */
public interface AccountApi {

    //********************************** 登录 ************************************//
    // 发送短信
    @e
    @o(a = "/pass/kinder/sms/code")
    q<ApiResponse<AccountResponse>> sendSmsCode(@c_2(a = "type") int type,
                                                @c_2(a = "phone") String phoneNumber,
                                                @c_2(a = "countryCode") String global);

    // 发送短信给自己 无需传手机号
    @e
    @o(a = "/pass/kinder/sms/sendByUser")
    q<ApiResponse<AccountResponse>> sendSmsByUser(@c_2(a = "type") int type);

    //手机号+验证码登录
    @e
    @o(a = "/pass/kinder/login/mobileCode")
    q<ApiResponse<AccountResponse>> mobileCodeLogin(@c_2(a = "countryCode") String global,
                                                    @c_2(a = "phone") String phoneNumber,
                                                    @c_2(a = "smsCode") String smsCode);

    //校验passToken登录
    @o(a = "/pass/kinder/login/passToken")
    q<ApiResponse<AccountResponse>> passTokenLogin();

    //手机号一键登录
    @e
    @o(a = "/pass/kinder/login/mobileQuick")
    q<ApiResponse<AccountResponse>> mobileQuickLogin(@c_2(a = "appId") String appId,
                                                     @c_2(a = "sid") String sid,
                                                     @c_2(a = "type") int type,
                                                     @c_2(a = "token") String tokenID);

    // 第三方code登录
    @e
    @o(a = "/pass/kinder/sns/login/code")
    q<ApiResponse<AccountResponse>> snsCodeLogin(@c_2(a = "appId") String appId,
                                                 @c_2(a = "code") String code);

    // 第三方accessToken登录
    @e
    @o(a = "/pass/kinder/sns/login/accessToken")
    q<ApiResponse<AccountResponse>> snsAccessTokenLogin(@c_2(a = "appId") String appId,
                                                        @c_2(a = "accessToken") String token);

    /**
     * type names the third-party account to unbind. The account itself is identified by the
     * cookies from AccountCookieJar.
     */
    @o(a = "/pass/kinder/sns/unbind")
    @e
    q<ApiResponse<SnsUnBindResponse>> unbindSns(@c_2(a = "type") String type);

    /**
     * Takes no arguments. The account is identified by the passToken, userId and session cookies
     * from AccountCookieJar.
     */
    @f(a = "/pass/kinder/sns/info")
    q<ApiResponse<SnsBindListResponse>> getSnsInfo();


    /**
     * ********************************绑定***************************************************
     */
    // 第三方code绑定
    @e
    @o(a = "/pass/kinder/sns/bind/code")
    q<ApiResponse<SnsBindResponse>> snsBindCode(@c_2(a = "appId") String appId,
                                                @c_2(a = "code") String code);

    //第三方accessToken绑定
    @e
    @o(a = "/pass/kinder/sns/bind/accessToken")
    q<ApiResponse<SnsBindResponse>> snsBindAccessToken(@c_2(a = "appId") String appId,
                                                       @c_2(a = "accessToken") String token);

    //手机号+验证码绑定手机
    @e
    @o(a = "/pass/kinder/phone/bind")
    q<ApiResponse<SnsBindResponse>> bindPhone(@c_2(a = "countryCode") String global,
                                              @c_2(a = "phone") String phoneNumber,
                                              @c_2(a = "smsCode") String smsCode);

    //本机一键绑定手机
    @e
    @o(a = "/pass/kinder/phone/quickbind")
    q<ApiResponse<SnsBindResponse>> quickBindPhone(@c_2(a = "appId") String appId,
                                                   @c_2(a = "sid") String sid,
                                                   @c_2(a = "type") int type,
                                                   @c_2(a = "token") String tokenID);
    //改绑第一步绑定原始手机
    @o(a = "/pass/kinder/phone/rebind/origin")
    @e
    q<ApiResponse<SnsBindResponse>> rebindOriginPhone(@c_2(a = "smsCode") String smsCode);

    //改绑第二步绑定新手机
    @o(a = "/pass/kinder/phone/rebind/new")
    @e
    q<ApiResponse<SnsBindResponse>> rebindNewPhone(@c_2(a = "countryCode") String global,
                                                   @c_2(a = "phone") String phoneNumber,
                                                   @c_2(a = "smsCode") String smsCode,
                                                   @c_2(a = "originCode") String yzm);

    /**
     * ********************************** 快手 ************************************
     */
    @o(a = "/pass/kinder/live/bind/kuaishou")
    @e
    q<ApiResponse<LiveBindKwaiResponse>> bindKuaishouLive(@c_2(a = "sid") String sid,
                                                          @c_2(a = "code") String code);

    /**
     * This sid is sent as a field of its own. If the body is a FormBody, SidInterceptor copies it
     * after its own sid, so both are sent.
     */
    @o(a = "/pass/kinder/live/watch/token")
    @e
    q<ApiResponse<KwaiTokenResponse>> getWatchToken(@c_2(a = "sid") String sid);
}
