/*
 * Wraps a private SharedPreferences file that holds one string. Access goes through a lazily made
 * singleton built on the application context, so it does not keep the page that first asks for it.
 */
package com.valtalix.android.kinder.camera.helper.export;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The encode config JSON that the server returned for this device, kept for export.
 */
public class EncodeConfigPreferences {

    private static final String SP_NAME = "encode_config";
    private static final String KEY_CONFIG_JSON = "config_json";

    private static EncodeConfigPreferences sInstance;

    private final SharedPreferences mSharedPreferences;

    private EncodeConfigPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized EncodeConfigPreferences getInstance(Context context) {
        if (sInstance == null) {
            // Only the first caller's context is used. Every later call returns the same instance,
            // whatever context it passes.
            sInstance = new EncodeConfigPreferences(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Empty until a config has been stored. */
    public String getConfigJson() {
        return mSharedPreferences.getString(KEY_CONFIG_JSON, "");
    }

    public void setConfigJson(String json) {
        // apply writes to disk in the background, but a getConfigJson right after still returns
        // the new value from memory.
        mSharedPreferences.edit().putString(KEY_CONFIG_JSON, json).apply();
    }
}
