/*
 * Persists push registration state as strings in a private SharedPreferences file. It keeps
 * per-channel provider tokens and last register times as JSON maps, plus the re-register interval,
 * recently seen message ids as a JSON list, and a background flag. Every read and write goes
 * through getStoredValue/putStoredValue. These touch the preferences directly only inside the push
 * process and otherwise hand the key and value to PushProvider's static helpers. Maps and lists
 * are read, changed and written back whole, and PushManager and PushProcessor do these updates on
 * PushManager's work thread. Callers share one instance obtained through getInstance.
 */
package com.velbeno.gifshow.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.push.util.ProcessUtils;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@WorkerThread
public class PushConfigStore {

    /**
     * Captured once so Gson can deserialize the stored JSON with the map's generic key and value
     * types.
     */
    private static final Type lastRegisterTimesType = (new TypeToken<Map<String, Long>>() {
    }).getType();
    private static final Type providerTokensType = (new TypeToken<Map<String, String>>() {
    }).getType();
    private SharedPreferences preferences;
    private static PushConfigStore instance = null;

    /**
     * Lazily creates the single store on the first call; the context passed on later calls is
     * ignored.
     */
    public static PushConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushConfigStore.class) {
                if (instance == null) {
                    instance = new PushConfigStore(context);
                }
            }
        }

        return instance;
    }

    private PushConfigStore(Context context) {
        // File name is the package name plus "_push_config", private to the app.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_push_config", Context.MODE_PRIVATE);
    }

    /**
     * Raw access that bypasses the push-process check made in getStoredValue/putStoredValue.
     */
    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public Map<String, Long> getLastRegisterTimes() {
        // The default "{}" parses to an empty map; the null check below covers a stored "null",
        // which is what Gson writes for a null map.
        String timeStr = this.getStoredValue("last_push_register_time", "{}");
        Map times = (Map) (new Gson()).fromJson(timeStr, lastRegisterTimesType);
        return times == null ? new HashMap() : times;
    }

    public void saveLastRegisterTimes(Map times) {
        String timeStr = (new Gson()).toJson(times);
        this.putStoredValue("last_push_register_time", timeStr);
    }

    public Map<String, String> getProviderTokens() {
        String tokensStr = this.getStoredValue("push_register_provider_tokens", "{}");
        Map tokens = (Map) (new Gson()).fromJson(tokensStr, providerTokensType);
        return tokens == null ? new HashMap() : tokens;
    }

    public void saveProviderTokens(Map tokens) {
        String tokenStr = (new Gson()).toJson(tokens);
        this.putStoredValue("push_register_provider_tokens", tokenStr);
    }

    public long getRegisterInterval() {
        String intervalString = this.getStoredValue("push_register_interval_string", "");
        // No stored value means 1800000 ms, i.e. 30 minutes. Only saveRegisterInterval writes this
        // key, via String.valueOf(long), so a stored value parses as a long.
        return TextUtils.isEmpty(intervalString) ? 1800000L : Long.valueOf(intervalString);
    }

    public void saveRegisterInterval(long intervalString) {
        this.putStoredValue("push_register_interval_string", String.valueOf(intervalString));
    }

    public void updateRegisterInterval(PushRegisterResponse response) {
        // Stores the server's interval as given; PushManager.isRegisterExpired compares it with
        // elapsed milliseconds.
        this.saveRegisterInterval(response.mPushRegisterInterval);
    }

    public List<String> getUniqueIds() {
        List ids;
        String idsStr = this.getStoredValue("push_unique_ids", "");
        // Empty means never saved; malformed JSON is logged and also yields an empty list that
        // callers can add to.
        if (!TextUtils.isEmpty(idsStr)) {
            try {
                ids = (List) (new Gson()).fromJson(idsStr, (new TypeToken<List<String>>() {
                }).getType());
            } catch (JsonSyntaxException exception) {
                exception.printStackTrace();
                ids = new ArrayList();
            }
        } else {
            ids = new ArrayList<>();
        }

        return ids;
    }

    public void saveUniqueIds(List<String> ids) {
        String uniqueIdStr = (new Gson()).toJson(ids);
        this.putStoredValue("push_unique_ids", uniqueIdStr);
    }

    /**
     * The second argument is the default returned when the key is absent. The context comes from
     * PushManager's config, so PushManager.init must have run before any read or write.
     */
    private String getStoredValue(String key, String value) {
        Context context = PushManager.getInstance().getConfig().getContext();
        return ProcessUtils.isPushProcess(context) ? this.preferences.getString(key, value) : PushProvider.getStringValue(context, key, value);
    }

    private void putStoredValue(String key, String value) {
        Context context = PushManager.getInstance().getConfig().getContext();
        if (ProcessUtils.isPushProcess(context)) {
            // commit() writes synchronously, so the value is stored before the caller continues.
            this.preferences.edit().putString(key, value).commit();
        } else {
            PushProvider.putStringValue(context, key, value);
        }
    }

    void setBackground(boolean background) {
        this.putStoredValue("push_is_background", Boolean.toString(background));
    }

    boolean isBackground() {
        // Defaults to true, so the app counts as in the background until something stores false.
        return Boolean.parseBoolean(this.getStoredValue("push_is_background", Boolean.TRUE.toString()));
    }

}
