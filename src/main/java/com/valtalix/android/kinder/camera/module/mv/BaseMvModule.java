/*
 * Contract for reading and storing lookup and makeup intensities by item id, with dispose to drop
 * whatever an implementation holds.
 */
package com.valtalix.android.kinder.camera.module.mv;

public abstract class BaseMvModule {
    public abstract boolean hasAdjustLookupIntensity(String id);

    public abstract float getLookupIntensityById(String id, float defaultValue);

    public abstract void saveLookupIntensityById(String id, float lookupIntensity);

    public abstract float getMakeupIntensityById(String id);

    public abstract void saveMakeupIntensityById(String id, float intensity);

    public abstract void dispose();
}
