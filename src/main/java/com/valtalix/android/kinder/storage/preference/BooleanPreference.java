/*
 * Wraps one key of a SharedPreferences store. All the is* readers return get(), and setValue and
 * setShown call set, so they are other names for the same value. apply() writes in the background,
 * but get sees the new value at once.
 */
package com.valtalix.android.kinder.storage.preference;

import android.content.SharedPreferences;

/**
 * One boolean kept in SharedPreferences under its key, with its default while unset.
 */
public class BooleanPreference {
    private final String key;
    private final boolean defaultValue;
    private final SharedPreferences preferences;

    public BooleanPreference(String key, SharedPreferences preferences) {
        this(key, false, preferences);
    }

    public BooleanPreference(String key, boolean defaultValue, SharedPreferences preferences) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.preferences = preferences;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean isEnabled() {
        return get();
    }

    public boolean isShown() {
        return get();
    }

    public boolean isMuted() {
        return get();
    }

    public boolean isUnlocked() {
        return get();
    }

    public void setValue(boolean value) {
        set(value);
    }

    public void setShown(boolean shown) {
        set(shown);
    }

    /** Forgets the stored value, so get returns the default again. */
    public void clear() {
        // Unlike set(false), removing the key makes get fall back to defaultValue; with a default
        // of true, this brings a guide back after markShown.
        preferences.edit().remove(key).apply();
    }

    public void reset() {
        clear();
    }

    /**
     * For a guide that sign-up switches on (upVideoGuide): true while the guide is still to show.
     */
    public boolean shouldShow() {
        return get();
    }

    /**
     * Stores false rather than removing the key, so shouldShow stays false even with a default of
     * true, until clear or reset is called.
     */
    public void markShown() {
        set(false);
    }
}
