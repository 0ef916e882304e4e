/*
 * Declares one Retrofit GET that returns sticker data, as a BaseResponse of StickerData, from a
 * caller-supplied URL.
 */
package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.StickerData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StickerService {

    @GET
    Observable<BaseResponse<StickerData>> getStickerData(@Url String url);

}
