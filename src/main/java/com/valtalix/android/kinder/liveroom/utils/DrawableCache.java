/*
 * Static drawable caches shared by all callers. loadDrawable stores resources by id in a map that
 * is never cleared, while getCachedDrawable and cacheDrawable read and fill a separate bounded
 * LruCache keyed by integers the caller chooses.
 */
package com.valtalix.android.kinder.liveroom.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import java.util.HashMap;

public class DrawableCache {

    static HashMap<Integer, Drawable> imageCache = new HashMap<>();
    static ArrayMap<String, Drawable> namedDrawables = new ArrayMap<>();
    /**
     * LruCache's default entry size is one, so this bound counts entries, not bytes.
     */
    static LruCache<Integer, Drawable> lruCache = new LruCache<>(3 * 1024 * 1024);

    /**
     * Loads a drawable resource, caching it in the HashMap.
     */
    public static Drawable loadDrawable(Context context, @DrawableRes int resid) {
        // Resource id 0 is never valid, so the method returns null without touching the cache.
        if (resid == 0) {
            return null;
        }
        Drawable drawable = imageCache.get(resid);
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resid);
            imageCache.put(resid, drawable);
        }
        return drawable;
    }

    /**
     * Returns a drawable from the LRU cache, or null if absent.
     */
    public static Drawable getCachedDrawable(int key) {
        return lruCache.get(key);
    }

    public static void cacheDrawable(int key, Drawable drawable) {
        // Null drawables are skipped because LruCache rejects null values.
        if (drawable != null) {
            lruCache.put(key, drawable);
        }
    }
}
