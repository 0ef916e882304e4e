// Stand-in for the utility library's PackageUtils: whether an app is installed.
package com.velbeno.utility.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

  public static boolean isAppInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
