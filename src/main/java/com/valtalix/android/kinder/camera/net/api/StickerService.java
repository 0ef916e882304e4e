package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.StickerData;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.x;

public interface StickerService {

    /**
     * The caller supplies the URL. The result is wrapped in BaseResponse<StickerData>.
     */
    @f
    q<BaseResponse<StickerData>> getStickerData(@x String url);

}
