/*
 * Opens a private SharedPreferences store and forwards every interface method to it unchanged, so
 * it can go anywhere SharedPreferences is expected. Without a name, it opens the package name plus
 * "_preferences", the same file as Android's default shared preferences.
 */
package com.valtalix.android.kinder.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The app's SharedPreferences stores, by name: without a name, the app's default store.
 */
public class PreferenceHelper implements SharedPreferences {
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        this(context, context.getPackageName() + "_preferences");
    }

    public PreferenceHelper(Context context, String name) {
        // Android returns one instance per name within a process, so helpers built with the same
        // name read and write the same data.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public Editor edit() {
        // The editor belongs to the wrapped store, so its apply or commit writes there.
        return preferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // The wrapped store holds listeners only weakly, so the caller must keep its own reference
        // or the listener may stop being called.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
