/*
 * Calls the base init, then, when enabled, gets the IInitService for this application from
 * Targaryen and forwards onApplicationCreate to it synchronously.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.init.IInitService;
import com.valtalix.android.kinder.init.BaseInitModule;

public class TargaryenInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        super.init(application);

        if (isEnabled()) {
            Targaryen.getService(application, IInitService.class).onApplicationCreate(application);
        }
    }
}
