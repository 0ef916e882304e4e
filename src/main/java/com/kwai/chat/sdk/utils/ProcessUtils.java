/*
 * Finds the name of the current process by matching its pid against the running app processes that
 * ActivityManager reports. The first name found is cached in a static field, so later calls return
 * at once. A miss or a failure returns null and is not cached, so the next call tries again.
 */
package com.kwai.chat.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    private static String processName;

    public static String getProcessName(Context context) {
        // Once a name is cached, the context argument is no longer used.
        if(!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            // An exception from the system service or the process list is printed and ends in the
            // null return below.
            e.printStackTrace();
        }

        // Reached when no running process has this pid or the lookup threw.
        return null;
    }
}
