package com.valtalix.android.kinder.camera.manager.data.realm.module;

import com.valtalix.android.kinder.camera.manager.data.realm.model.MVTemplateSelectedRealm;

/**
 * @desc MV选中的滤镜以及美妆强度
 **/
public interface IMvTempSelectedDao extends IBaseDao<MVTemplateSelectedRealm> {

    /**
     * True once the lookup intensity of this id was set. A record that only updateMakeupIntensity
     * created does not count.
     */
    boolean hasAdjustLookupIntensity(String mvId);

    /**
     * 当前MV的滤镜强度值
     *
     * @param defaultVal 不存在时返回的默认值
     */
    float getLookupIntensity(String mvId, float defaultVal);

    /**
     * Same rule as the lookup intensity: defaultVal is returned when no record exists or its makeup
     * was never set.
     */
    float getMakeupIntensity(String mvId, float defaultVal);

    void updateLookupIntensity(String mvId, float intensity);

    void updateMakeupIntensity(String mvId, float intensity);

}
