/*
 * Declares the GET that fetches decode configuration, as a BaseResponse of DecodeConfigData, from
 * a caller-supplied URL; Retrofit appends each query-map entry as a parameter, with the four
 * constants as its keys.
 */
package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.DecodeConfigData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DecodeConfigService {

    String SDK_VERSION = "sdkVersion";
    String DEVICE_BRAND = "deviceBrand";
    String DEVICE_MODEL = "deviceModel";
    String BOARD_PLATFORM = "boardPlatform";

    @GET
    Observable<BaseResponse<DecodeConfigData>> getDecodeData(@Url String url, @QueryMap Map<String, String> params);
}
