/*
 * Compares the device's API level with a given one; equal levels count as reached.
 */
package com.velbeno.utility;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public class SdkVersionUtils {

  public static boolean isAtLeast(int apiLevel) {
    return Build.VERSION.SDK_INT >= apiLevel;
  }
}
