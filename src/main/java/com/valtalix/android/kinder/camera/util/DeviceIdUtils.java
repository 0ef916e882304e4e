/*
 * Reads the ANDROID_ID secure setting through the application context's ContentResolver and
 * returns its MD5 hex digest from Md5Utils instead of the raw value.
 */
package com.valtalix.android.kinder.camera.util;

import android.provider.Settings;

import com.valtalix.android.kinder.KwaiApp;

public class DeviceIdUtils {

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(KwaiApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return Md5Utils.md5(androidId);
    }
}
