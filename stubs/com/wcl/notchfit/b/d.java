// Stand-in for the NotchFit notch-screen library (not served): reads the notch from the window's display cutout.
package com.wcl.notchfit.b;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class d {
    private final Activity activity;

    public d(Activity activity) {
        this.activity = activity;
    }

    /**
     * Whether the activity's window has a notch (a display cutout at its top).
     */
    public static boolean c(Activity activity) {
        return a(activity) > 0;
    }

    /**
     * The notch height in pixels, 0 without a notch or before the window is attached.
     */
    public static int a(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
