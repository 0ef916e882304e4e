/*
 * Keeps one JSON file per key, holding the expiry time beside the data, and mirrors each entry in
 * a memory map once it is written or read. All public methods are synchronized on the single
 * instance, which guards the map and the files together. get looks in memory first and falls back
 * to the file. Expiry is checked only when an entry is read or swept, never by a timer.
 */
package com.valtalix.android.kinder.storage.cache;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtalix.android.kinder.KwaiApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of objects: each key holds one object, stored as JSON with the time it
 * expires, under KwaiApp.CACHE_DIR/objects. Expired entries read as absent and are deleted;
 * start(true) sweeps them all. Reads are served from memory once loaded.
 */
public class CacheManager {
    private static final String TAG = "CacheManager";
    /** Free space a write leaves on the disk at least. */
    private static final long MIN_FREE_BYTES = 1024 * 1024;
    private static final CacheManager INSTANCE = new CacheManager();

    private final Gson gson = new Gson();
    /**
     * Holds the objects given to put, not copies of them, so changing an object after put changes
     * what later gets return.
     */
    private final Map<String, Entry> memory = new HashMap<>();

    /** The disk has too little room left for a cache write. */
    public static class NoMoreDiskSpaceException extends RuntimeException {
        public NoMoreDiskSpaceException(String message) {
            super(message);
        }
    }

    private static class Entry {
        final long expireAt;
        final Object value;

        Entry(long expireAt, Object value) {
            this.expireAt = expireAt;
            this.value = value;
        }
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private File dir() {
        File dir = new File(KwaiApp.CACHE_DIR, "objects");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Every character other than a letter, digit, '_' or '-' becomes '_', and the hex hash of the
     * whole key is appended. Keys such as "a/b" and "a.b", which both clean to "a_b", therefore
     * still get different files.
     */
    private File fileOf(String key) {
        StringBuilder name = new StringBuilder();
        for (char c : key.toCharArray()) {
            name.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' ? c : '_');
        }
        return new File(dir(), name + "_" + Integer.toHexString(key.hashCode()));
    }

    /** Stores value under key until expireAt (ms since the epoch). */
    public synchronized void put(String key, Object value, Class<?> type, long expireAt) {
        JsonObject json = new JsonObject();
        json.addProperty("expireAt", expireAt);
        json.add("data", gson.toJsonTree(value, type));
        String text = json.toString();
        File file = fileOf(key);
        // Needs at least the JSON's character count plus 1048576 bytes of usable space. Otherwise
        // it throws before touching the file or the map, so the previous entry under the key
        // stays.
        if (file.getParentFile().getUsableSpace() < text.length() + MIN_FREE_BYTES) {
            throw new NoMoreDiskSpaceException("no room to cache " + key);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (IOException e) {
            // A failed write is only logged, and the map entry below is still replaced, so this
            // process keeps reading the new value until start(true) clears memory or the process
            // ends.
            Log.w(TAG, "put " + key, e);
        }
        memory.put(key, new Entry(expireAt, value));
    }

    /** The object under key, or null when there is none or it has expired. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, Class<T> type) {
        Entry entry = memory.get(key);
        if (entry == null) {
            entry = read(key, type);
            if (entry != null) {
                memory.put(key, entry);
            }
        }
        if (entry == null) {
            return null;
        }
        // An entry counts as expired only once now is past expireAt, so expireAt equal to now is
        // still live; an expired entry is removed from both memory and disk.
        if (entry.expireAt < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        // A value of another class, or a stored null, reads as null but stays cached; the type
        // given to the first disk read decides what object sits in memory.
        return type.isInstance(entry.value) ? (T) entry.value : null;
    }

    private Entry read(String key, Class<?> type) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            JsonElement data = json.get("data");
            // A missing expireAt, a file that isn't a JSON object, or data Gson can't map all
            // throw here, and the catch deletes the file so later gets don't retry it.
            return new Entry(json.get("expireAt").getAsLong(), gson.fromJson(data, type));
        } catch (Exception e) {
            Log.w(TAG, "read " + key, e);
            file.delete();
            return null;
        }
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        fileOf(key).delete();
    }

    /** Starts the cache; with sweepExpired, every expired entry on disk is deleted first. */
    public synchronized void start(boolean sweepExpired) {
        if (!sweepExpired) {
            return;
        }
        File[] files = dir().listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Files that fail to parse are deleted too. Memory is then cleared so every later
                // get rereads the files that survived.
                if (new JsonParser().parse(reader).getAsJsonObject().get("expireAt").getAsLong() < now) {
                    file.delete();
                }
            } catch (Exception e) {
                file.delete();
            }
        }
        memory.clear();
    }
}
