/*
 * Identifies the current process and reads app properties such as the Application, drawable ids
 * and target SDK. The process name is looked up once through ActivityManager and cached in a
 * static field. isMainProcess and isPushProcess compare that name with the package name, either
 * as-is or with a suffix.
 */
package com.velbeno.gifshow.push.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The utilities to check and get properties of current process.
 */
public class ProcessUtils {

    /**
     * Once a non-empty name is found it is reused for the life of the process; a null result is
     * not cached.
     */
    private static String processName;
    /**
     * Maps a resource name to its resolved drawable or mipmap id.
     */
    private static final Map<String, Integer> resourceIdCache = new HashMap<>();

    public static boolean isMainProcess(Context context) {
        String procName = getCurrentProcessName(context);
        // The main process uses the bare package name. A null or empty name means not main.
        return !TextUtils.isEmpty(procName) && procName.equals(context.getPackageName());
    }

    public static boolean isPushProcess(Context context) {
        String procName = getCurrentProcessName(context);
        // Matches only a process named with the :pushservice suffix, for example
        // com.example:pushservice.
        return !TextUtils.isEmpty(procName) && procName.equals(context.getPackageName() + ":pushservice");
    }

    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                // Returns null without caching, so the next call tries again.
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            if (procInfos != null) {
                for (ActivityManager.RunningAppProcessInfo pi : procInfos) {
                    // Process ids are unique among running processes, so the first match is the
                    // current process.
                    if (pi.pid == pid) {
                        processName = pi.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Application getApplication(Context context) {
        Context c = context;
        // Walks through getApplicationContext until an Application is reached. A null context
        // yields null.
        while (c != null && !(c instanceof Application)) {
            c = c.getApplicationContext();
        }
        return (Application) c;
    }

    public static int getDrawableId(Context context, String resName) {
        Integer id = resourceIdCache.get(resName);
        // A cached 0 is treated as a miss, so names that failed to resolve are looked up again on
        // every call.
        if (id == null || id == 0) {
            id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            if (id == 0) {
                // Falls back to the mipmap type when no drawable by that name exists.
                id = context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
            }
            // Stores the result even when it is 0; the check above makes such an entry act as
            // absent.
            resourceIdCache.put(resName, id);
        }
        // Returns 0 when the name resolves in neither drawable nor mipmap.
        return id;
    }

    public static boolean isTargetSdkAtLeast(Context context, int sdk) {
        // Any lookup failure yields 0, so this is false for every positive sdk.
        return getTargetSdkVersion(context) >= sdk;
    }

    public static int getTargetSdkVersion(Context context) {
        // Stays 0 for a null context or a failed lookup.
        int version = 0;
        if (context != null) {
            try {
                ApplicationInfo ai = context.getApplicationInfo();
                if (ai != null) {
                    version = ai.targetSdkVersion;
                } else {
                    // Used only when the context returns no ApplicationInfo; the lookup asks
                    // PackageManager for the app's own package.
                    ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                    if (ai != null) {
                        version = ai.targetSdkVersion;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version;
    }

}
