/*
 * Application delegate that the Tinker loader builds through the class-name string in TinkerApp.
 * It fills the AppConfig build values and installs MultiDex before handing over to KwaiApp's
 * attach logic, which reads AppConfig.appName.
 */
package com.valtalix.android.kinder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

@Keep
public class AppLike extends KwaiApp {
    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // Must run before super.onBaseContextAttached, because KwaiApp compares AppConfig.appName
        // with the process name and copies it into PACKAGE there; without it those would see
        // whatever value AppConfig held before.
        initBuildConfig();
        // MultiDex is installed before the superclass attach code runs, so classes it loads from
        // secondary dex files can be resolved.
        MultiDex.install(base);
        super.onBaseContextAttached(base);
    }

    private void initBuildConfig() {
        // Compared with the running process name in KwaiApp to decide whether this is the default
        // process.
        com.velbeno.utility.config.AppConfig.appName = "com.valtalix.android.kinder";
        com.velbeno.utility.config.AppConfig.enableLog = false;
        com.velbeno.utility.config.AppConfig.code = 10081;
        com.velbeno.utility.config.AppConfig.userAgent = "3.3.1";
    }
}
