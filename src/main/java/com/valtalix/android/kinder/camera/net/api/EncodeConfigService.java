/*
 * Declares a POST of a raw RequestBody to a caller-supplied URL; the reply comes back as an
 * unparsed ResponseBody, and the method itself uses none of the key constants.
 */
package com.valtalix.android.kinder.camera.net.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface EncodeConfigService {

    String SDK_VERSION = "sdkVersion";
    String DEVICE_BRAND = "deviceBrand";
    String DEVICE_MODEL = "deviceModel";
    String BOARD_PLATFORM = "boardPlatform";


    @POST
    Observable<ResponseBody> postEncodeData(@Url String url, @Body RequestBody requestBody);

}
