package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils2 {

    /**
     * Only the translucent navigation flag is cleared. The flag exists only from KITKAT on.
     */
    public static void clearTranslucentStatus(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();

            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.clearFlags(bits);
        }
    }
}
