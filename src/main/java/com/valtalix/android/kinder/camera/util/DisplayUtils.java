/*
 * Static pass-throughs to ScreenUtils under several names; dpToPx, dp2px, dip2px and dp all give
 * the same result, and only px2dp computes its value here.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;

import com.valtalix.android.kinder.KwaiApp;

/**
 * Pixel sizes and screen metrics; the screen values are ScreenUtils' cached ones.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    /**
     * Divides by the display density and adds 0.5 before the int cast, which rounds to the nearest
     * value: 55 px at density 2.0 is 27.5, plus 0.5 is 28.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Uses the application context, for callers that have no context at hand.
     */
    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight(KwaiApp.getAppContext());
    }
}
