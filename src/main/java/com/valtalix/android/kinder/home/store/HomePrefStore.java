/*
 * Keeps per-user home-screen state in a private shared-preferences file, with each key suffixed by
 * the current user's id. One lazily created instance owns the preferences, and its inner PrefFlag
 * objects cache booleans read from them until clearFlags drops those caches. Failed action
 * requests are saved as JSON only while a user is logged in. The message-tip mode and time are
 * loaded by shouldShowMsgTip before increaseTipMode can advance them.
 */
package com.valtalix.android.kinder.home.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.request.ActionRequest;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.notification.NotificationSettings;
import com.velbeno.preferences.PreferenceFactory;

import java.util.List;

public class HomePrefStore {
    private SharedPreferences prefs;
    /**
     * Stays null until shouldShowMsgTip first loads it, and increaseTipMode does nothing while it
     * is null.
     */
    private Integer tipMode;
    private long tipTime;

    public PrefFlag actionFlags = new PrefFlag("h_action_");
    public PrefFlag videoFlags = new PrefFlag("h_video_");
    public PrefFlag scrollFlags = new PrefFlag("h_scroll_");
    public PrefFlag likeAlertFlags = new PrefFlag("h_like_alert_");
    public PrefFlag unlikeAlertFlags = new PrefFlag("h_unlike_alert_");

    private HomePrefStore() {
        prefs = PreferenceFactory.get(KwaiApp.getAppContext(), "home_shared", Context.MODE_PRIVATE);
    }

    private static class SingletonHolder {
        private static HomePrefStore instance = new HomePrefStore();
    }

    public static HomePrefStore getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only clears the in-memory caches, so the next getFlag rereads storage under the current user
     * id; stored values are kept.
     */
    public void clearFlags() {
        videoFlags.reset();
        scrollFlags.reset();
        likeAlertFlags.reset();
        unlikeAlertFlags.reset();
        actionFlags.reset();
        NotificationSettings.getInstance().reset();
    }

    public void saveFailedActions(List<ActionRequest> items) {
        if (KwaiApp.ME.isLogin()) {
            prefs.edit().putString("h_act_fail_" + KwaiApp.ME.getId(), GsonHolder.modelGson.toJson(items)).apply();
        }
    }

    public List<ActionRequest> loadFailedActions() {
        // Returns null when logged out; a missing key hands an empty string to fromJsonArray.
        return !KwaiApp.ME.isLogin() ? null : ActionRequest.fromJsonArray(prefs.getString("h_act_fail_" + KwaiApp.ME.getId(), ""));
    }

    // message tab icon的消息气泡展示规则
    public boolean shouldShowMsgTip() {
        if (tipMode == null) {
            tipMode = prefs.getInt("msg_tip_mode_" + KwaiApp.ME.getId(), 0);
            tipTime = prefs.getLong("msg_tip_time_" + KwaiApp.ME.getId(), 0);
        }
        long now = System.currentTimeMillis();
        long diff = now - tipTime;
        // 259200000 ms is 3 days, 604800000 is 7 and 1209600000 is 14; with tipMode 1 shown 80
        // hours ago, diff is 288000000, so this returns true. A tipTime of 0 makes the first check
        // pass.
        if ((tipMode <= 1 && diff >= 259200000)) { // 默认或展示1次后，间隔3天
            return true;
        } else if (tipMode == 2 && diff >= 604800000) { // 展示2次，间隔一周
            return true;
        } else if (tipMode > 2 && diff >= 1209600000) { // 展示3次，间隔2周
            return true;
        }
        return false;
    }

    public void increaseTipMode() {
        if (tipMode != null) {
            tipMode++;
            tipTime = System.currentTimeMillis();
            prefs.edit().putInt("msg_tip_mode_" + KwaiApp.ME.getId(), tipMode).apply();
            prefs.edit().putLong("msg_tip_time_" + KwaiApp.ME.getId(), tipTime).apply();
        }
    }

    public class PrefFlag {
        private String keyPrefix;
        private Boolean cachedValue;

        public PrefFlag(String keyPrefix) {
            this.keyPrefix = keyPrefix;
        }

        public void reset() {
            cachedValue = null;
        }

        public boolean getFlag() {
            if (cachedValue == null) {
                cachedValue = prefs.getBoolean(keyPrefix + KwaiApp.ME.getId(), false);
            }
            return cachedValue;
        }

        public void setFlag(boolean value) {
            // Writes only when a value is already cached and differs, so calling before getFlag
            // stores nothing.
            if (cachedValue != null && cachedValue != value) {
                cachedValue = value;
                prefs.edit().putBoolean(keyPrefix + KwaiApp.ME.getId(), cachedValue).apply();
            }
        }
    }

}
