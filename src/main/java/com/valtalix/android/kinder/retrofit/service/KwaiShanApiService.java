package com.valtalix.android.kinder.retrofit.service;

import com.allarex.retrofit.model.ApiResponse;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;

import io.reactivex.q;

import retrofit2.b.o;

public interface KwaiShanApiService {

    /**
     * Same path and reply type as KinderApiService.getKuaiShanList. Keep both in step.
     */
    @o(a = "kinder-server/api/v1/photoMovie")
    q<ApiResponse<PhotoMovieData>> getKuaiShanList();
}
