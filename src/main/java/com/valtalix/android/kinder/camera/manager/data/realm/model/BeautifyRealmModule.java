/*
 * Stores beauty and soften intensities as a Realm object holding two pairs of values: committed
 * values and temporary values changed by the setters. initConfig copies the committed pair into
 * the temporary pair, callers edit the temporary pair, and commitBeautifyData copies it back only
 * when it differs.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.c_2;
import io.realm.internal.RealmObjectProxy;

/**
 * 美颜模块
 */
public class BeautifyRealmModule extends RealmObject implements c_2 {

    private float mBeatifyIntensity;
    private float mSoftenIntensity;

    // 未提交的临时值
    private float mTempBeatify;
    /**
     * The temporary pair is read by the getTemp methods and compared against the committed pair in
     * commitBeautifyData.
     */
    private float mTempSoften;


    /**
     * Gets a Realm from Realm.n and an instance through the b chain on this class, and returns
     * true only if it copied the temporary values into the committed pair.
     */
    public static boolean commitBeautifyData() {
        Realm realm = Realm.n();
        BeautifyRealmModule beautifyRealmModule = realm.b(BeautifyRealmModule.class).b();

        boolean saveBeautify;

        // Comparison is exact float equality. With committed 0.52/0.76 and temporary 0.60/0.76 the
        // first pair differs, so saveBeautify is true and the committed beautify value becomes
        // 0.60; any difference, however small, counts.
        if (beautifyRealmModule.realmGet$mBeatifyIntensity() == beautifyRealmModule.realmGet$mTempBeatify() &&
                beautifyRealmModule.realmGet$mSoftenIntensity() == beautifyRealmModule.realmGet$mTempSoften()) {
            saveBeautify = false;
        } else {
            saveBeautify = true;
        }

        if (saveBeautify) {
            realm.b();
            beautifyRealmModule.realmSet$mBeatifyIntensity(beautifyRealmModule.realmGet$mTempBeatify());
            beautifyRealmModule.realmSet$mSoftenIntensity(beautifyRealmModule.realmGet$mTempSoften());
            realm.c();
        }

        // close runs whether or not values were copied.
        realm.close();
        return saveBeautify;
    }


    /**
     * Proxy subclasses get their object context injected here; plain instances skip this.
     */
    public BeautifyRealmModule() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets only the committed defaults, 0.52 and 0.76; the temporary pair keeps its own values
     * until initConfig copies these across.
     */
    public void init() {
        realmSet$mBeatifyIntensity(0.52F);
        realmSet$mSoftenIntensity(0.76F);
    }

    public void initConfig() {
        realmSet$mTempBeatify(realmGet$mBeatifyIntensity());
        realmSet$mTempSoften(realmGet$mSoftenIntensity());
    }

    public float getBeatifyIntensity() {
        return realmGet$mBeatifyIntensity();
    }

    public float getSoftenIntensity() {
        return realmGet$mSoftenIntensity();
    }

    public float getTempBeatify() {
        return realmGet$mTempBeatify();
    }

    /**
     * Changes only the temporary value; getBeatifyIntensity keeps returning the old value until
     * commitBeautifyData copies it over.
     */
    public void setTempBeatify(float mTempBeatify) {
        realmSet$mTempBeatify(mTempBeatify);
    }

    public float getTempSoften() {
        return realmGet$mTempSoften();
    }

    public void setTempSoften(float mTempSoften) {
        realmSet$mTempSoften(mTempSoften);
    }

    @Override
    public float realmGet$mBeatifyIntensity() {
        return mBeatifyIntensity;
    }

    @Override
    public float realmGet$mSoftenIntensity() {
        return mSoftenIntensity;
    }

    @Override
    public float realmGet$mTempBeatify() {
        return mTempBeatify;
    }

    @Override
    public float realmGet$mTempSoften() {
        return mTempSoften;
    }

    @Override
    public void realmSet$mBeatifyIntensity(float mBeatifyIntensity) {
        this.mBeatifyIntensity = mBeatifyIntensity;
    }

    @Override
    public void realmSet$mSoftenIntensity(float mSoftenIntensity) {
        this.mSoftenIntensity = mSoftenIntensity;
    }

    @Override
    public void realmSet$mTempBeatify(float mTempBeatify) {
        this.mTempBeatify = mTempBeatify;
    }

    @Override
    public void realmSet$mTempSoften(float mTempSoften) {
        this.mTempSoften = mTempSoften;
    }
}
