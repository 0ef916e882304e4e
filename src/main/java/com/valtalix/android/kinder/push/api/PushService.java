/*
 * Declares the push backend endpoints as form-encoded POSTs, relative to the base URL that
 * PushApiFactory sets. Each method returns an Observable of ApiResponse, and the result code
 * inside it is checked after the response arrives rather than here.
 */
package com.valtalix.android.kinder.push.api;

import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushService {

    /**
     * Acknowledges that a push arrived; push_back is passed through unchanged from the caller.
     */
    @POST("rest/infra/push/ack/kinder/arrive")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> ackArrive(@Field("push_back") String push_back);

    @POST("rest/infra/push/ack/kinder/click")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> ackClick(@Field("push_back") String push_back);


    /**
     * Binds this device's tokens. The JSONArray is turned into its string form for the push_token
     * form field, and the response carries a PushRegisterResponse.
     */
    @POST("rest/infra/push/token/kinder/bind/android")
    @FormUrlEncoded
    Observable<ApiResponse<PushRegisterResponse>> bindToken(@Field("mod") String mod,
                                                   @Field("did") String did,
                                                   @Field("appver") String appver,
                                                   @Field("language") String language,
                                                   @Field("push_env") String push_env,
                                                   @Field("push_token") JSONArray pushTokenArray);

    @POST("rest/infra/push/token/kinder/unbind/android")
    @FormUrlEncoded
    Observable<ApiResponse<Object>> unbindToken(@Field("did") String did);

}
