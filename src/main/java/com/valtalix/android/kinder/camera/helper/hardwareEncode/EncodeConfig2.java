/*
 * Stores hardware encode test results and per-process flags in the shared preference file
 * "encode_config". It opens the file with MODE_MULTI_PROCESS, so values written by one process are
 * read by another. The compatibility value has three states: null until a test writes it, then
 * true or false. Crash, resolution and stop keys end with getVersionName(). The stop keys also
 * begin with the process name, so each process keeps its own flags.
 */
package com.valtalix.android.kinder.camera.helper.hardwareEncode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.util.PackageUtils;
import com.velbeno.preferences.PreferencesHelper;

/**
 * 编码兼容性、兼容编码分辨率等信息配置
 */
class EncodeConfig2 {

    static {
        // Runs once, when the class is first used. If the stored "version" is not 13, every key is
        // cleared, 13 is written and the leftover encode file is deleted, which forces a new test.
        // A missing "version" reads as 1, so it also counts as a mismatch.
        SharedPreferences encodeConfigPreferences = getPreferences();
        final int version = 13;
        if (encodeConfigPreferences.getInt("version", 1) != version) {
            encodeConfigPreferences.edit().clear().putInt("version", version).apply();
            EncodeSupport.getEncodeFile().delete();
        }
    }

    /**
     * Returns null when the key was never written, which callers read as "not tested yet".
     */
    static Boolean getHardwareCompatibility() {
        SharedPreferences e = getPreferences();
        return e.contains("hardware_encode_compatibility:" + 13) ? e.getBoolean("hardware_encode_compatibility:" + 13, false) : null;
    }

    static void setHardwareCompatibility(boolean isHardwareSupported) {
        getPreferences().edit().putBoolean("hardware_encode_compatibility:" + 13, isHardwareSupported).apply();
    }

    static boolean isCrashReported() {
        return getPreferences().getBoolean("hardware_encode_crash_reported:" + getVersionName(), false);
    }

    static void markCrashReported() {
        getPreferences().edit().putBoolean("hardware_encode_crash_reported:" + getVersionName(), true).apply();
    }

    public static int getHardwareResolution() {
        return getPreferences().getInt("hardware_encode_resolution:" + getVersionName(), -1);
    }

    static void setHardwareResolution(int value) {
        getPreferences().edit().putInt("hardware_encode_resolution:" + getVersionName(), value).apply();
    }

    public static int getSoftwareResolution() {
        return getPreferences().getInt("software_encode_resolution:" + getVersionName(), -1);
    }

    private static SharedPreferences getPreferences() {
        return PreferencesHelper.getSharedPreferences(KwaiApp.getAppContext(), "encode_config", Context.MODE_MULTI_PROCESS);
    }

    static boolean isStopPending() {
        String key = getProcessName(KwaiApp.getAppContext()) + getVersionName() + "wait_stop";
        return getPreferences().getBoolean(key, false);
    }

    private static String processName;

    /**
     * The name is looked up by the current pid and cached. A null or empty result is looked up
     * again on the next call.
     */
    private static String getProcessName(Context context) {
        return !TextUtils.isEmpty(processName) ? processName : (processName = PackageUtils.getProcessName(context, Process.myPid()));
    }

    private static String getVersionName() {
        return "1.0.0";
    }

    /**
     * The flag is true only while an encode test thread runs, so a true value seen later means
     * that test never reached its clearing step. The key looks like <process
     * name>1.0.0wait_test_stop.
     */
    static boolean isTestStopPending() {
        String key = getProcessName(KwaiApp.getAppContext()) + getVersionName() + "wait_test_stop";
        return getPreferences().getBoolean(key, false);
    }

    static void setTestStopPending(boolean pending) {
        String key = getProcessName(KwaiApp.getAppContext()) + getVersionName() + "wait_test_stop";
        getPreferences().edit().putBoolean(key, pending).apply();
    }
}
