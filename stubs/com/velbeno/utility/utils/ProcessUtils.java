// Stand-in for the utility library's ProcessUtils: this process's name.
package com.velbeno.utility.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtils {

  public static String getProcessName(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Application.getProcessName();
    }
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null && am.getRunningAppProcesses() != null) {
      for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
        if (info.pid == Process.myPid()) {
          return info.processName;
        }
      }
    }
    return "";
  }

  /** Whether this is the app's main process, named after the package. */
  public static boolean isTargetProcess(Context context) {
    return context.getPackageName().equals(getProcessName(context));
  }
}
