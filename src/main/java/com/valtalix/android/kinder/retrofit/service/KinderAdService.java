/*
 * Declares one GET to the log server that reports an event type with a device id as query
 * parameters.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface KinderAdService {

    /**
     * With no leading slash, this path resolves under the base URL's own path.
     */
    @GET("log-server/api/v1/ad/report")
    Observable<ApiResponse<ActionResponse>> appStart(@Query("event_type") String eventType,
                                                   @Query("device_id") String deviceId);

}
