/*
 * Asks the system media scanner to index one file by broadcasting a scan intent. It only does so
 * after confirming that the path exists. A missing path is just logged, so the caller gets no
 * error and no broadcast is sent.
 */
package com.valtalix.android.kinder.camera.helper.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class MediaScanUtils {

    public static final String TAG = MediaScanUtils.class.getSimpleName();

    /**
     * 刷新照片或视频库
     */
    public static void scanFile(Context context, String file) {
        if (fileExists(file)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(file));
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        }
    }

    private static boolean fileExists(String path) {
        boolean flag = false;
        File file = new File(path);
        if (file.exists()) {
            flag = true;
        } else {
            Log.e(TAG, "file is not exit! path = " + path);
        }
        return flag;
    }

}
