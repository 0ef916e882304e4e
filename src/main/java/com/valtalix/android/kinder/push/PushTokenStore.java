/*
 * Keeps the per-vendor push tokens and the registration bookkeeping in a private preferences file,
 * mirroring each value in a field so later reads skip the preferences. Tokens are loaded eagerly
 * when the singleton is built. The refresh flag and the register counter are read lazily on first
 * use and then cached. toJsonArray turns the non-empty tokens into provider/value objects, and
 * reset clears the bookkeeping without touching the tokens.
 */
package com.valtalix.android.kinder.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.preferences.PreferencesHelper;
import com.velbeno.utility.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushTokenStore {

    private final boolean enabled;

    private SharedPreferences prefs;
    private String getuiToken;
    private String xiaomiToken;
    private String huaweiToken;
    private String oppoToken;
    private String vivoToken;
    /**
     * Null means the value has not been read from preferences yet. reset sets both fields back to
     * null, so the next read reloads the newly written values.
     */
    private Integer registerTimesCache;
    private Boolean refreshedCache;

    private PushTokenStore() {
        enabled = false;
        prefs = PreferencesHelper.getSharedPreferences(KwaiApp.getAppContext(), "push_shared", Context.MODE_PRIVATE);
        getuiToken = prefs.getString("GETUI", "");
        xiaomiToken = prefs.getString("XIAOMI", "");
        huaweiToken = prefs.getString("HUAWEI", "");
        oppoToken = prefs.getString("OPPO", "");
        vivoToken = prefs.getString("VIVO", "");
    }

    public static PushTokenStore getInstance() {
        return InstanceHolder.instance;
    }

    public void saveToken(PushChannel channel, String token) {
        // A null token is stored as an empty string, which toJsonArray leaves out, so saving null
        // clears that channel's token.
        if (token == null) {
            token = "";
        }
        if (channel == PushChannel.GETUI) {
        }
        if (channel == PushChannel.XIAOMI) {
            xiaomiToken = token;
            prefs.edit().putString("XIAOMI", token).apply();
        }
        if (channel == PushChannel.HUAWEI) {
            huaweiToken = token;
            prefs.edit().putString("HUAWEI", token).apply();
        }
        if (channel == PushChannel.OPPO) {
            oppoToken = token;
            prefs.edit().putString("OPPO", token).apply();
        }
        if (channel == PushChannel.VIVO) {
            vivoToken = token;
            prefs.edit().putString("VIVO", token).apply();
        }
    }

    /**
     * Builds one object per non-empty token, with the channel's type as the provider. A JSON error
     * stops the building, and whatever was added so far is returned.
     */
    public JSONArray toJsonArray() {
        JSONArray ja = new JSONArray();
        try {
            if (!StringUtils.isEmpty(getuiToken)) {
            }
            if (!StringUtils.isEmpty(xiaomiToken)) {
                JSONObject jo = new JSONObject();
                jo.put("provider", PushChannel.XIAOMI.mType);
                jo.put("value", xiaomiToken);
                ja.put(jo);
            }
            if (!StringUtils.isEmpty(huaweiToken)) {
                JSONObject jo = new JSONObject();
                jo.put("provider", PushChannel.HUAWEI.mType);
                jo.put("value", huaweiToken);
                ja.put(jo);
            }
            if (!StringUtils.isEmpty(oppoToken)) {
                JSONObject jo = new JSONObject();
                jo.put("provider", PushChannel.OPPO.mType);
                jo.put("value", oppoToken);
                ja.put(jo);
            }
            if (!StringUtils.isEmpty(vivoToken)) {
                JSONObject jo = new JSONObject();
                jo.put("provider", PushChannel.VIVO.mType);
                jo.put("value", vivoToken);
                ja.put(jo);
            }
        } catch (Exception e) {
            // ignore
        }
        return ja;
    }

    public void reset() {
        refreshedCache = null;
        registerTimesCache = null;
        prefs.edit()
                .putBoolean("has_refresh", false)
                .putInt("register_times", 0)
                .apply();
    }

    public boolean hasRefreshed() {
        if (refreshedCache == null) {
            refreshedCache = prefs.getBoolean("has_refresh", false);
        }
        return refreshedCache;
    }

    public void markRefreshed() {
        // Writes only when the cached flag is not already true, so later calls skip a repeat
        // preferences write.
        if (refreshedCache == null || !refreshedCache) {
            refreshedCache = true;
            prefs.edit().putBoolean("has_refresh", true).apply();
        }
    }

    public boolean shouldRegister() {
        if (registerTimesCache == null) {
            registerTimesCache = prefs.getInt("register_times", 0);
        }
        // Allows three registrations: counts 0, 1 and 2 return true. After the third
        // incrementRegisterTimes, the stored 3 makes this false until reset.
        return registerTimesCache < 3;
    }

    public void incrementRegisterTimes() {
        if (registerTimesCache == null) {
            registerTimesCache = prefs.getInt("register_times", 0);
        }
        registerTimesCache += 1;
        // apply writes asynchronously, so callers see the new count at once through the cache.
        prefs.edit().putInt("register_times", registerTimesCache).apply();
    }

    /**
     * The holder class creates the store on the first getInstance call, and class initialization
     * makes that creation happen only once across threads.
     */
    private static class InstanceHolder {
        private static PushTokenStore instance = new PushTokenStore();
    }
}
