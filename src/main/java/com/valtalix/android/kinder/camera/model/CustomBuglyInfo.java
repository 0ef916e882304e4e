/*
 * Keeps custom key/value pairs in a process-wide synchronized map and also sends each one to Bugly
 * crash reports as user data.
 */
package com.valtalix.android.kinder.camera.model;

import com.tencent.bugly.crashreport.CrashReport;
import com.velbeno.utility.AppConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomBuglyInfo {
    private static Map<String, String> mInfoMaps = Collections.synchronizedMap(new HashMap<>());

    public static void putInfo(String key, String value) {
        mInfoMaps.put(key, value);
        // A reporting failure is printed and swallowed, so the map still holds the value even when
        // Bugly rejects it.
        try {
            CrashReport.putUserData(AppConfig.appContext, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, not a copy; iterating it needs a synchronized block on the map.
     */
    public static Map<String, String> getInfoMap() {
        return mInfoMaps;
    }
}
