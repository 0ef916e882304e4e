package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.ParamName;
import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.model.ActionLog;
import com.valtalix.android.kinder.model.response.UpdateResponse;
import com.valtalix.android.kinder.model.response.UploadLogResponse;

import io.reactivex.q;

import java.util.List;

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.o;

public interface KinderUpgradeService {

    /**
     * Both paths are relative, so they resolve under the base URL's path, not the host root.
     */
    @f(a = "log-server/api/v1/system/checkupdate")
    q<ApiResponse<UpdateResponse>> checkUpdate();

    /**
     * The whole log list goes as the body, tagged with the name logInfos.
     */
    @o(a = "log-server/api/v1/log/clientEvent")
    q<ApiResponse<UploadLogResponse>> clientEvent(@ParamName("logInfos") @a_2 List<ActionLog> actionLog);

}
