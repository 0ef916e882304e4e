/*
 * Thin helpers over SharedPreferences. getPreferences opens any named file with the given mode.
 * Every method ending in 2 instead reads or writes one fixed preferences file in private mode, so
 * callers share that single file and tell their values apart only by key.
 */
package com.kwai.chat.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SpUtils
 *
 */

public class SpUtils {

    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    /**
     * 注意：Android系统会保留所有通过getSharedPreferences读取过的SharedPreferences对象，
     * 使用不同的sp名称，会导致内存中存在大量的SharedPreferences对象，所以这里统一使用倒一个Preferences文件
     */

    public static String getString2(Context context, String key, String defValue) {
        // Returns defValue when the key has never been written.
        SharedPreferences sPreferences = context.getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE);
        return sPreferences.getString(key, defValue);
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences sPreferences = context.getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // call does not wait for storage.
        sPreferences.edit().putString(key, value).apply();
    }

    public static int getInt2(Context context, String key, int defValue) {
        SharedPreferences sPreferences = context.getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE);
        // If a string was stored under the same key, getInt throws ClassCastException instead of
        // returning defValue.
        return sPreferences.getInt(key, defValue);
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences sPreferences = context.getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE);
        sPreferences.edit().putInt(key, value).apply();
    }
}
