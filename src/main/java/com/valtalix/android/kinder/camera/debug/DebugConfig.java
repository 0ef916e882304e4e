/*
 * Reads debug switches from the private preferences file m2u_debug_info, through one lazily
 * created instance per process. The Context passed on the first getInstance call is the one used
 * to open the preferences.
 */
package com.valtalix.android.kinder.camera.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.preferences.PreferencesHelper;

public class DebugConfig {

    private static DebugConfig instance;

    private SharedPreferences prefs;

    private DebugConfig(Context context) {
        prefs = PreferencesHelper.getPreferences(context, "m2u_debug_info", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked creation; contexts passed after the instance exists are ignored.
     */
    public static DebugConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugConfig.class) {
                if (instance == null) {
                    instance = new DebugConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public boolean isTestServer() {
        return prefs.getBoolean("test_server", true);
    }

    /** Shows the camera's debug stats; off until the key is written. */
    public boolean isDebugMode() {
        return prefs.getBoolean("debug_mode", false);
    }
}
