/*
 * Declares the GET for MV data at a caller-supplied URL; innerResource_path names the bundled
 * file, which the static reader spells as its own literal.
 */
package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MvData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MvService {

    String innerResource_path = "inlay_resource.json";

    @GET
    Observable<BaseResponse<MvData>> getMVData(@Url String url);

}
