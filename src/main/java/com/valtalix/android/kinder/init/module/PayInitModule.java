/*
 * Calls PayGatewayInitializer.initialize synchronously during init when enabled. Nothing is caught
 * here, so any exception reaches init's caller.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.pay.PayGatewayInitializer;

public class PayInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        if (isEnabled()) {
            PayGatewayInitializer.initialize();
        }
    }
}
