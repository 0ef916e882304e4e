/*
 * Keeps app-wide settings in the private setting_shared preferences file behind one lazily created
 * instance. The constructor creates BooleanPreference wrappers for the on/off switches. Status-bar
 * height, flags, IMEI and song search are also kept in memory, so repeat reads skip the file.
 * Several keys append KwaiApp.ME's id, which gives each user separate roam cities, location time
 * and song search. Writes use apply(), so each change is visible at once through the same
 * preferences object while the disk write happens later.
 */
package com.valtalix.android.kinder.setting.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.song.SongStore;
import com.valtalix.android.kinder.storage.preference.BooleanPreference;
import com.velbeno.preferences.PreferencesHelper;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.List;

public class SettingCache {

  /**
   * Keys are the decimal hashCode of the caller's key; once an entry is cached, later reads skip
   * the preferences.
   */
  private HashMap<String, Boolean> flagCache = new HashMap<>(5);
  private SharedPreferences preferences;
  private Integer statusBarHeight;
  private BooleanPreference mineRedDotPref, liveFloatPref;
  public BooleanPreference
      rootFlag, saveLocationAlert, privacyAgreementAlert, springUser,
      showNewSpring, imSound, pushSound, pushVibrate;
  private String imei;
  private String songSearch;

  /**
   * With the holder idiom, the instance is built the first time getInstance touches this class,
   * and class initialization makes that happen once even across threads.
   */
  private static class SingletonHolder {
    private static SettingCache instance = new SettingCache();
  }

  private SettingCache() {
    preferences = PreferencesHelper.getPreferences(KwaiApp.getAppContext(), "setting_shared", Context.MODE_PRIVATE);
    mineRedDotPref = new BooleanPreference("mine_red_dot", false, preferences);
    liveFloatPref = new BooleanPreference("liveFloat", true, preferences);
    rootFlag = new BooleanPreference("root_flag", false, preferences);
    saveLocationAlert = new BooleanPreference("save_location_alert_", true, preferences);
    privacyAgreementAlert = new BooleanPreference("privacy_agreement_alert_", false, preferences);
    springUser = new BooleanPreference("spring_user", false, preferences);
    showNewSpring = new BooleanPreference("show_new_spring", false, preferences);
    imSound = new BooleanPreference("im_sound", false, preferences);
    pushSound = new BooleanPreference("push_sound", false, preferences);
    pushVibrate = new BooleanPreference("push_vibrate", false, preferences);
  }

  public static SettingCache getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * 重置直播浮窗、位置提示和歌曲搜索缓存
   */
  public void reset() {
    // Only the in-memory songSearch is dropped, not the stored value, so the next getSongSearch
    // re-reads it from the file under the current user's id.
    liveFloatPref.clear();
    saveLocationAlert.clear();
    songSearch = null;
    SongStore.getInstance().reset();
  }

  public int getStatusBarHeight() {
    // Zero, whether stored or the default, means unknown; the height is then measured through
    // ScreenUtils on every call and not cached.
    if (statusBarHeight == null) {
      statusBarHeight = preferences.getInt("status_bar_height", 0);
    }
    return statusBarHeight == 0 ? ScreenUtils.getStatusBarHeight(KwaiApp.getAppContext()) : statusBarHeight;
  }

  public void setStatusBarHeight(int statusBarHeight) {
    // Loads the stored value first so the comparison is against what is on disk; e.g. stored 0 and
    // set 72 writes, and a second 72 does not.
    if (this.statusBarHeight == null) {
      this.statusBarHeight = preferences.getInt("status_bar_height", 0);
    }
    if (statusBarHeight != this.statusBarHeight) {
      this.statusBarHeight = statusBarHeight;
      preferences.edit().putInt("status_bar_height", this.statusBarHeight).apply();
    }
  }

  public int getCardHeight() {
    return preferences.getInt("card_height", 0);
  }

  public void setCardHeight(int cardHeight) {
    preferences.edit().putInt("card_height", cardHeight).apply();
  }

  public boolean getFlag(String key) {
    boolean result = false;
    if (!StringUtils.isEmpty((CharSequence) key)) {
      // Empty or null keys return false; for "abc" the stored key is "96354", which is read once
      // and then served from flagCache.
      String flag = String.valueOf(key.hashCode());
      if (!flagCache.containsKey(flag)) {
        result = preferences.getBoolean(flag, false);
        flagCache.put(flag, result);
      } else {
        result = flagCache.get(flag);
      }
    }
    return result;
  }

  public void setFlag(String key) {
    if (!StringUtils.isEmpty((CharSequence) key)) {
      String flag = String.valueOf(key.hashCode());
      // Flags can only become true here, and the file is written only when memory doesn't already
      // say true.
      if (!flagCache.containsKey(flag) || !flagCache.get(flag)) {
        flagCache.put(flag, true);
        preferences.edit().putBoolean(flag, true).apply();
      }
    }
  }

  public boolean isMineRedDotVisible() {
    // The preference records that the dot was dismissed, so visible is its negation, and the dot
    // shows while nothing is stored.
    return !mineRedDotPref.get();
  }

  public void dismissMineRedDot() {
    mineRedDotPref.set(true);
  }

  public void setLiveFloatEnabled(boolean enabled) {
    liveFloatPref.set(enabled);
  }

  public boolean isLiveFloatEnabled() {
    return liveFloatPref.get();
  }

  public void setSaveLocationAlert(boolean alert) {
    saveLocationAlert.set(alert);
  }

  public boolean isSaveLocationAlert() {
    return saveLocationAlert.get();
  }

  public void setPrivacyAgreementAlert(boolean alert) {
    privacyAgreementAlert.set(alert);
  }

  public boolean isPrivacyAgreementAlert() {
    return privacyAgreementAlert.get();
  }

  public String getImei() {
    // Read once and then cached; with nothing stored it returns an empty string, not null.
    if (imei == null) {
      imei = preferences.getString("imei", "");
    }
    return imei;
  }

  public void setImei(String imei) {
    // Empty and unchanged values are ignored; if getImei was never called, this.imei is null, so
    // any non-empty value gets written.
    if (!StringUtils.isEmpty((CharSequence) imei) && !StringUtils.equals((CharSequence) imei, (CharSequence) this.imei)) {
      this.imei = imei;
      preferences.edit().putString("imei", this.imei).apply();
    }
  }

  public void setRoamCityList(List<RoamCityInfo> cities) {
    preferences.edit().putString("roam_city_list" + KwaiApp.ME.getId(), new Gson().toJson(cities)).apply();
  }

  public List<RoamCityInfo> getRoamCityList() {
    String json = preferences.getString("roam_city_list" + KwaiApp.ME.getId(), "");
    List<RoamCityInfo> list = null;
    // Returns null, not an empty list, when no JSON is stored for the current user.
    if (!StringUtils.isEmpty((CharSequence) json)) {
      list = new Gson().fromJson(json, new TypeToken<List<RoamCityInfo>>() {
      }.getType());
    }
    return list;
  }

  public void setLocationChangeTime(long time) {
    preferences.edit().putLong("change_location_time" + KwaiApp.ME.getId(), time).apply();
  }

  public long getLocationChangeTime() {
    return preferences.getLong("change_location_time" + KwaiApp.ME.getId(), 0);
  }

  /**
   * 是否间隔24h才能切换位置
   */
  public boolean isLocationChangeExpired() {
    long lastChange = getLocationChangeTime();
    // A time never set (0) gives false; otherwise the result is true once 86,400,000 ms have
    // passed, e.g. 25 hours since the last change gives true and 23 hours gives false.
    return lastChange != 0 && System.currentTimeMillis() - lastChange >= 24 * 60 * 60 * 1000;
  }

  public String getSongSearch() {
    // The cached copy isn't tied to a user id, so after the user changes it stays until reset
    // clears it.
    if (songSearch == null) {
      songSearch = preferences.getString("song_search_" + KwaiApp.ME.getId(), "");
    }
    return songSearch;
  }

  public void setSongSearch(String songSearch) {
    // Writes only when the text differs from the cached copy.
    if (!StringUtils.equals((CharSequence) songSearch, (CharSequence) this.songSearch)) {
      this.songSearch = songSearch;
      preferences.edit().putString("song_search_" + KwaiApp.ME.getId(), this.songSearch).apply();
    }
  }
}
