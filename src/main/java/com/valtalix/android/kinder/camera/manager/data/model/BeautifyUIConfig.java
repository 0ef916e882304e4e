/*
 * Holds the integer slider positions of the beauty panel (soften, bright, enlargeEye, thinFace,
 * jaw) with their field defaults. One static instance is shared: it is loaded from CacheManager on
 * first access and written back under CACHE_KEY.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.storage.cache.CacheManager;

import java.io.Serializable;

/**
 * 描述: 美颜调节面板UI控件相关配置
 */
public class BeautifyUIConfig implements Serializable {

    @SerializedName(value = "soften")
    public int soften = 70;   //磨皮

    @SerializedName(value = "bright")
    public int bright = 40;   //亮度

    @SerializedName(value = "enlargeEye")
    public int enlargeEye = 30;   //大眼

    @SerializedName(value = "thinFace")
    public int thinFace = 73;   //瘦脸

    @SerializedName(value = "jaw")
    public int jaw = 0;   //下颌

    private static final long CACHE_EXPIRED_DURATION = 1827387392L;
    public static final String CACHE_KEY = "beautify_ui_config";//美颜参数Ui配置缓存

    public static transient BeautifyUIConfig mCurrentBeautifyUIConfig;

    /**
     * Returns the cached instance, reading it from CacheManager only on the first call and
     * creating one with field defaults if nothing is stored, so the result is never null.
     */
    @NonNull
    public static BeautifyUIConfig getmCurrentBeautifyUIConfig() {
        if (mCurrentBeautifyUIConfig == null) {
            mCurrentBeautifyUIConfig = CacheManager.getInstance().get(CACHE_KEY, BeautifyUIConfig.class);

            if (mCurrentBeautifyUIConfig == null) {
                mCurrentBeautifyUIConfig = new BeautifyUIConfig();
            }
        }

        return mCurrentBeautifyUIConfig;
    }

    /**
     * Saves the static instance as it stands; call getmCurrentBeautifyUIConfig first, since before
     * that the field is still null.
     */
    public static void saveBeautifyConfig() {
        BeautifyUIConfig.saveBeautifyConfig(mCurrentBeautifyUIConfig);
    }

    public static void saveBeautifyConfig(BeautifyUIConfig beautifyConfig) {
        CacheManager.getInstance().put(CACHE_KEY, beautifyConfig, BeautifyUIConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

}
