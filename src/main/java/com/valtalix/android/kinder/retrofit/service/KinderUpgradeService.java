/*
 * Declares two log-server calls: the update check, and the batch upload of client action logs,
 * which sends the whole list as the request body.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.ParamName;
import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.model.response.UpdateResponse;
import com.valtalix.android.kinder.model.response.UploadLogResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface KinderUpgradeService {

    @GET("log-server/api/v1/system/checkupdate")
    Observable<ApiResponse<UpdateResponse>> checkUpdate();

    @POST("log-server/api/v1/log/clientEvent")
    Observable<ApiResponse<UploadLogResponse>> clientEvent(@ParamName("logInfos") @Body List<ActionLog> actionLog);

}
