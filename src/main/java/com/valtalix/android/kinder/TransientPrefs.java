/*
 * Uses the same static-accessor pattern as DefaultPrefs, but over the SharedPreferences located as
 * "TransientPreferenceHelper": a foreground flag and the push and unread-message counts, each read
 * with a default of false or 0 and written with apply(). The locator lookup runs once, when the
 * class is first used.
 */
package com.valtalix.android.kinder;

import android.content.SharedPreferences;

import com.smile.binder.locator.LocatorHolder;

public final class TransientPrefs {
    private static SharedPreferences prefs = (SharedPreferences) LocatorHolder.locate("TransientPreferenceHelper");

    public static boolean isAppOnForeground() {
        return prefs.getBoolean("isAppOnForeground", false);
    }

    public static void setAppOnForeground(boolean appOnForeground) {
        prefs.edit().putBoolean("isAppOnForeground", appOnForeground).apply();
    }

    public static int getPushNum() {
        return prefs.getInt("pushNum", 0);
    }

    public static void setPushNum(int pushNum) {
        prefs.edit().putInt("pushNum", pushNum).apply();
    }


    public static int getUnreadMessage() {
        return prefs.getInt("unreadMessage", 0);
    }

    public static void setUnreadMessage(int unreadMessage) {
        prefs.edit().putInt("unreadMessage", unreadMessage).apply();
    }
}
