/*
 * Reads the bundled MV resource file from the filter resource directory and parses it into a
 * BaseResponse of MvData, offered both directly and as a one-item Observable.
 */
package com.valtalix.android.kinder.camera.net.api;

import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.manager.json.GsonJson;
import com.valtalix.android.kinder.camera.manager.json.TypeBuilder;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MvData;
import com.valtalix.android.kinder.utils.resource.ResourceManager;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;

public abstract class MvService$$CC {
    public static BaseResponse<MvData> getMvData$$STATIC$$() {
        String JSONSTRING = FileUtils.readFile(ResourceManager.getResourceDir2(ResourceManager.Category.FILTER) + File.separator + "inlay_resource.json");
        TypeBuilder builder = TypeBuilder.newInstance(BaseResponse.class);
        builder.addTypeParam(MvData.class);
        Type type = builder.build();
        BaseResponse baseResponse = (BaseResponse) GsonJson.getInstance().fromJson(JSONSTRING, type);
        // A null parse result is replaced by an empty BaseResponse holding a fresh MvData, so the
        // returned value itself is never null, which Observable.just in RxJava 2 requires.
        if(baseResponse == null){
            baseResponse = new BaseResponse();
            MvData mvData = new MvData();
            baseResponse.setData(mvData);
        }
        return ((BaseResponse<MvData>)(baseResponse));
    }

    public static Observable<BaseResponse<MvData>> getInnerResourceMVData$$STATIC$$() {
        // The file is read and parsed when this method is called, not when a subscriber arrives.
        return Observable.just(getMvData$$STATIC$$());
    }
}
