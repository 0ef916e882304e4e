/*
 * Holds one Gson with default settings for the whole app to share.
 */
package com.valtalix.android.kinder.utils;

import com.google.gson.Gson;

/**
 * The app's shared Gson.
 */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
