/*
 * A singleton that stores the vibrate and sound toggles as booleans in the private
 * "setting_shared" preferences. Both read as true until a setter writes a value.
 */
package com.valtalix.android.kinder.utils.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.preferences.PreferenceFactory;

public class NotificationSettings {
    private SharedPreferences preferences;

    private NotificationSettings() {
        preferences = PreferenceFactory.getSharedPreferences(KwaiApp.getAppContext(), "setting_shared", Context.MODE_PRIVATE);
    }

    public static NotificationSettings getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and JVM class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static NotificationSettings INSTANCE = new NotificationSettings();
    }

    public void reset() {

    }

    public void setVibrateEnabled(boolean enabled) {
        // apply writes to disk asynchronously, but the in-memory value is visible to the getters
        // immediately.
        preferences.edit().putBoolean("settingVibrate", enabled).apply();
    }

    public void setSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("settingSound", enabled).apply();
    }


    public boolean isSoundEnabled() {
        // Returns true when the key has never been written.
        return preferences.getBoolean("settingSound", true);
    }



    public boolean isVibrateEnabled() {
        return preferences.getBoolean("settingVibrate", true);
    }



}
