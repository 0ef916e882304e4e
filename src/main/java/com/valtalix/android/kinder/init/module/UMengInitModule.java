/*
 * When enabled, initializes UMConfigure with the application, the app key, KwaiApp.CHANNEL as the
 * channel, the phone device type and an empty final string.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

public class UMengInitModule extends BaseInitModule {


    @Override
    public void init(Application application) {
        if (isEnabled()) {
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", KwaiApp.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        }
    }
}
