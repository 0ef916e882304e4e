package com.valtalix.android.kinder.push.api;

import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.q;

import org.json.JSONArray;

import retrofit2.b.o;

/**
 * Paths are relative to RetrofitConfig.getBaseUrl. Responses pass through ResultChecker, so a
 * result other than 1 arrives as a PushException error.
 */
public interface PushService {

    @o(a = "rest/infra/push/ack/kinder/arrive")
    @retrofit2.b.e
    q<ApiResponse<Object>> ackArrive(@retrofit2.b.c_2(a = "push_back") String push_back);

    @o(a = "rest/infra/push/ack/kinder/click")
    @retrofit2.b.e
    q<ApiResponse<Object>> ackClick(@retrofit2.b.c_2(a = "push_back") String push_back);


    /**
     * push_token carries the JSONArray of {"provider", "value"} objects collected in PushReporter.
     */
    @o(a = "rest/infra/push/token/kinder/bind/android")
    @retrofit2.b.e
    q<ApiResponse<PushRegisterResponse>> bindToken(@retrofit2.b.c_2(a = "mod") String mod,
                                                   @retrofit2.b.c_2(a = "did") String did,
                                                   @retrofit2.b.c_2(a = "appver") String appver,
                                                   @retrofit2.b.c_2(a = "language") String language,
                                                   @retrofit2.b.c_2(a = "push_env") String push_env,
                                                   @retrofit2.b.c_2(a = "push_token") JSONArray pushTokenArray);

    @o(a = "rest/infra/push/token/kinder/unbind/android")
    @retrofit2.b.e
    q<ApiResponse<Object>> unbindToken(@retrofit2.b.c_2(a = "did") String did);

}
