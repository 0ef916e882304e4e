/*
 * Gives this init module an empty onAppCreate hook, so it does no work at app creation.
 */
package com.valtalix.android.kinder.init.module;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.AppInitChecker;

public class StethoInitModule extends AppInitChecker {
    @Override
    public void onAppCreate(KwaiApp app) {
    }
}
