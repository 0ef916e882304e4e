/*
 * While the base context is attached, copies the installed package's version name and code into
 * KwaiApp statics, then schedules deletion of the downloaded update APK on the module pool.
 */
package com.valtalix.android.kinder.init.module;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.InitModule;
import com.valtalix.android.kinder.utils.UpdateManager;

public class VersionInfoInitModule extends InitModule {

    @Override
    public void onAttachBaseContext(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(KwaiApp.PACKAGE, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                KwaiApp.VERSION = pi.versionName;
                KwaiApp.VERSION_CODE = pi.versionCode;
            }
        } catch (Throwable e) {
            // A failure is only logged and leaves VERSION and VERSION_CODE unchanged; the APK
            // cleanup is still scheduled.
            log("fail->" + e);
        }

        runOnModulePool(UpdateManager::deleteUpdateApk);
    }
}
