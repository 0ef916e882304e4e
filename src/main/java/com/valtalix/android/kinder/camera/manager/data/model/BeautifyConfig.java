/*
 * Holds the committed beauty intensities (beautify and soften) plus a pair of temp values that the
 * adjustment panel edits. One shared instance lives in a static field and is persisted through
 * CacheManager under CACHE_KEY. getBeautifyConfig loads that instance once, falling back to
 * defaults; UI code changes the temp values through the setters, and commitBeautifyData copies
 * them into the committed fields and saves only when something changed. @SerializedName fixes the
 * JSON key names Gson uses for each field.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.storage.cache.CacheManager;

import java.io.Serializable;

/**
 * 描述:美颜相关配置
 */
public class BeautifyConfig implements Serializable {

    @SerializedName(value = "softenIntensity")
    private float mSoftenIntensity;

    @SerializedName(value = "beatifyIntensity")
    private float mBeatifyIntensity;

    @SerializedName(value = "tempBeatify")
    private float mTempBeatify;
    @SerializedName(value = "tempSoften")
    private float mTempSoften;

    /**
     * Added to the current time to form the absolute expiry passed to CacheManager.put on each
     * save.
     */
    private static final long CACHE_EXPIRED_DURATION = 1827387392L;
    public static final String CACHE_KEY = "beautify_config";//美颜参数配置缓存

    /**
     * Filled lazily by getBeautifyConfig; once set, every later call returns this same instance,
     * so temp edits made through it are what commitBeautifyData compares.
     */
    public static transient BeautifyConfig mCurrentBeautifyConfig;

    public static boolean commitBeautifyData() {
        BeautifyConfig beautifyConfig = BeautifyConfig.getBeautifyConfig();

        // Floats are compared exactly: e.g. committed beautify 0.52 with temp 0.6 differs, so both
        // temp values are copied over, the config is saved and true is returned; if both temps
        // still equal the committed values, nothing is written and false is returned.
        boolean isModifyBeatify = (beautifyConfig.mBeatifyIntensity != beautifyConfig.mTempBeatify ||
                beautifyConfig.mSoftenIntensity != beautifyConfig.mTempSoften) ? true : false;
        boolean isModify = isModifyBeatify ? true : false;

        if (isModify) {
            beautifyConfig.mBeatifyIntensity = beautifyConfig.mTempBeatify;
            beautifyConfig.mSoftenIntensity = beautifyConfig.mTempSoften;
            BeautifyConfig.saveBeautifyConfig(beautifyConfig);
        }

        return isModify;

    }

    public static BeautifyConfig getBeautifyConfig() {
        if (mCurrentBeautifyConfig == null) {
            mCurrentBeautifyConfig = CacheManager.getInstance().get(CACHE_KEY, BeautifyConfig.class);

            if (mCurrentBeautifyConfig == null) {
                mCurrentBeautifyConfig = new BeautifyConfig();
            }
        }

        return mCurrentBeautifyConfig;
    }

    public static void saveBeautifyConfig(BeautifyConfig beautifyConfig) {
        CacheManager.getInstance().put(CACHE_KEY, beautifyConfig, BeautifyConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

    /**
     * init must run before initConfig, because initConfig copies the just-set defaults into the
     * temp fields; a fresh config therefore has temps equal to its committed values (0.52 and
     * 0.76) and commits as unchanged.
     */
    public BeautifyConfig() {
        init();
        initConfig();
    }

    public void init() {
        mBeatifyIntensity = 0.52f;
        mSoftenIntensity = 0.76f;
    }

    public void initConfig() {
        mTempBeatify = mBeatifyIntensity;
        mTempSoften = mSoftenIntensity;
    }

    public float getBeatifyIntensity() {
        return mBeatifyIntensity;
    }

    public float getSoftenIntensity() {
        return mSoftenIntensity;
    }

    public float getTempBeatify() {
        return mTempBeatify;
    }

    public void setTempBeatify(float tempBeatify) {
        this.mTempBeatify = tempBeatify;
    }


    public float getTempSoften() {
        return mTempSoften;
    }

    public void setTempSoften(float tempSoften) {
        this.mTempSoften = tempSoften;
    }


}
