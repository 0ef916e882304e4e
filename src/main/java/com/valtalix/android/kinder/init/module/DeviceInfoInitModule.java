/*
 * Runs entirely in attach, using Build constants and the secure settings; init does nothing.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Fills KwaiApp's device fields: the device id (from the Android id), maker, model and OS
 * release.
 */
public class DeviceInfoInitModule extends BaseInitModule {

    @Override
    public void attach(Context context) {
        KwaiApp.MANUFACTURER = Build.MANUFACTURER;
        KwaiApp.MODEL = Build.MODEL;
        KwaiApp.RELEASE = Build.VERSION.RELEASE;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id leaves DEVICE_ID unchanged; otherwise DEVICE_ID becomes the
        // id with an "ANDROID_" prefix.
        if (!TextUtils.isEmpty(androidId)) {
            KwaiApp.DEVICE_ID = "ANDROID_" + androidId;
        }
    }

    @Override
    public void init(Application application) {
    }
}
