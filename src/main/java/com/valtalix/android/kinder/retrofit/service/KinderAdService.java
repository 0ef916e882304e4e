package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.t;

public interface KinderAdService {

    /**
     * No leading slash, so the path is appended to the base URL's path. The names here are
     * snake_case, unlike the other services.
     */
    @f(a = "log-server/api/v1/ad/report")
    q<ApiResponse<ActionResponse>> appStart(@t(a = "event_type") String eventType,
                                                   @t(a = "device_id") String deviceId);

}
