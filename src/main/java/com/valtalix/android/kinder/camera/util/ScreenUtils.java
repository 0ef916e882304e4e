/*
 * Gives screen width and height, status bar height and dp-to-pixel conversion. Each value is
 * cached in a static field after the first successful lookup. The versions without a Context use
 * the application context from KwaiApp. Nothing resets the cached values, so later changes such as
 * rotation do not show in the results.
 */
package com.valtalix.android.kinder.camera.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;

import java.lang.reflect.Field;

public class ScreenUtils {
    private static int screenWidth;
    private static int screenHeight;
    private static int statusBarHeight = -1;

    public static int getScreenWidth() {
        return getScreenWidth(KwaiApp.getAppContext());
    }

    public static int getScreenHeight() {
        return getScreenHeight(KwaiApp.getAppContext());
    }

    public static int getScreenWidth(Context context) {
        // Zero means not yet measured, so a lookup that also returns 0 is not cached and is
        // retried on the next call.
        if (screenWidth > 0) {
            return screenWidth;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        return screenHeight;
    }

    public static boolean isFullScreen() {
        // A height greater than 16/9 times the width counts as full screen. For 1080x2160 the
        // limit is 1920, so the result is true; for 1080x1920 the height equals the limit, so it
        // is false.
        boolean isFullScreen = getScreenHeight() > getScreenWidth() * (16f / 9f);
        LogManager.logInfo("ScreenUtils", "width: " + getScreenWidth() + "; height= " + getScreenHeight() + "; fullScreen= " + isFullScreen);
        return isFullScreen;
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }

        try {
            // Reads the status_bar_height resource id from the platform's internal R.dimen class
            // by reflection, then converts it to pixels with the caller's resources.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            String temp = field.get(obj).toString();
            int id = Integer.parseInt(temp);
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reflection fails the value stays -1; that -1 is returned and the lookup is retried on
        // the next call.
        return statusBarHeight;
    }


    /**
     * -1 marks density as not yet read; the context passed on the first call fixes it for all
     * later calls.
     */
    private static float density = -1;

    public static int dpToPx(Context context, float dp) {
        if (density == -1) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28.
        return (int) (density * dp + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(KwaiApp.getAppContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
