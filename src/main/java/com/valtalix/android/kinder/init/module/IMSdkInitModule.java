package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.KwaiIMManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

import java.io.File;

/**
 * Starts the IM SDK with the message types the chat screens show: text 0, image 1, notice 10,
 * card 1001 and gif 10000.
 */
public class IMSdkInitModule extends BaseInitModule {

    @Override
    public void init(Application application) {
        try {
            KwaiIMConfig config = KwaiIMConfig.builder()
                    .setSupportedMsgTypes(0, 1, 10, 1001, 10000)
                    .setAppName(KwaiApp.NAME)
                    .setAppVersion(KwaiApp.VERSION)
                    .setLogDir(new File(KwaiApp.CACHE_DIR, "im_log").getPath())
                    .setFileSavePath(new File(KwaiApp.CACHE_DIR, "im").getPath())
                    .build();
            KwaiIMManager.getInstance().init(application, config);
        } catch (Throwable e) {
            log("im sdk failed->" + e);
        }
    }
}
