/*
 * Chooses the directory where captured media is saved. A path stored in shared preferences wins.
 * When it is empty, the first installed package from a fixed list picks a vendor-specific folder
 * under external storage, falling back to DCIM/Camera when that folder is missing.
 * initAlbumSavePath writes the result back to preferences, so later lookups reuse it, and returned
 * paths end with a separator.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.valtalix.android.kinder.camera.manager.data.DataService;
import com.velbeno.utility.AppConfig;

import java.io.File;

/**
 * 用于获取手机系统的相册路径
 */

public class SystemAlbumPathUtils {
    public static final String defaultAlbumPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    public static final String chineseAlbumPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/相机/";
    /**
     * Array order is the case number in getCompatibleCameraPath: 0 picks DCIM/100MEDIA, 1 Camera
     * then DCIM, 2 DCIM/100ANDRO, 3 Camera, 4 the 相机 folders, 5 照相机/Camera.
     */
    public static final String[] compatibleCameraPackages = new String[]{"com.htc", "com.meizu.mstore", "com.sonyericsson.android.camera", "com.yulong.android.settings.backup", "com.bbk.account", "com.gionee.account"};

    /**
     * Uses the public DCIM directory when it exists, otherwise the fixed defaultAlbumPath; both
     * results end in /Camera/.
     */
    public static String getDcimCameraPath() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dcim.exists()) {
            return dcim.getAbsolutePath() + "/Camera/";
        }
        return defaultAlbumPath;
    }

    @NonNull
    public static String getAlbumSavePathOrDefault() {
        String albumPath = DataService.getInstance(AppConfig.appContext).sharedPreferences(AppConfig.appContext).getAlbumSavePath();
        // An empty stored path goes through initAlbumSavePath, which also persists it; the
        // trailing slash added below is applied only to the returned value, not to what is stored.
        if (TextUtils.isEmpty(albumPath)) {
            albumPath = SystemAlbumPathUtils.initAlbumSavePath();
        }
        if (!albumPath.endsWith("/")) {
            albumPath = albumPath + "/";
        }
        return albumPath;
    }

    @NonNull
    public static String initAlbumSavePath() {
        String albumPath = DataService.getInstance(AppConfig.appContext).sharedPreferences(AppConfig.appContext).getAlbumSavePath();
        Log.d("SystemAlbumPathUtils", "initAlbumSavePath -> getAlbumSavePath -> " + albumPath);
        if (TextUtils.isEmpty(albumPath)) {
            albumPath = SystemAlbumPathUtils.getCompatibleCameraPath(AppConfig.appContext);
            Log.d("SystemAlbumPathUtils", "initAlbumSavePath -> getCompatibleCameraPath -> " + albumPath);
        }
        // The value is written back even when it was already stored, so after this call
        // preferences hold exactly the path returned.
        DataService.getInstance(AppConfig.appContext).sharedPreferences(AppConfig.appContext).setAlbumSavePath(albumPath);
        return albumPath;
    }

    @NonNull
    public static String getCompatibleCameraPath(@NonNull Context context) {
        int index = getIndexOfPackage(context);

        String path;
        String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cameraDir;
        String defaultPath = getDcimCameraPath();
        // With no listed package installed the index is 5, so the 照相机/Camera check runs before
        // falling back to the DCIM default.
        switch (index) {
            case 0:
                // The leading slash in the child name still resolves under sdCardRoot;
                // getAbsolutePath drops the trailing slash, which appendSeparator restores below.
                cameraDir = new File(sdCardRoot, "/DCIM/100MEDIA/");
                path = cameraDir.exists() ? cameraDir.getAbsolutePath() : defaultPath;
                break;
            case 1:
                cameraDir = new File(sdCardRoot, "/Camera/");
                if (cameraDir.exists()) {
                    path = cameraDir.getAbsolutePath();
                } else {
                    cameraDir = new File(sdCardRoot, "/DCIM/");
                    path = cameraDir.exists() ? cameraDir.getAbsolutePath() : defaultPath;
                }
                break;
            case 2:
                cameraDir = new File(sdCardRoot, "/DCIM/100ANDRO/");
                path = cameraDir.exists() ? cameraDir.getAbsolutePath() : defaultPath;
                break;
            case 3:
                cameraDir = new File(sdCardRoot, "/Camera/");
                path = cameraDir.exists() ? cameraDir.getAbsolutePath() : defaultPath;
                break;
            case 4:
                File chineseDir = new File(sdCardRoot, "/相机/");
                if (chineseDir.exists()) {
                    path = chineseDir.getAbsolutePath();
                } else {
                    chineseDir = new File(sdCardRoot, "/相机/照片/");
                    path = chineseDir.exists() ? chineseDir.getAbsolutePath() : defaultPath;
                }
                break;
            case 5:
                cameraDir = new File(sdCardRoot, "/照相机/Camera/");
                path = cameraDir.exists() ? cameraDir.getAbsolutePath() : defaultPath;
                break;
            default:
                path = defaultPath;
        }
        if (TextUtils.isEmpty(path)) {
            path = defaultPath;
        }
        path = appendSeparator(path);
        return path;
    }

    // 未匹配到任何包名时返回最后一个下标
    private static int getIndexOfPackage(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        int index = -1;

        for (int i = 0; i < compatibleCameraPackages.length; ++i) {
            String pk = compatibleCameraPackages[i];

            try {
                PackageInfo pi = pm.getPackageInfo(pk, 0);
                if (pi != null) {
                    index = i;
                    break;
                }
            } catch (Exception e) {
                // 未安装该包
            }
            // Reached when package i is missing or has no info, so the index follows the loop
            // position; only the break stops it early at a match.
            index = i;
        }
        return index;
    }

    private static String appendSeparator(@NonNull String path) {
        // An empty path is returned unchanged; default paths that already end in "/" pass through
        // as they are.
        if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        return path;
    }
}
