/*
 * Stores app settings in a private SharedPreferences file named "setting_shared" and exposes them
 * through one lazily created instance. Some boolean settings are wrapped in BooleanPreference
 * objects built in the constructor. Other values are read directly, and several are cached in
 * fields after their first read so later reads skip the store. Writes use apply, so each in-memory
 * cache changes at once while the store is written in the background. The roam city list and the
 * location change time use keys suffixed with the current user's id, so each account keeps its own
 * values.
 */
package com.valtalix.android.kinder.setting.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.storage.preference.BooleanPreference;
import com.velbeno.preferences.PreferenceHelper;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.List;

public class SettingPreferences {

    /**
     * Caches tip-shown state under the decimal string of the tip key's hashCode, the same string
     * used as the preference key, so two keys with equal hashCode share one flag.
     */
    private HashMap<String, Boolean> tipFlags = new HashMap<>(5);
    private SharedPreferences preferences;

    /**
     * The holder class is initialised only when getInstance first reads it, and JVM class
     * initialisation creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static SettingPreferences instance = new SettingPreferences();
    }

    private SettingPreferences() {
        // The flag objects are built after preferences is assigned because each one is given this
        // store.
        preferences = PreferenceHelper.getSharedPreferences(KwaiApp.getAppContext(), "setting_shared", Context.MODE_PRIVATE);
        // 我的界面是否有小红点
        mineRedDotFlag = new BooleanPreference("mine_red_dot", false, preferences);
        liveFloatFlag = new BooleanPreference("liveFloat", true, preferences);
        rootFlag = new BooleanPreference("root_flag", false, preferences);
        saveLocationAlertFlag = new BooleanPreference("save_location_alert_", true, preferences);
        springUserFlag = new BooleanPreference("spring_user", false, preferences);
        showNewSpringFlag = new BooleanPreference("show_new_spring", false, preferences);
    }

    public static SettingPreferences getInstance() {
        return SettingPreferences.SingletonHolder.instance;
    }

    /**
     * Resets only the live-float and save-location-alert flags; the other flags keep their stored
     * values.
     */
    public void resetFlags() {
        liveFloatFlag.reset();
        saveLocationAlertFlag.reset();
    }

    private Integer statusBarHeightCache;

    public int getStatusBarHeight() {
        // A stored 0 means no height was saved, so each call then falls back to measuring through
        // DisplayUtils; that measured value is not cached.
        if (statusBarHeightCache == null) {
            statusBarHeightCache = preferences.getInt("status_bar_height", 0);
        }

        return (statusBarHeightCache == 0) ? DisplayUtils.getStatusBarHeight(KwaiApp.getAppContext()) : statusBarHeightCache;
    }

    public void setStatusBarHeight(int height) {
        // Loads the cache first so the comparison below is against the stored value; a write
        // happens only when the height changes, and saving 0 makes the getter measure again.
        if (statusBarHeightCache == null) {
            statusBarHeightCache = preferences.getInt("status_bar_height", 0);
        }

        if (height != statusBarHeightCache) {
            statusBarHeightCache = height;
            preferences.edit()
                    .putInt("status_bar_height", statusBarHeightCache)
                    .apply();
        }
    }

    public int getCardHeight() {
        return preferences.getInt("card_height", 0);
    }

    public void setCardHeight(int cardHeight) {
        preferences.edit().putInt("card_height", cardHeight).apply();
    }

    public boolean isTipShown(String key) {
        boolean result = false;
        // A key that StringUtils reports as empty returns false without touching the store or the
        // cache.
        if (!StringUtils.isEmpty(key)) {
            String keyHash = String.valueOf(key.hashCode());
            if (!tipFlags.containsKey(keyHash)) {
                result = preferences.getBoolean(keyHash, false);
                tipFlags.put(keyHash, result);
            } else {
                result = tipFlags.get(keyHash);
            }
        }
        return result;
    }

    public void markTipShown(String key) {
        if (!StringUtils.isEmpty(key)) {
            String keyHash = String.valueOf(key.hashCode());
            // Writes only when the cache does not already hold true, so repeated calls for one tip
            // cost a single write.
            if (!tipFlags.containsKey(keyHash) || !tipFlags.get(keyHash)) {
                tipFlags.put(keyHash, true);
                preferences.edit().putBoolean(keyHash, true).apply();
            }
        }
    }

    private BooleanPreference mineRedDotFlag;

    public boolean isMineRedDotShown() {
        return mineRedDotFlag.get();
    }

    public void markMineRedDotShown() {
        mineRedDotFlag.set(true);
    }


    private BooleanPreference liveFloatFlag;

    public void setLiveFloatEnabled(boolean enabled) {
        liveFloatFlag.set(enabled);
    }

    public boolean isLiveFloatEnabled() {
        return liveFloatFlag.get();
    }


    public BooleanPreference rootFlag;

    public BooleanPreference saveLocationAlertFlag;

    public void setSaveLocationAlertEnabled(boolean enabled) {
        saveLocationAlertFlag.set(enabled);
    }

    public boolean isSaveLocationAlertEnabled() {
        return saveLocationAlertFlag.get();
    }


    private String imeiCache;

    public String getImei() {
        if (imeiCache == null) {
            imeiCache = preferences.getString("imei", "");
        }

        return imeiCache;
    }

    public void setImei(String imei) {
        // An empty id is ignored, so a saved value cannot be cleared here; if getImei was never
        // called the cache is null and the value is written even when it matches the store.
        if (!StringUtils.isEmpty(imei) && !StringUtils.isEqual(imei, imeiCache)) {
            imeiCache = imei;
            preferences.edit().putString("imei", imeiCache).apply();
        }
    }


    public void saveRoamCityList(List<RoamCityInfo> cityList) {
        preferences.edit().putString("roam_city_list" + KwaiApp.ME.getId(),
                new Gson().toJson(cityList)).apply();
    }

    public List<RoamCityInfo> getRoamCityList() {
        // Returns null rather than an empty list when nothing is stored for this user.
        String cityListJson = preferences.getString("roam_city_list" + KwaiApp.ME.getId(), "");

        if (!StringUtils.isEmpty(cityListJson)) {
            return new Gson().fromJson(cityListJson, new TypeToken<List<RoamCityInfo>>() {
            }.getType());
        } else {
            return null;
        }
    }

    public void setChangeLocationTime(long changeLocationTime) {
        preferences.edit().putLong("change_location_time" + KwaiApp.ME.getId(), changeLocationTime).apply();
    }

    public long getChangeLocationTime() {
        return preferences.getLong("change_location_time" + KwaiApp.ME.getId(), 0L);
    }

    public boolean isLocationChangeDue() {
        long changeTime = getChangeLocationTime();
        // Returns false when no time was ever saved; otherwise true once 86,400,000 ms (24 hours)
        // have passed, e.g. a time saved 25 hours ago gives true.
        if (changeTime == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - changeTime >= (24 * 60 * 60 * 1000);
        }
    }

    public BooleanPreference springUserFlag;
    private String springUidCache;
    private Integer springShowSrcCache;

    public boolean isSpringUser() {
        if (springUidCache == null) {
            springUidCache = preferences.getString("spring_uid", "");
        }

        String uid = KwaiApp.ME.getId();
        // True only for a non-empty current id equal to the id saved by markSpringUser.
        return !StringUtils.isEmpty(uid) && StringUtils.isEqual(uid, springUidCache);
    }

    public void markSpringUser() {
        String uid = KwaiApp.ME.getId();
        // Compares against the cache without loading it first, so before any isSpringUser call the
        // id is always written.
        if (!StringUtils.isEmpty(uid) && !StringUtils.isEqual(uid, springUidCache)) {
            springUidCache = uid;
            preferences.edit().putString("spring_uid", springUidCache).apply();
        }
    }

    public boolean shouldShowSpring(int source) {
        boolean shouldShow = true;

        if (springShowSrcCache == null) {
            // -1 means nothing recorded, 1 means source 0 was seen, 10 means source 1 was seen, 11
            // means both.
            springShowSrcCache = preferences.getInt("spring_show_src", -1);
        }

        // Source 100 needs both, -1 needs any, 0 or 1 needs that one, and any other source gives
        // false; with a cache of 10, source 0 gives false while 1 and -1 give true.
        if (source == 100) {
            shouldShow = springShowSrcCache == 11;
        } else {
            if (source == -1) {
                shouldShow = springShowSrcCache > 0;
            } else {
                if (source == 0) {
                    shouldShow = springShowSrcCache == 1 || springShowSrcCache == 11;

                } else if (source == 1) {
                    shouldShow = springShowSrcCache == 10 || springShowSrcCache == 11;

                } else {
                    shouldShow = false;
                }
            }
        }

        return shouldShow;
    }

    // The cached value becomes 1 or 10 after one source was seen, and 11 once both were.
    public void updateSpringShowSource(int source) {
        if (springShowSrcCache == null) {
            springShowSrcCache = preferences.getInt("spring_show_src", -1);
        }

        // Once 11 the value is final and nothing is written; any other source leaves the value
        // unchanged but still writes it, e.g. -1 becomes 10 after source 1, then 11 after source
        // 0.
        if (springShowSrcCache != 11) {
            if (source == 0) {
                springShowSrcCache = springShowSrcCache == 10 ? 11 : 1;
            }

            if (source == 1) {
                springShowSrcCache = springShowSrcCache == 1 ? 11 : 10;
            }

            preferences.edit().putInt("spring_show_src", springShowSrcCache).apply();
        }
    }

    public BooleanPreference showNewSpringFlag;
}
