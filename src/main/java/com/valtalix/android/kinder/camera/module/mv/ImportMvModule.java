/*
 * Keeps lookup intensities in an in-memory map by id, which dispose empties; makeup intensity is
 * not stored and always reads as -1.
 */
package com.valtalix.android.kinder.camera.module.mv;

import java.util.HashMap;
import java.util.Map;

public class ImportMvModule extends BaseMvModule {
    private static final String TAG = "ImportMvModule";

    private Map<String, Float> mLookupIntensityMap = new HashMap<>();

    @Override
    public boolean hasAdjustLookupIntensity(String id) {
        // An id counts as adjusted only after a value has been saved for it.
        return mLookupIntensityMap.get(id) != null;
    }

    @Override
    public float getLookupIntensityById(String id, float defaultValue) {
        // An id with no stored value yields 0.7.
        return mLookupIntensityMap.get(id) == null ? 0.7f : mLookupIntensityMap.get(id);
    }

    @Override
    public void saveLookupIntensityById(String id, float lookupIntensity) {
        mLookupIntensityMap.put(id, lookupIntensity);
    }

    @Override
    public float getMakeupIntensityById(String id) {
        return -1;
    }

    @Override
    public void saveMakeupIntensityById(String id, float intensity) {
    }

    @Override
    public void dispose() {
        mLookupIntensityMap.clear();
    }
}
