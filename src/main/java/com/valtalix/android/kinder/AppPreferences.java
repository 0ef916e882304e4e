/*
 * Keeps app settings in one SharedPreferences store behind static getters and setters, each tied
 * to one fixed string key, covering cache sizes, update-check bookkeeping, dialog and report flags
 * and the last reported device values. Getters return a default (0, false or an empty string) when
 * the key was never written. Setters write through apply(), so the new value is visible to later
 * reads at once while the disk write happens in the background. A getter and its setter must use
 * the same key literal, or the getter keeps returning its default.
 */
package com.valtalix.android.kinder;

import android.content.SharedPreferences;

import com.smile.support.registry.preference.PreferenceRegistry;

public final class AppPreferences {
    /**
     * The registry lookup runs once, during static initialization, so the entry must be registered
     * before any method here is first called; later changes to the registry are not seen by this
     * field.
     */
    private static SharedPreferences prefs = (SharedPreferences) PreferenceRegistry.get("DefaultPreferenceHelper");

    public static void setFileCacheSize(long size) {
        // apply() returns nothing and reports no write failure; callers cannot tell whether the
        // value reached disk.
        prefs.edit().putLong("fileCacheSize", size).apply();
    }

    public static void setCaculateCacheSize(long size) {
        prefs.edit().putLong("caculateCacheSize", size).apply();
    }

    // 默认6小时
    public static long getCheckUpdateInterval() {
        // The default 6 * 60 * 60 * 1000 evaluates to 21,600,000 milliseconds, which fits in int
        // arithmetic before it is widened to long.
        return prefs.getLong("checkUpdateInterval", 6 * 60 * 60 * 1000);
    }

    public static String getIgnoredVersionName() {

        return prefs.getString("ignoredVersionName", "");
    }

    public static boolean isReadStorageDialogShown() {

        return prefs.getBoolean("readStorageDialogShow", false);
    }

    public static void setReadStorageDialogShown(boolean status) {
        prefs.edit().putBoolean("readStorageDialogShow", status).apply();
    }

    public static long getLastCheckUpdateTime() {
        return prefs.getLong("lastCheckUpdateTime", 0L);
    }

    public static void setLastCheckUpdateTime(long time) {
        prefs.edit().putLong("lastCheckUpdateTime", time).apply();
    }

    public static void setLastShowUpdateTime(long time) {
        prefs.edit().putLong("lastShowUpdateTime", time).apply();
    }

    public static void setLatestVersionCode(int versionCode) {
        prefs.edit().putInt("latestVersionCode", versionCode).apply();
    }

    public static void setLatestVersionName(String versionName) {
        prefs.edit().putString("latestVersionName", versionName).apply();
    }

    public static String getQqScope(){
        return prefs.getString("qq_scope", "");
    }

    public static int getUpgradeAppDownloadId() {
        // A stored id of 0 cannot be told apart from an absent key, since both return 0.
        return prefs.getInt("upgradeAppDownloadId", 0);
    }

    public static void setUpgradeAppDownloadId(int downloadId) {
        prefs.edit().putInt("upgradeAppDownloadId", downloadId).apply();
    }

    public static String getFeedTime() {
        // The key is the literal "getFeedTime" for both read and write, and the time is kept as an
        // opaque string whose format is set by the caller.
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

    public static boolean isHasReportStart() {
        return prefs.getBoolean("hasReportStart", false);
    }

    public static void setHasReportStart(boolean reportStart) {
        prefs.edit().putBoolean("hasReportStart", reportStart).apply();
    }

    public static boolean isIMSdkDebug() {
        return prefs.getBoolean("IMSdkDebug", false);
    }

    public static String getLastDeviceIdReport() {
        return prefs.getString("lastDeviceIdReport", "");
    }

    public static void setLastDeviceIdReport(String deviceId) {
        prefs.edit().putString("lastDeviceIdReport", deviceId).apply();
    }

    public static String getLastDeviceTokenReport() {
        return prefs.getString("lastDeviceTokenReport", "");
    }

    public static void setLastDeviceTokenReport(String token) {
        prefs.edit().putString("lastDeviceTokenReport", token).apply();
    }
}
