/*
 * Static helpers about the running app. One asks the package manager, through reflection on a
 * hidden method, to report this package's storage sizes to an observer the caller supplies. The
 * other checks whether any activity can open a market link for this package. Both read the package
 * name from the context, so results always refer to the app itself.
 */
package com.valtalix.android.kinder.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.valtalix.android.kinder.KwaiApp;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

public class AppInfoUtils {

  private final static File kwaiDidFile = new File(KwaiApp.ROOT_DIR, ".kwai_did");

  private final static File velbenoDidFile = new File(KwaiApp.PHOTO_DIR, ".velbeno_did");

  private final static Pattern hexPattern = Pattern.compile("^[0-9a-fA-F]+$");

  private final static String[] presetStrings = {
      "GBTDSMZYMM2GMMBZHE2WCOBTMM4WEZRTGFTDAYZWGQZTEMRVHA4Q====",
      "GE4GMMJQMI4TCNZUHFRWKYRTGY4GEMZVGNRDKNJWMRSTQMZSGI3A===="
  };


    /**
     * Size results arrive through the observer, not as a return value. If the hidden method can't
     * be found or invoked, the observer is told once with null stats and a failure flag, so the
     * caller still gets a callback; a null observer is skipped.
     */
    public static void queryPackageSize(Context context, IPackageStatsObserver.Stub storageStatsObserver) {
        try {
            try {
                // Up to API 16 the hidden method takes only the package name, while later versions
                // also take a user id, hence the two lookups.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    Method getPackageSizeInfo = context.getPackageManager().getClass().getDeclaredMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(context.getPackageManager(), context.getPackageName(), storageStatsObserver);
                } else {
                    Method getPackageSizeInfo = context.getPackageManager().getClass().getDeclaredMethod("getPackageSizeInfo", String.class, int.class, IPackageStatsObserver.class);
                    // Dividing the app uid by 100000 gives the Android user id, since each user
                    // owns a block of 100000 uids; for example uid 1010123 yields user 10.
                    getPackageSizeInfo.invoke(context.getPackageManager(), context.getPackageName(), Process.myUid() / 100000, storageStatsObserver);
                }
            } catch (Exception e) {
                if (storageStatsObserver != null) {
                    storageStatsObserver.onGetStatsCompleted(null, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  public static boolean hasMarketApp() {
    final Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + KwaiApp.getAppContext().getPackageName()));

    List<ResolveInfo> list = KwaiApp.getAppContext().getPackageManager().queryIntentActivities(
        intent, PackageManager.MATCH_DEFAULT_ONLY);

    // True when at least one activity matches; an empty list means nothing on the device can
    // receive the link.
    return list.size() > 0;
  }
}
