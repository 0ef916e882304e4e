/*
 * Applies the switch background drawable only on devices below Lollipop, and reports whether it
 * did.
 */
package com.valtalix.android.kinder.liveroom.utils;

import android.os.Build;
import android.view.View;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.SdkVersionUtils;

public class SwitchBackgroundHelper {
    public static boolean setSwitchBackground(View view) {
        // Null views and newer devices are left untouched and give false.
        boolean bg = false;
        if (view != null) {
            if (!SdkVersionUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                view.setBackgroundResource(R.drawable.live_swich_bg);
                bg = true;
            }
        }
        return bg;
    }
}
