/*
 * Static accessors for a foreground flag and two int counters, stored in the SharedPreferences
 * instance that PreferenceFactory returns for the transient helper name.
 */
package com.valtalix.android.kinder;

import android.content.SharedPreferences;

import com.smile.framework.annotation.preference.PreferenceFactory;

/**
 * 使用SharedPreferences存在临时存储中的配置
 */
public final class TransientPreferences {
    private static SharedPreferences sPreferences =
            (SharedPreferences) PreferenceFactory.get("TransientPreferenceHelper");


    public static boolean isAppOnForeground() {
        // Reads false until a value has been stored.
        return sPreferences.getBoolean("isAppOnForeground", false);
    }

    public static void setAppOnForeground(boolean appOnForeground) {
        sPreferences.edit().putBoolean("isAppOnForeground", appOnForeground).apply();
    }

    /**
     * Counters read 0 until they are first set.
     */
    public static int getPushNum() {
        return sPreferences.getInt("pushNum",0);
    }

    public static void setPushNum(int pushNum) {
        // Stores the given value outright rather than adding to the current count.
        sPreferences.edit().putInt("pushNum",pushNum).apply();
    }

    public static int getUnreadMessage() {
        return sPreferences.getInt("unreadMessage",0);
    }
    public static void setUnreadMessage(int unreadMessage){
        sPreferences.edit().putInt("unreadMessage",unreadMessage).apply();
    }
}
