/*
 * Lazily built singleton around the private SharedPreferences file "setting_shared". It holds only
 * the auto-enlarge flag, which reads true until a value has been written.
 */
package com.valtalix.android.kinder.setting.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.preferences.SharedPreferencesUtil;

public class SettingPreferences {

    private SharedPreferences preferences;

    private SettingPreferences() {
        preferences = SharedPreferencesUtil.getSharedPreferences(KwaiApp.getAppContext(),
            "setting_shared",
            Context.MODE_PRIVATE);
    }

    public static SettingPreferences getInstance() {
        return SettingPreferences.SingletonHolder.instance;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization ensures that
     * happens once.
     */
    private static class SingletonHolder {
        private static SettingPreferences instance = new SettingPreferences();
    }

    public boolean isAutoEnlarge() {
        return preferences.getBoolean("auto_enlarge", true);
    }

    public void setAutoEnlarge(boolean autoEnlarge) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean("auto_enlarge", autoEnlarge).apply();
    }

}
