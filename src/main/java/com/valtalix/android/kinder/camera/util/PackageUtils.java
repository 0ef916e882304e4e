/*
 * Package-level helpers: finding a META-INF entry inside the app's own installed archive, naming
 * the process with a given pid, and building and launching an intent that installs an APK file.
 * Lookup failures are absorbed and yield an empty string. When the APK file is absent,
 * createInstallIntent returns null and installApk does nothing.
 */
package com.valtalix.android.kinder.camera.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PackageUtils {
    /**
     * Matches by prefix and returns the first hit: a name of abc finds META-INF/abc_1 and returns
     * abc_1. An empty name, no match or an unreadable archive all give "".
     */
    public static String findMetaInfoEntry(Context context, String metaInfoName) {
        if (!TextUtils.isEmpty(metaInfoName)) {
            metaInfoName = "META-INF/" + metaInfoName;
            String sourceDir = context.getApplicationInfo().sourceDir;

            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration enumeration = zipFile.entries();

                while (enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                    String entryName = zipEntry.getName();
                    if (entryName.startsWith(metaInfoName)) {
                        // replace removes every occurrence of META-INF/ in the entry name, not
                        // only the leading one.
                        String result = entryName.replace("META-INF/", "");
                        return result;
                    }
                }
            } catch (IOException e) {
                // unreadable package: fall through to the empty result
            } finally {
                // Runs on the early return as well, so the archive is closed whether or not an
                // entry matched.
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns "" when the activity service is missing, the process list is null, no entry has the
     * pid, or any step throws.
     */
    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am == null){
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if(runningApps != null){
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void installApk(Context context, String downloadApk)
    {
        Intent intent = createInstallIntent(context, downloadApk);
        if (intent != null)
            context.startActivity(intent);
    }

    /**
     * Returns null when the file does not exist, so installApk starts nothing.
     */
    public static Intent createInstallIntent(Context context, String downloadApk)
    {
        File file = new File(downloadApk);
        Intent installIntent = null;
        if (!file.exists())
            return null;
        installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-activity context, such as the application
        // context.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            uri = Uri.fromFile(file);
        }
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        return installIntent;
    }
}
