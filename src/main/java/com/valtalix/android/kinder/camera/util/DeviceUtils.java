/*
 * Reports the device model string that the platform exposes as Build.MODEL.
 */
package com.valtalix.android.kinder.camera.util;

import android.os.Build;

public class DeviceUtils
{
    public static String getDeviceModel()
    {
        return Build.MODEL;
    }
}
