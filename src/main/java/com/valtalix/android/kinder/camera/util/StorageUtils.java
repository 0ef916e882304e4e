/*
 * Resolves app and device storage paths and the free space on external storage. Paths come back as
 * strings, with "" when the system returned no directory. getExternalFilesDirPath prefers the
 * app's external files directory and falls back to internal storage.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class StorageUtils {

    //获取data文件夹的路径
    public static String getDataDirPath(Context context) {
        String result = "";
        File file = ContextCompat.getDataDir(context);
        if (file != null) {
            result = file.getAbsolutePath();
        }
        return result;
    }

    //获取外部存储路径
    public static String getExternalStoragePath() {
        File file = Environment.getExternalStorageDirectory();
        return file.getAbsolutePath();
    }

    //获取外部存储路径
    public static String getExternalStorageRootPath() {
        File file = Environment.getExternalStorageDirectory();
        // Uses getPath rather than getAbsolutePath, so the result is not made absolute.
        return file.getPath();
    }

    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        try {
            // Any exception while reading the state is treated as not mounted.
            mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return mounted;
    }

    /**
     * 返回存储信息，单位是mb
     */
    public static long getAvailableStorageMb() {
        long result = 0;

        if (isExternalStorageMounted()) {
            try {
                StatFs statFs = new StatFs(getExternalStoragePath());
                // Free bytes are available blocks times block size, divided twice by 1024. For
                // example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, or 3906 MB.
                // Unmounted storage skips this and returns 0.
                result = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / 1024 / 1024;
            } catch (Exception e) {
                e.printStackTrace();
                // A StatFs failure reports Integer.MAX_VALUE megabytes, not the 0 used for
                // unmounted storage.
                result = Integer.MAX_VALUE;
            }
        }
        return result;
    }


    /**
     * 获取存储目录，优先SD卡
     */
    public static String getExternalFilesDirPath(Context context) {
        String state = Environment.getExternalStorageState();

        File file = null;
        try {
            // Mounted external storage uses the app's external files directory. Otherwise, or if
            // the lookup throws, internal files storage is used. A null directory from
            // getExternalFilesDir ends as "".
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                file = context.getExternalFilesDir(null);
            } else {
                file = context.getFilesDir();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = context.getFilesDir();
        }

        String result = "";
        if (file != null) {
            result = file.getAbsolutePath();
        }

        return result;
    }
}
