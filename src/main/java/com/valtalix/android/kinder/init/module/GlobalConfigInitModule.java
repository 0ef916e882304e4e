/*
 * Copies KwaiApp.TMP_DIR into the static GlobalConfig.cacheDir during start-up.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;
import com.velbeno.utility.GlobalConfig;

/**
 * Points the shared libraries' cache directory at the app's, once AppDirInitModule has placed it.
 */
public class GlobalConfigInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        // A one-time assignment, so a later reassignment of TMP_DIR is not seen by GlobalConfig.
        GlobalConfig.cacheDir = KwaiApp.TMP_DIR;
    }
}
