/*
 * Static accessors over one SharedPreferences object fetched from LocatorHolder under
 * "DefaultPreferenceHelper". Each getter reads one key with a fixed default, and each setter
 * writes that same key through edit().put…().apply(). apply() updates the in-memory values at once
 * and writes them to disk in the background, so a get right after a set already sees the new
 * value.
 */
package com.valtalix.android.kinder;

import android.content.SharedPreferences;

import com.smile.binder.locator.LocatorHolder;

public final class DefaultPrefs {

    /**
     * The lookup and cast run once, when the class is first used, so the locator must already hold
     * a SharedPreferences under this name by then. Any other object type makes the cast throw
     * ClassCastException.
     */
    private static SharedPreferences prefs = (SharedPreferences) LocatorHolder.locate("DefaultPreferenceHelper");

    public static void setFileCacheSize(long fileCacheSize) {
        prefs.edit().putLong("fileCacheSize", fileCacheSize).apply();
    }

    public static void setCaculateCacheSize(long caculateCacheSize) {
        prefs.edit().putLong("caculateCacheSize", caculateCacheSize).apply();
    }

    public static long getCheckUpdateInterval() {
        return prefs.getLong("checkUpdateInterval", 21600000L);// 6小时：21600000ms
    }

    public static String getIgnoredVersionName() {
        return prefs.getString("ignoredVersionName", "");
    }

    public static boolean isReadStorageDialogShow() {
        return prefs.getBoolean("readStorageDialogShow", false);
    }

    public static void setReadStorageDialogShow(boolean readStorageDialogShow) {
        prefs.edit().putBoolean("readStorageDialogShow", readStorageDialogShow).apply();
    }

    public static long getLastCheckUpdateTime() {
        // Returns 0 until setLastCheckUpdateTime has stored a value.
        return prefs.getLong("lastCheckUpdateTime", 0L);
    }

    public static void setLastCheckUpdateTime(long lastCheckUpdateTime) {
        prefs.edit().putLong("lastCheckUpdateTime", lastCheckUpdateTime).apply();
    }

    public static void setLastShowUpdateTime(long lastShowUpdateTime) {
        prefs.edit().putLong("lastShowUpdateTime", lastShowUpdateTime).apply();
    }

    public static void setLatestVersionCode(int latestVersionCode) {
        prefs.edit().putInt("latestVersionCode", latestVersionCode).apply();
    }

    public static void setLatestVersionName(String latestVersionName) {
        prefs.edit().putString("latestVersionName", latestVersionName).apply();
    }

    public static String getQqScope() {
        return prefs.getString("qq_scope", "");
    }


    public static int getUpgradeAppDownloadId() {
        return prefs.getInt("upgradeAppDownloadId", 0);
    }

    public static void setUpgradeAppDownloadId(int id) {
        prefs.edit().putInt("upgradeAppDownloadId", id).apply();
    }

    public static String getFeedTime() {
        // The stored key is "getFeedTime", not "feedTime", and setFeedTime writes the same string,
        // so renaming the key means changing both.
        return prefs.getString("getFeedTime", "");
    }

    public static void setFeedTime(String time) {
        prefs.edit().putString("getFeedTime", time).apply();
    }

    public static String getSendMsgTime() {
        return prefs.getString("sendMsgTime", "");
    }

    public static void setSendMsgTime(String time) {
        prefs.edit().putString("sendMsgTime", time).apply();
    }


    public static boolean isReportStarted() {
        return prefs.getBoolean("hasReportStart", false);
    }

    public static void setReportStarted(boolean hasReportStart) {
        prefs.edit().putBoolean("hasReportStart", hasReportStart).apply();
    }


    public static boolean isIMSdkDebug() {
        // Unlike the other flags here, this one reads as true when the key is absent.
        return prefs.getBoolean("IMSdkDebug", true);
    }

    public static boolean isActivated() {
        return prefs.getBoolean("activated", false);
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public static void setActivated(Boolean activated) {
        prefs.edit().putBoolean("activated", activated).apply();
    }
}
