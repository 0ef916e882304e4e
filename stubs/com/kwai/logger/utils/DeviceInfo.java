// Stand-in for the Kwai logger's DeviceInfo: the device facts that go with a log upload.
package com.kwai.logger.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {

  private DeviceInfo() {
  }

  public static String getBrand() {
    return Build.BRAND;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getRomName(Context context) {
    return Build.DISPLAY;
  }

  public static String getProcessName(Context context) {
    return com.velbeno.utility.utils.ProcessUtils.getProcessName(context);
  }
}
