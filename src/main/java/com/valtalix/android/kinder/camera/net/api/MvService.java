package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MvData;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.x;

public interface MvService {

    /**
     * MvService$$CC reads a file with this same name, written there as a literal.
     */
    String innerResource_path = "inlay_resource.json";

    @f
    q<BaseResponse<MvData>> getMVData(@x String url);

}
