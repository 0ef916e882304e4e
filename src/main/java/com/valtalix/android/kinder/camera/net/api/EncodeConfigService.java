package com.valtalix.android.kinder.camera.net.api;

import io.reactivex.q;

import okhttp3.w;
import okhttp3.y;

import retrofit2.b.a_2;
import retrofit2.b.o;
import retrofit2.b.x;

public interface EncodeConfigService {

    String SDK_VERSION = "sdkVersion";
    String DEVICE_BRAND = "deviceBrand";
    String DEVICE_MODEL = "deviceModel";
    String BOARD_PLATFORM = "boardPlatform";


    /**
     * Unlike the other services, the result here is not wrapped in BaseResponse.
     */
    @o
    q<y> postEncodeData(@x String url, @a_2 w requestBody);

}
