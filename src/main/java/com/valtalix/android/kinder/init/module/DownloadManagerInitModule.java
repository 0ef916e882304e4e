/*
 * Registers a DownloadNotificationPerformer with the DownloadManager singleton during start-up,
 * unconditionally and on the calling thread.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.valtalix.android.kinder.init.BaseInitModule;
import com.valtalix.android.kinder.utils.download.DownloadNotificationPerformer;
import com.velbeno.download.DownloadManager;

/**
 * The start-up slot of the download manager: hands it the performer that shows the notifications
 * of downloads that ask for them (the background app update).
 */
public class DownloadManagerInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        // Each init call hands the manager a new performer instance.
        DownloadManager.getInstance().setNotificationPerformer(new DownloadNotificationPerformer());
    }
}
