/*
 * Plugs the download library into the init phases. At application start it points the download
 * manager at the app's download directory. In the general init phase it turns off the library's
 * logging and installs a printer that drops every message. The activity phase does nothing.
 */
package com.valtalix.android.kinder.camera.manager.init;

import android.app.Application;
import android.content.Context;

import com.kuaishou.download2.DownloadLogger;
import com.kuaishou.download2.DownloadManager;
import com.valtalix.android.kinder.camera.config.StoragePaths;

public class DownloadInitModule implements InitModule {

    private static final String TAG = "DownloadInitModule";

    @Override
    public void onApplicationInit(Application application) {
        DownloadManager.initialize(StoragePaths.downloadDir());
    }

    @Override
    public void onActivityCreate(Context context) {

    }

    @Override
    public void onInit(Context context) {
        DownloadLogger.enabled = false;
        // Download logs are swallowed
        DownloadLogger.printer = new DownloadLogger.LogPrinter() {
            @Override
            public void logger(String message) {
            }

            public void logger(Error error) {
            }
        };
    }
}
