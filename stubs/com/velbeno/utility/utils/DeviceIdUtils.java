// Stand-in for the utility library's DeviceIdUtils: the device's Android id.
package com.velbeno.utility.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {

  public static String getDeviceId(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    return id == null ? "" : "ANDROID_" + id;
  }
}
