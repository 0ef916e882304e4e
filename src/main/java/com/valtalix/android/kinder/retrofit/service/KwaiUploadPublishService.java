package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.business.upload.UploadFinishRequest;

import io.reactivex.q;

import retrofit2.b.a_2;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Upload flow: request tokens first, then call publish only after the upload succeeds. size is an
 * int, so it cannot exceed 2147483647.
 */
public interface KwaiUploadPublishService {

    /**
     * 上传申请token接口
     */
    @f(a = "kinder-server/api/v1/upload/tokens")
    q<ApiResponse<UploadTokensResponse>> tokens(@t(a = "type") int type,
                                                      @t(a = "size") int size,
                                                      @t(a = "scene") int scene);

    /**
     * 上传成功后，发送完成消息
     */
    @o(a = "kinder-server/api/v1/upload/finish")
    q<ApiResponse<UploadResult>> publish(@a_2 UploadFinishRequest uploadFinishRequest);

}
