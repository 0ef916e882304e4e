/*
 * Backs every intensity lookup and save with a MvTempSelectedDao, so values are read from and
 * written to that store by id; dispose does nothing.
 */
package com.valtalix.android.kinder.camera.module.mv;

import com.valtalix.android.kinder.camera.manager.data.MvTempSelectedDao;

public class HomeMvModule extends BaseMvModule {
    /**
     * Each module instance has its own DAO; the field is protected so subclasses can reuse it.
     */
    protected MvTempSelectedDao mMvTempSelectedDao = new MvTempSelectedDao();

    @Override
    public boolean hasAdjustLookupIntensity(String id) {
        return mMvTempSelectedDao.hasAdjustLookupIntensity(id);
    }

    @Override
    public float getLookupIntensityById(String id, float defaultValue) {
        return mMvTempSelectedDao.getLookupIntensity(id, defaultValue);
    }

    @Override
    public void saveLookupIntensityById(String id, float lookupIntensity) {
        mMvTempSelectedDao.updateLookupIntensity(id, lookupIntensity);
    }

    @Override
    public float getMakeupIntensityById(String id) {
        // When the DAO holds no makeup value for the id, 0.7 is passed as the fallback.
        return mMvTempSelectedDao.getMakeupIntensity(id, 0.7f);
    }

    @Override
    public void saveMakeupIntensityById(String id, float makeUpIntensity) {
        mMvTempSelectedDao.updateMakeupIntensity(id, makeUpIntensity);
    }

    @Override
    public void dispose() {
    }
}
