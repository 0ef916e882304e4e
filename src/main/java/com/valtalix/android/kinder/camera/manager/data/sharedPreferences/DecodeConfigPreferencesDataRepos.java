/*
 * Singleton wrapper around the private preference file decode_config. It stores a decode-success
 * flag, two type strings (TVD and CVD) and a CVD cache switch. getInstance builds the instance on
 * first call and returns the same one afterwards, so every caller shares one preference handle.
 * Each getter returns its default when the key was never written. Each setter writes through
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.valtalix.android.kinder.camera.manager.data.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：解码配置文件
 */
public class DecodeConfigPreferencesDataRepos {
    private static final String SP_NAME = "decode_config";
    public static final String KEY_DECODE_RESULT = "decode_result";
    /**
     * The flag is written only by setDecodeConfigResult, which always stores true, so once set it
     * stays true until the file is cleared.
     */
    public static final boolean VALUE_DECODE_RESULT_OK = true;
    public static final boolean VALUE_DECODE_RESULT_UNKOWN = false;

    public static final String KEY_TVD_TYPE = "tvdType";
    public static final String DEFAULT_TVD_TYPE = "mcbb";
    public static final String KEY_CVD_TYPE = "cvdType";
    public static final String DEFAULT_CVD_TYPE = "mcbb";
    public static final String KEY_CVD_CACHE_ON = "cvdCacheOn";
    public static final boolean DEFAULT_CVD_CACHE_ON = true;
    /**
     * SharedPreferences
     */
    private SharedPreferences mSharedPreferences;
    /**
     * SharePreference Config单例模式
     */
    private static DecodeConfigPreferencesDataRepos sDecodeConfigPreferencesDataRepos;

    private DecodeConfigPreferencesDataRepos(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner one stops two
     * threads that both saw null from building two instances. Only the context passed on the first
     * call is ever used.
     */
    public static DecodeConfigPreferencesDataRepos getInstance(Context context) {
        if (sDecodeConfigPreferencesDataRepos == null) {
            synchronized (SharedPreferencesDataRepos.class) {
                if (sDecodeConfigPreferencesDataRepos == null) {
                    sDecodeConfigPreferencesDataRepos = new DecodeConfigPreferencesDataRepos(context);
                }
            }
        }
        return sDecodeConfigPreferencesDataRepos;
    }

    public boolean getDecodeConfigResult() {
        return mSharedPreferences.getBoolean(KEY_DECODE_RESULT, VALUE_DECODE_RESULT_UNKOWN);
    }

    public void setDecodeConfigResult() {
        mSharedPreferences.edit().putBoolean(KEY_DECODE_RESULT, VALUE_DECODE_RESULT_OK).apply();
    }

    /**
     * Returns the default until setTVDType stores another value; passing null to the setter
     * removes the key, so the default comes back.
     */
    public String getTVDType() {
        return mSharedPreferences.getString(KEY_TVD_TYPE, DEFAULT_TVD_TYPE);
    }

    public void setTVDType(String value) {
        mSharedPreferences.edit().putString(KEY_TVD_TYPE, value).apply();
    }

    public String getCVDType() {
        return mSharedPreferences.getString(KEY_CVD_TYPE, DEFAULT_CVD_TYPE);
    }

    public void setCVDType(String value) {
        mSharedPreferences.edit().putString(KEY_CVD_TYPE, value).apply();
    }

    /**
     * Defaults to true, so the cache counts as on until setCVDCacheOn(false) is stored.
     */
    public boolean getCVDCacheOn() {
        return mSharedPreferences.getBoolean(KEY_CVD_CACHE_ON, DEFAULT_CVD_CACHE_ON);
    }

    public void setCVDCacheOn(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_CVD_CACHE_ON, value).apply();
    }

}
