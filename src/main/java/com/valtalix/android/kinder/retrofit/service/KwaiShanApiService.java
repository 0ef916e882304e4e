/*
 * Declares one POST with an empty body that returns photo movie data; KinderApiService declares
 * the same endpoint and signature.
 */
package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface KwaiShanApiService {

    @POST("kinder-server/api/v1/photoMovie")
    Observable<ApiResponse<PhotoMovieData>> getKuaiShanList();
}
