// Stand-in for the NotchFit notch-screen library (not served): fits a screen to its notch and reports it.
package com.wcl.notchfit;

import android.app.Activity;

import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.b.d;

public class a_2 {

    public interface NotchCallback {
        /**
         * @param notchHeight the notch height in pixels, or null when the screen has no notch
         */
        void onNotchReady(Integer notchHeight);
    }

    public static void a(Activity activity, NotchScreenType type, NotchCallback callback) {
        int height = d.a(activity);
        callback.onNotchReady(height > 0 ? height : null);
    }
}
