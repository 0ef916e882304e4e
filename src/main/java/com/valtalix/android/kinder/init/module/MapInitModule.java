/*
 * Starts the shared LocationHolder during application init, but only when the module is enabled.
 * Any Throwable is caught and logged, so a location failure never aborts startup.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.location.LocationHolder;

public class MapInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        if (isEnabled()) {
            try {
                LocationHolder.getInstance().start();
            } catch (Throwable e) {
                log("map failed->" + e);
            }
        }
    }
}
