/*
 * Reports whether the given permission is granted to the current process. It passes its own pid
 * and uid to Context.checkPermission and compares the result with PERMISSION_GRANTED.
 */
package com.kwai.camerasdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context,String permission) {
        int result = context.checkPermission(
                permission, android.os.Process.myPid(), android.os.Process.myUid());

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

}
