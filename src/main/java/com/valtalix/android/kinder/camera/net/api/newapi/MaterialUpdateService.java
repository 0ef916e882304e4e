/*
 * Declares a Retrofit GET call for material updates whose full address is passed per call, sending
 * the given number as the "timestamp" query parameter and emitting the wrapped result through an
 * RxJava Observable.
 */
package com.valtalix.android.kinder.camera.net.api.newapi;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MaterialUpdateData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 素材更新
 */
public interface MaterialUpdateService {

    String KEY_TIMESTAMP = "timestamp";

    @GET
    Observable<BaseResponse<MaterialUpdateData>> getMaterialUpdates(@Url String url, @Query(KEY_TIMESTAMP) long timeStamp);

}
