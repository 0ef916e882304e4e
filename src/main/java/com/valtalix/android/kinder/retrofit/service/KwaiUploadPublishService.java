/*
 * Declares the two server calls around an upload: a GET of upload tokens selected by the type,
 * size and scene query values, and a POST of an UploadFinishRequest that returns an UploadResult.
 * Neither path has a leading slash, so both resolve under the base URL's path.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.business.upload.UploadFinishRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KwaiUploadPublishService {

    /**
     * 上传申请token接口
     */
    @GET("kinder-server/api/v1/upload/tokens")
    Observable<ApiResponse<UploadTokensResponse>> tokens(@Query("type") int type,
                                                      @Query("size") int size,
                                                      @Query("scene") int scene);

    /**
     * 上传成功后，发送完成消息
     */
    @POST("kinder-server/api/v1/upload/finish")
    Observable<ApiResponse<UploadResult>> publish(@Body UploadFinishRequest uploadFinishRequest);

}
