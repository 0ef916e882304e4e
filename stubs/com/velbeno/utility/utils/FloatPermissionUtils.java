// Stand-in for the utility library's FloatPermissionUtils: the overlay (floating window) permission.
package com.velbeno.utility.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class FloatPermissionUtils {

  public static boolean hasPermission(Context context) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
  }

  public static boolean hasFloatPermission(Context context) {
    return hasPermission(context);
  }

  /** Opens the system page where the user grants this app the overlay permission. */
  public static void requestPermission(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + activity.getPackageName())));
    }
  }

  public static void requestFloatPermission(Activity activity) {
    requestPermission(activity);
  }
}
