/*
 * getCurrentProcessName answers an empty string when the context, the activity service or a
 * process with this pid is missing. deleteFile removes children depth-first before the folder
 * itself, because a non-empty directory cannot be deleted.
 */
package com.kwai.chat.components.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * Process name lookup and recursive file deletion for the log folders.
 */
class SystemUtils {
    static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result is this file's delete only. A child that failed leaves the folder non-empty,
        // so this call then returns false.
        return file.delete();
    }
}
