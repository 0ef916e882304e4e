/*
 * When the module is enabled, AppStateManager.init is handed to the base class's runIdle helper
 * instead of running inline. init itself therefore returns at once and does no monitoring work on
 * the synchronous startup path.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.utils.AppStateManager;

public class NetworkTypeMonitorInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        if (isEnabled()) {
            runIdle(new Runnable() {
                @Override
                public void run() {
                    AppStateManager.init();
                }
            });
        }
    }
}
