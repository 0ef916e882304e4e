package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.DecodeConfigData;

import io.reactivex.q;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.u;
import retrofit2.b.x;

public interface DecodeConfigService {

    /**
     * Parameter key names for the params map. The same four names are declared in
     * EncodeConfigService.
     */
    String SDK_VERSION = "sdkVersion";
    String DEVICE_BRAND = "deviceBrand";
    String DEVICE_MODEL = "deviceModel";
    String BOARD_PLATFORM = "boardPlatform";

    @f
    q<BaseResponse<DecodeConfigData>> getDecodeData(@x String url, @u Map<String, String> params);
}
