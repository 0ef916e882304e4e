/*
 * Static getters and setters over one SharedPreferences instance, looked up by name from
 * PreferenceFactory, where each method reads or writes a single key. Some keys, such as the update
 * interval, search-suggest interval, interval and times values, only have getters here, so readers
 * get either the stored value or the default passed in the call.
 */
package com.valtalix.android.kinder;

import android.content.SharedPreferences;

import com.smile.framework.annotation.preference.PreferenceFactory;

/**
 * 使用SharedPreferences存在默认存储中的配置
 */
public final class DefaultPreferences {
    /**
     * Looked up once when the class loads and cast to SharedPreferences, then shared by every
     * accessor below.
     */
    private static SharedPreferences sPreferences =
            (SharedPreferences) PreferenceFactory.get("DefaultPreferenceHelper");


    public static void setFileCacheSize(long size) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        sPreferences.edit().putLong("fileCacheSize", size).apply();
    }

    /**
     * The key is spelled as shown, and values already stored can only be read back under exactly
     * this string.
     */
    public static void setCaculateCacheSize(long calculateTimes) {
        sPreferences.edit().putLong("caculateCacheSize", calculateTimes).apply();
    }

    public static long getCheckUpdateInterval() {
        // The default is 6 * 3600 * 1000 = 21,600,000 ms, which is six hours; it fits in int
        // arithmetic without overflow.
        return sPreferences.getLong("checkUpdateInterval", 6 * 3600 * 1000);
    }

    public static String getIgnoredVersionName() {
        // Returns an empty string when no version has been stored.
        return sPreferences.getString("ignoredVersionName", "");
    }

    public static void setIgnoredVersionName(String ignoredVersionName) {
        sPreferences.edit().putString("ignoredVersionName", ignoredVersionName).apply();
    }

    public static boolean isReadStorageDialogShow() {
        return sPreferences.getBoolean("readStorageDialogShow", false);
    }

    public static void setReadStorageDialogShow(boolean isShow) {
        sPreferences.edit().putBoolean("readStorageDialogShow", isShow).apply();
    }

    public static long getLastCheckUpdateTime() {
        // Returns 0 until a time has been stored.
        return sPreferences.getLong("lastCheckUpdateTime", 0);
    }

    public static void setLastCheckUpdateTime(long time) {
        sPreferences.edit().putLong("lastCheckUpdateTime", time).apply();
    }

    public static void setLastShowUpdateTime(long time) {
        sPreferences.edit().putLong("lastShowUpdateTime", time).apply();
    }

    public static void setLatestVersionCode(int versionCode) {
        sPreferences.edit().putInt("latestVersionCode", versionCode).apply();
    }

    public static void setLatestVersionName(String latestVersionName) {
        sPreferences.edit().putString("latestVersionName", latestVersionName).apply();
    }

    public static String getQqScope() {
        return sPreferences.getString("qq_scope", "");
    }

    public static long getSearchSuggestInterval() {
        // Keys are case-sensitive, so this capitalised key is distinct from a lower-case spelling.
        return sPreferences.getLong("SearchSuggestInterval", 0);
    }

    public static int getUpgradeAppDownloadId() {
        return sPreferences.getInt("upgradeAppDownloadId", 0);
    }

    public static void setUpgradeAppDownloadId(int id) {
        sPreferences.edit().putInt("upgradeAppDownloadId", id).apply();
    }

    public static boolean hasReportStart() {
        return sPreferences.getBoolean("hasReportStart", false);
    }

    public static void setHasReportStart(boolean hasReportStart) {
        sPreferences.edit().putBoolean("hasReportStart", hasReportStart).apply();
    }

    public static long getIntervalInMs() {
        return sPreferences.getLong("IntervalInMs",0);
    }

    public static int getTimes() {
        return sPreferences.getInt("Times",0);
    }

}
