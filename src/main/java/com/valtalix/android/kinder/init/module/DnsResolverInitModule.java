/*
 * Asks KwaiApp for its DNS resolver during start-up, through runAsync and only when this module is
 * enabled.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Creates the app's DNS resolver at start, so the first request doesn't pay for it.
 */
public class DnsResolverInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        if (isEnabled()) {
            // Only the call matters; the resolver that the getter returns is not kept here.
            runAsync(KwaiApp::getDnsResolver);
        }
    }
}
