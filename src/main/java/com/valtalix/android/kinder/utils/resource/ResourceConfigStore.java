/*
 * Stores one JSON config string under the key "resource_config" in a preferences file opened once
 * when the class loads. Reads and writes swallow every exception, so a failed read returns null
 * and a failed write is dropped without notice.
 */
package com.valtalix.android.kinder.utils.resource;

import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.preferences.PreferencesHelper;

public class ResourceConfigStore {
    private static SharedPreferences preferences = PreferencesHelper.getPreferences(KwaiApp.getAppContext(), "resource_manager", 0);

    public static String loadConfig() {
        String res = null;
        try {
            res = preferences.getString("resource_config", null);
        } catch (Exception e) {
        }
        return res;
    }

    public static void saveConfig(String config) {
        try {
            preferences.edit().putString("resource_config", config).apply();
        } catch (Exception e) {
        }
    }
}
