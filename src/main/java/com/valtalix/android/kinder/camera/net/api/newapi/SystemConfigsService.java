/*
 * Declares a Retrofit GET call for system settings; the caller supplies the full address through
 * @Url, and the wrapped result arrives as an RxJava Observable.
 */
package com.valtalix.android.kinder.camera.net.api.newapi;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.SystemConfigsBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 获取系统设置
 */
public interface SystemConfigsService {

    @GET
    Observable<BaseResponse<SystemConfigsBean>> getSystemConfigs(@Url String url);

}
