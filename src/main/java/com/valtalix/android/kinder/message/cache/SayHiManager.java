/*
 * Keeps three per-account string lists in memory (ids and texts passed to addSayHi, and ids passed
 * to addFlower), backed by JSON entries in CacheManager, plus a separate index from message seq to
 * list position for image messages. The lists are filled by loadLists, either in the background
 * through loadCacheAsync or on the first add or is call that finds a list null. clear nulls them,
 * so the next call reloads them under whichever account is then logged in. Each add appends a
 * value only when it is absent and rewrites the whole list to the cache.
 */
package com.valtalix.android.kinder.message.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.async.AsyncExecutor;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

public class SayHiManager {
    private static String TAG = "InstantMessageFragment_S";

    // message seq -> position in the last indexed message list
    private HashMap<Long, Integer> seqIndexMap = new HashMap<>(10);

    public static SayHiManager instance;

    private ArrayList<String> sayHiIds = null;
    private ArrayList<String> sayHiTexts = null;
    private ArrayList<String> flowerIds = null;

    private SayHiManager() {
    }

    /**
     * Creates the single instance on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static SayHiManager getInstance() {
        if (instance == null) {
            synchronized (SayHiManager.class) {
                if (instance == null) {
                    instance = new SayHiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when no account is logged in, because every cache key is built from the current
     * account id; otherwise it loads all three lists off the calling thread.
     */
    public void loadCacheAsync() {
        if (KwaiApp.ME.isLogin()) {
            AsyncExecutor.execute(() -> loadLists());
        }
    }

    /**
     * Nulling the lists makes the next add or is call reload them from the cache
     * under the current account id.
     */
    public synchronized void clear() {
        flowerIds = null;
        if (sayHiIds != null) {
            sayHiIds.clear();
            sayHiIds = null;
        }
        if (sayHiTexts != null) {
            sayHiTexts.clear();
            sayHiTexts = null;
        }
    }

    /**
     * Returns -1 when the last buildSeqIndex did not record the seq, so callers can tell a missing
     * image from position 0.
     */
    public int indexOfSeq(long seq) {
        return seqIndexMap.containsKey(seq) ? seqIndexMap.get(seq) : -1;
    }

    /**
     * Positions count every message, but only image messages are recorded: for [text, image seq 7,
     * image seq 9] the map becomes {7->1, 9->2}. A null or empty list returns early and leaves the
     * previous index in place.
     */
    public void buildSeqIndex(List<ChatMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        seqIndexMap.clear();

        for (int i = 0; i < messages.size(); ++i) {
            ChatMessage chatMessage = messages.get(i);
            if (chatMessage instanceof ImageMsg) {
                seqIndexMap.put(chatMessage.getSeq(), i);
            }
        }
    }

    // Lists are cached per logged-in account as JSON arrays.
    private synchronized void loadLists() {

        // When the entry is missing or empty the field keeps its current value, and the check
        // below replaces a null with an empty list; the flower list is reset to null first, so for
        // it a missing entry always yields a fresh empty list.
        String json = CacheManager.getInstance().get("sayhi_i_" + KwaiApp.ME.getId(), String.class);
        if (!StringUtils.isEmpty((CharSequence) json)) {
            sayHiIds = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (sayHiIds == null) {
            sayHiIds = new ArrayList<>();
        }

        json = CacheManager.getInstance().get("sayhi_t_" + KwaiApp.ME.getId(), String.class);
        if (!StringUtils.isEmpty((CharSequence) json)) {
            sayHiTexts = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (sayHiTexts == null) {
            sayHiTexts = new ArrayList<>();
        }

        flowerIds = null;
        json = CacheManager.getInstance().get("flower_" + KwaiApp.ME.getId(), String.class);
        if (!StringUtils.isEmpty((CharSequence) json)) {
            flowerIds = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        if (flowerIds == null) {
            flowerIds = new ArrayList<>();
        }
    }

    /**
     * Serialises the chosen list to JSON and stores it under the current account's key with
     * Long.MAX_VALUE as the expiry argument; it relies on its only caller, addSayHi, holding the
     * instance lock.
     */
    private void saveSayHiList(boolean isId) {

        if (isId) {
            if (sayHiIds != null) {
                String json = new Gson().toJson(sayHiIds);
                CacheManager.getInstance().put("sayhi_i_" + KwaiApp.ME.getId(), json, String.class, Long.MAX_VALUE);
            }
        } else {
            if (sayHiTexts != null) {
                String json = new Gson().toJson(sayHiTexts);
                CacheManager.getInstance().put("sayhi_t_" + KwaiApp.ME.getId(), json, String.class, Long.MAX_VALUE);
            }
        }

    }

    /**
     * Only sayHiIds is checked before loading, because loadLists fills all three lists in one
     * call. Empty text is ignored, and adding a value already present skips the cache write.
     */
    public synchronized void addSayHi(boolean isId, String text) {
        if (!StringUtils.isEmpty((CharSequence) text)) {
            if (sayHiIds == null) {
                loadLists();
            }
            if (isId && !sayHiIds.contains(text)) {
                sayHiIds.add(text);
                saveSayHiList(true);
            }
            if (!isId && !sayHiTexts.contains(text)) {
                sayHiTexts.add(text);
                saveSayHiList(false);
            }
        }
    }

    /**
     * Empty input is reported as absent without touching the cache; otherwise the lists are loaded
     * on demand and isId picks which one is searched.
     */
    public synchronized boolean isSayHi(boolean isId, String text) {
        if (StringUtils.isEmpty((CharSequence) text)) {
            return false;
        }
        if (sayHiIds == null || sayHiTexts == null) {
            loadLists();
        }
        return isId ? sayHiIds.contains(text) : sayHiTexts.contains(text);
    }

    /**
     * Same add-once rule as addSayHi, but the flower list is written to the cache inline under its
     * own key prefix.
     */
    public synchronized void addFlower(String id) {
        if (!StringUtils.isEmpty((CharSequence) id)) {
            if (flowerIds == null) {
                loadLists();
            }
            if (!flowerIds.contains(id)) {
                flowerIds.add(id);
                String json = new Gson().toJson(flowerIds);
                CacheManager.getInstance().put("flower_" + KwaiApp.ME.getId(), json, String.class, Long.MAX_VALUE);
            }
        }
    }

    public synchronized boolean isFlower(String id) {
        if (StringUtils.isEmpty((CharSequence) id)) {
            return false;
        }
        if (flowerIds == null) {
            loadLists();
        }
        return flowerIds.contains(id);
    }

}
