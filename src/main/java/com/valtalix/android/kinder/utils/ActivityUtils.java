/*
 * Static forwarders to StatusBarUtils under several names. setupWindow, applyWindowStyle and
 * initStatusBar make the same two-argument call, and adjustLayout, adjustStatusBar and
 * applyStatusBarStyle make the same light-mode call. Any name in a group can replace another.
 */
package com.valtalix.android.kinder.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Window set-up for the app's pages, through StatusBarUtils: content under a transparent status
 * bar with dark icons, and a full-screen guide mode.
 */
public class ActivityUtils {

    public static void setupWindow(Activity activity, View fitView) {
        StatusBarUtils.setupStatusBar(activity, fitView);
    }

    public static void applyWindowStyle(Activity activity, View fitView) {
        StatusBarUtils.setupStatusBar(activity, fitView);
    }

    public static void initStatusBar(Activity activity, View fitView) {
        StatusBarUtils.setupStatusBar(activity, fitView);
    }

    public static void setupStatusBar(Activity activity) {
        // Without a fit view, this uses StatusBarUtils' one-argument form.
        StatusBarUtils.setupStatusBar(activity);
    }

    public static void adjustLayout(Activity activity) {
        StatusBarUtils.setStatusBarLightMode(activity);
    }

    public static void adjustStatusBar(Activity activity) {
        StatusBarUtils.setStatusBarLightMode(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtils.setStatusBarLightMode(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** Hides the status bar while a full-screen guide shows. */
    public static void enterGuideMode(Activity activity) {
        StatusBarUtils.hideStatusBar(activity);
    }

    public static void exitGuideMode(Activity activity) {
        // Pairs with enterGuideMode; a page must call it when the guide closes, or the status bar
        // stays hidden.
        StatusBarUtils.showStatusBar(activity);
    }
}
