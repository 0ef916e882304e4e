/*
 * Three static lookups: the system build fingerprint, this app's package name from the application
 * context, and the device model from DeviceUtils.
 */
package com.valtalix.android.kinder.camera.util;

import android.os.Build;

import com.valtalix.android.kinder.KwaiApp;

/**
 * What the camera's requests and device rules tell this device and app by.
 */
public class DeviceFingerprintUtils {

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getPackageName() {
        return KwaiApp.getAppContext().getPackageName();
    }

    public static String getDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }
}
