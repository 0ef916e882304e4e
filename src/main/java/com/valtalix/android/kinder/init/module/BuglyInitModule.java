/*
 * Runs once when the application is created, only where isEnabled allows it. Any failure is
 * caught, so crash reporting can never stop start-up.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Starts Bugly crash reporting when the manifest gives its app id ("BUGLY_APPID" meta-data);
 * without one, crashes are not reported.
 */
public class BuglyInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        if (!isEnabled()) {
            return;
        }
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both leave appId null. A numeric
            // manifest value arrives as a number, hence String.valueOf below.
            Object appId = info.metaData == null ? null : info.metaData.get("BUGLY_APPID");
            if (appId == null) {
                log("no bugly app id");
                return;
            }
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            // CHANNEL holds whatever ChannelInitModule read from the manifest, if that module has
            // already run.
            strategy.setAppChannel(KwaiApp.CHANNEL);
            strategy.setAppVersion(KwaiApp.VERSION);
            // The false argument turns off Bugly's debug mode.
            CrashReport.initCrashReport(application, String.valueOf(appId), false, strategy);
        } catch (Throwable e) {
            log("bugly failed->" + e);
        }
    }
}
