/*
 * Singleton over a private preferences file holding a single timestamp: markPositionSaved stores
 * the current time and isRecent measures the time since then against RECENT_MS.
 */
package com.valtalix.android.kinder.moments.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtalix.android.kinder.KwaiApp;

/**
 * Remembers when the moments feed was last scrolled, so a return soon after can restore the
 * scroll position instead of starting again.
 */
public class MomentPrefs {
    /** How long a visit counts as recent: 30 minutes. */
    static final long RECENT_MS = 30 * 60 * 1000L;
    private static final String KEY_POSITION_TIME = "position_time";
    private static MomentPrefs instance;

    private final SharedPreferences preferences;

    private MomentPrefs() {
        preferences = KwaiApp.getAppContext().getSharedPreferences("moment_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once can't each build an instance.
     */
    public static synchronized MomentPrefs getInstance() {
        if (instance == null) {
            instance = new MomentPrefs();
        }
        return instance;
    }

    public void markPositionSaved() {
        preferences.edit().putLong(KEY_POSITION_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isRecent() {
        // With nothing saved the stored time is 0, so the gap is the whole clock value and the
        // answer is false. Saved at t: asked at t + 1,799,999 ms gives true, at t + 1,800,000 ms
        // gives false.
        return System.currentTimeMillis() - preferences.getLong(KEY_POSITION_TIME, 0L) < RECENT_MS;
    }
}
