/*
 * Singleton over the private preference file mv_show_hint that counts, per caller-chosen key, how
 * many times a hint on the MV page has been shown. saveMVShowHint raises the count by one, and
 * getMVShowHint reports whether the count is still below three. A caller checks with the getter
 * before showing the hint and saves after showing it.
 */
package com.valtalix.android.kinder.camera.manager.data.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：确定在 MV 页面是否需要显示提示，按 key 记录显示次数，少于 3 次时显示
 */
public class MVShowHintPreference{

    private static final int COUNT_SHOW_HTNT = 3;

    private static final String SP_NAME = "mv_show_hint";

    /**
     * SharedPreferences
     */
    private SharedPreferences mSharedPreferences;

    /**
     * SharePreference Config单例模式
     */
    private static MVShowHintPreference sMVShowHintPreference;

    private MVShowHintPreference(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static MVShowHintPreference getInstance(Context context) {
        if (null == sMVShowHintPreference) {
            synchronized (SharedPreferencesDataRepos.class) {
                if (null == sMVShowHintPreference) {
                    sMVShowHintPreference = new MVShowHintPreference(context);
                }
            }
        }

        return sMVShowHintPreference;
    }

    /**
     * Reads the count, adds one and writes it back. A missing key starts at 0, so the first call
     * stores 1.
     */
    public void saveMVShowHint(String key) {
        int showCount = mSharedPreferences.getInt(key, 0);
        showCount++;
        mSharedPreferences.edit().putInt(key, showCount).apply();
    }


    /**
     * Example: counts 0, 1 and 2 return true; after the third save the count is 3, the method
     * returns false, and the hint is no longer shown.
     */
    public boolean getMVShowHint(String key) {
        int showCount = mSharedPreferences.getInt(key, 0);
        return showCount < COUNT_SHOW_HTNT;
    }

}
