/*
 * Reports whether an activity runs in multi-window mode, and answers false for a null activity or
 * a device older than Android N.
 */
package com.valtalix.android.kinder.liveroom.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;

import com.valtalix.android.kinder.utils.SystemUtils2;

public final class MultiWindowUtils {

    private static final float defaultWidth = SystemUtils2.dpToPx(100f);

    public static boolean isInMultiWindow(@Nullable Activity activity) {
        // The SDK check comes before the call because isInMultiWindowMode exists only from API 24.
        return activity != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInMultiWindowMode();
    }

}
