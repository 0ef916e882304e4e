/*
 * Maps city codes to [province, city] name pairs and back. The table is loaded lazily from a raw
 * JSON resource on first use and cached in sCodes. Lookups in both directions go through codes(),
 * and formatLocale turns a pair into display text. The Callback methods only wrap the synchronous
 * lookups.
 */
package com.valtalix.android.kinder.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.callback.Callback;
import com.velbeno.utility.io.IoUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

/**
 * City codes (the user's locale field) against their [province, city] names, from the raw
 * city_code resource that CityPickerDialog reads. An unknown code gives a null pair, unknown
 * names a null code; the callbacks run at once on the caller's thread.
 */
public final class LocaleUtil {
    /**
     * Stays null until Gson has parsed the table; all access goes through the synchronized
     * codes().
     */
    private static Map<String, List<String>> sCodes;

    private LocaleUtil() {
    }

    private static synchronized Map<String, List<String>> codes() {
        if (sCodes == null) {
            InputStream in = null;
            try {
                in = KwaiApp.getAppContext().getResources().openRawResource(R.raw.city_code);
                sCodes = new Gson().fromJson(new InputStreamReader(in), new TypeToken<Map<String, List<String>>>() {
                }.getType());
                // Each label is "sortKey#name", as CityPickerDialog reads it; only the names are kept.
                for (List<String> names : sCodes.values()) {
                    // A label with no '#' is kept whole, since indexOf gives -1 and substring then
                    // starts at 0.
                    names.replaceAll(label -> label.substring(label.indexOf('#') + 1));
                }
            } catch (Exception e) {
                // This call gets an empty map, so every lookup returns null; if Gson never
                // returned, sCodes stays null and the next call tries again.
                return java.util.Collections.emptyMap();
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        return sCodes;
    }

    public static Pair<String, String> getCityNames(String code) {
        List<String> names = code == null ? null : codes().get(code);
        // An entry with fewer than two names counts as unknown and gives null.
        return names == null || names.size() < 2 ? null : new Pair<>(names.get(0), names.get(1));
    }

    public static String getCityCode(Pair<String, String> names) {
        if (names != null) {
            // Scans the whole table and returns the first entry whose first two names both match;
            // TextUtils.equals lets a null name match only null.
            for (Map.Entry<String, List<String>> e : codes().entrySet()) {
                List<String> v = e.getValue();
                if (v.size() >= 2 && TextUtils.equals(v.get(0), names.first) && TextUtils.equals(v.get(1), names.second)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** "Province City", or one name when both are the same; empty for a null pair. */
    public static String formatLocale(Pair<String, String> pair) {
        if (pair == null) {
            return "";
        }
        // ("A", "B") gives "A B"; ("", "B") or ("B", "B") gives "B"; an empty first name with a
        // null second gives "".
        if (TextUtils.isEmpty(pair.first) || TextUtils.equals(pair.first, pair.second)) {
            return pair.second == null ? "" : pair.second;
        }
        return pair.first + " " + pair.second;
    }

    public static void resolvePair(String code, Callback<Pair<String, String>> callback) {
        callback.onResult(getCityNames(code));
    }

    public static void resolveCode(Pair<String, String> names, Callback<String> callback) {
        callback.onResult(getCityCode(names));
    }

    /**
     * resolveLocale, parseLocale, resolve and queryLocale all reach resolvePair; the Pair overload
     * of resolveLocale reaches resolveCode.
     */
    public static void resolveLocale(String code, Callback<Pair<String, String>> callback) {
        resolvePair(code, callback);
    }

    public static void resolveLocale(Pair<String, String> names, Callback<String> callback) {
        resolveCode(names, callback);
    }

    public static void parseLocale(String code, Callback<Pair<String, String>> callback) {
        resolvePair(code, callback);
    }

    public static void resolve(String code, Callback<Pair<String, String>> callback) {
        resolvePair(code, callback);
    }

    public static void queryLocale(String code, Callback<Pair<String, String>> callback) {
        resolvePair(code, callback);
    }

    /**
     * formatLocation, getDisplayText and getLocaleText all return exactly the text from
     * formatLocale.
     */
    public static String formatLocation(Pair<String, String> pair) {
        return formatLocale(pair);
    }

    public static String getDisplayText(Pair<String, String> pair) {
        return formatLocale(pair);
    }

    public static String getLocaleText(Pair<String, String> pair) {
        return formatLocale(pair);
    }
}
