// Stand-in for the Azeroth middleware's SystemUtils: process facts of the utility library.
package com.kwai.middleware.azeroth.utils;

import android.content.Context;

public class SystemUtils extends com.velbeno.utility.utils.ProcessUtils {

  public static boolean isInMainProcess(Context context) {
    return isTargetProcess(context);
  }
}
