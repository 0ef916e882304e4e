/*
 * Realm object holding a named deform mode with an intensity and a mode number, exposed read-only
 * through getters that go through the realmGet$ accessors.
 */
package com.valtalix.android.kinder.camera.manager.data.realm.model;

import io.realm.RealmObject;
import io.realm.h;
import io.realm.internal.RealmObjectProxy;

public class DeformModeRealModule extends RealmObject implements h {


    /**
     * These fields are package-private; outside this package, only the realmSet$ methods change
     * them.
     */
    String mName;
    float mIntensity;
    int mMode;

    /**
     * Proxy subclasses get their object context injected here; plain instances do not.
     */
    public DeformModeRealModule() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public float getIntensity() {
        return realmGet$mIntensity();
    }

    public int getMode() {
        return realmGet$mMode();
    }

    public String getName() {
        return realmGet$mName();
    }

    @Override
    public float realmGet$mIntensity() {
        return mIntensity;
    }

    @Override
    public int realmGet$mMode() {
        return mMode;
    }

    @Override
    public String realmGet$mName() {
        return mName;
    }

    @Override
    public void realmSet$mIntensity(float mIntensity) {
        this.mIntensity = mIntensity;
    }

    @Override
    public void realmSet$mMode(int mMode) {
        this.mMode = mMode;
    }

    @Override
    public void realmSet$mName(String mName) {
        this.mName = mName;
    }
}
