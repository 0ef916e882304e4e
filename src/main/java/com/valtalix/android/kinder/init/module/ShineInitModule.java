/*
 * Calls the base init, then, when enabled, initializes ConfigHolder with 0, an app key string and
 * an anonymous BaseConfig that overrides nothing.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.kwai.chat.config.BaseConfig;
import com.kwai.chat.config.ConfigHolder;
import com.valtalix.android.kinder.init.BaseInitModule;

public class ShineInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        super.init(application);

        if (isEnabled()) {
            ConfigHolder.init(
                    0,
                    "YOUR_SHINE_APP_KEY",
                    new BaseConfig() {
                    });
        }
    }
}
