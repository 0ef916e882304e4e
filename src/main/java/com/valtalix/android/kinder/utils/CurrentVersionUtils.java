/*
 * Returns KwaiApp.VERSION, and passes zodiac icon lookups to DateTextUtil, which returns one icon
 * for every sign.
 */
package com.valtalix.android.kinder.utils;

import com.valtalix.android.kinder.KwaiApp;

/**
 * The running app version, which device info reports compare with the last one reported, and
 * the zodiac tag icon that card views share with DateTextUtil.
 */
public final class CurrentVersionUtils {
    private CurrentVersionUtils() {
    }

    public static String getCurrentVersion() {
        return KwaiApp.VERSION;
    }

    public static int getZodiacIcon(String zodiac) {
        // Any value, null included, gets the same drawable.
        return DateTextUtil.getZodiacIcon(zodiac);
    }
}
