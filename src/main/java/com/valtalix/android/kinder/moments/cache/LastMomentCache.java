/*
 * Remembers, per user id, the id of the last moment seen, so callers can tell when a newer one
 * arrives. One shared instance keeps an in-memory map in front of private shared preferences.
 * isChanged loads a user's stored id into the map on first use and compares against it, and
 * saveLastMoment updates both the map and preferences. clear empties only the map, so the next
 * check reloads from preferences.
 */
package com.valtalix.android.kinder.moments.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velbeno.preferences.PreferencesHelper;
import com.valtalix.android.kinder.KwaiApp;

import java.util.HashMap;

public class LastMomentCache {
    private SharedPreferences preferences;
    private HashMap<String, String> momentCache = new HashMap<>(20);

    private LastMomentCache() {
        preferences = PreferencesHelper.getPreferences(KwaiApp.getAppContext(), "moment_shared", Context.MODE_PRIVATE);
    }

    public static LastMomentCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false if either id is empty. A user with nothing stored compares against "", so any
     * non-empty id counts as changed; with "a" stored, passing "b" gives true.
     */
    public boolean isChanged(String userId, String lastMomentId) {
        boolean result = false;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(lastMomentId)) {
            String cacheId;
            if (!momentCache.containsKey(userId)) {
                cacheId = preferences.getString("last_moment_" + userId, "");
                momentCache.put(userId, cacheId);
            } else {
                cacheId = momentCache.get(userId);
            }
            result = !TextUtils.equals(lastMomentId, cacheId);
        }
        return result;
    }

    public void saveLastMoment(String userId, String lastMomentId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(lastMomentId)) {
            // An id equal to the cached one is skipped, which avoids a redundant preferences
            // write.
            if (TextUtils.equals(momentCache.get(userId), lastMomentId)) {
                return;
            }
            momentCache.put(userId, lastMomentId);
            preferences.edit().putString("last_moment_" + userId, lastMomentId).apply();
        }
    }

    public void clear() {
        momentCache.clear();
    }

    /**
     * Holder idiom: the singleton is built when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static LastMomentCache instance = new LastMomentCache();
    }
}
