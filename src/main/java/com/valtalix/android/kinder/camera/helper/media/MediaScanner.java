/*
 * Asks the system media scanner to index one file by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE
 * with a file Uri, but only after checking that the path exists; a missing path is logged and no
 * broadcast is sent.
 */
package com.valtalix.android.kinder.camera.helper.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class MediaScanner {
  public static final String TAG = MediaScanner.class.getSimpleName();

  public static void scanFile(Context context, String filePath) {
    if (fileExists(filePath)) {
      Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      scanIntent.setData(Uri.fromFile(new File(filePath)));
      context.sendBroadcast(scanIntent);
    }
  }

  private static boolean fileExists(String path) {
    File f = new File(path);
    boolean exist = f.exists();
    if (!exist) {
      Log.e(TAG,"file is not exit! path = "+ path);
    }
    return exist;
  }
}
