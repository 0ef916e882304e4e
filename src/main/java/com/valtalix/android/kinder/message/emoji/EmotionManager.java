package com.valtalix.android.kinder.message.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.widget.model.EmojiItem;
import com.valtalix.android.kinder.business.message.model.EmotionInfo;
import com.valtalix.android.kinder.business.message.model.EmotionPackage;
import com.velbeno.utility.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide index of the bundled emoji set. It parses emoji/emoji.json from assets into an
 * EmotionPackage with Gson, decodes each emotion's image and maps every code string to its entry.
 * refresh runs the load and then the rebuild, first from the constructor. If the read or parse
 * fails, the previous package and index stay in place. Lookups use the concurrent map, and a
 * missing bitmap falls back to a loading drawable.
 */
public class EmotionManager {

    /**
     * Keys are code strings, and several codes may share one entry. A code listed under two
     * emotions ends up mapped to the later one.
     */
    private final Map<String, EmotionManager.EmotionEntry> emotionMap = new ConcurrentHashMap<>();
    private List<EmojiItem> emojiItems = new ArrayList<EmojiItem>();
    private EmotionPackage emotionPackage;
    /**
     * Computed once and reused, so a later refresh after a locale change still matches against the
     * first value.
     */
    private String localeKey = null;

    private EmotionManager() {
        refresh();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, through JVM class
     * initialisation.
     */
    private static class EmotionManagerHolder {
        static EmotionManager INSTANCE = new EmotionManager();
    }

    public static EmotionManager getInstance() {
        return EmotionManagerHolder.INSTANCE;
    }

    public void refresh() {
        loadEmojiJson();
        rebuildIndex();
    }

    private void rebuildIndex() {
        // Returns before clearing, so a package that failed to load leaves the old index
        // untouched.
        if (emotionPackage == null || emotionPackage.getmEmotions() == null)
            return;
        emotionMap.clear();
        emojiItems.clear();
        for (EmotionInfo emotionInfo : emotionPackage.getmEmotions()) {
            EmotionManager.EmotionEntry emotionEntry = new EmotionManager.EmotionEntry(emotionInfo.mId);
            // Each image is decoded synchronously during the rebuild. A failed decode leaves
            // bitmap null, and getEmojiBitmap handles that case.
            emotionEntry.loadBitmap(emotionInfo);
            indexEmotion(emotionInfo, emotionEntry);
        }
    }

    private void indexEmotion(EmotionInfo emotionInfo, EmotionManager.EmotionEntry emotionEntry) {
        boolean isInLocale = false;
        for (EmotionInfo.EmotionCode emotionCode : emotionInfo.mEmotionCode) {
            for (String code : emotionCode.mCode) {
                emotionMap.put(code, emotionEntry);
            }
            // Exact match against a key such as "en_US", so a language-only value like "en" never
            // matches.
            if (getLocaleKey().equals(emotionCode.mLanguage)) {
                // Uses the group's first code as the item's text. Each matching group adds its own
                // item.
                EmojiItem emojiItem = new EmojiItem(emotionCode.mCode.get(0), emotionInfo.mId);
                emojiItems.add(emojiItem);
                isInLocale = true;
            }

        }
        // When no group matched the locale, falls back to the first code of the first group,
        // guarding against empty lists.
        if (!isInLocale && emotionInfo.mEmotionCode != null && !emotionInfo.mEmotionCode.isEmpty() && !emotionInfo.mEmotionCode.get(0).mCode.isEmpty()) {
            EmojiItem emojiItem = new EmojiItem(emotionInfo.mEmotionCode.get(0).mCode.get(0), emotionInfo.mId);
            emojiItems.add(emojiItem);
        }
    }

    /** The emotions read from the bundled emoji.json; null until it has been read. */
    public EmotionPackage getEmotionPackage() {
        return emotionPackage;
    }

    public List<EmojiItem> getEmojiItems() {
        return emojiItems;
    }

    private String getLocaleKey() {
        if (localeKey != null) {
            return localeKey;
        }
        Context context = KwaiApp.getAppContext();
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale with no country yields a key such as "en_".
        localeKey = locale.getLanguage() + "_" + locale.getCountry();
        return localeKey;
    }

    private class EmotionEntry {

        Bitmap bitmap;
        String id;

        EmotionEntry(String id) {
            this.id = id;
        }

        @SuppressLint("CheckResult")
        void loadBitmap(EmotionInfo emotionInfo) {
            bitmap = EmojiBitmapLoader.loadEmojiBitmap(emotionInfo.mId, false);
        }
    }

    @WorkerThread
    public void loadEmojiJson() {
        String jsonString = "";
        StringBuilder sb = new StringBuilder();
        try {
            Context context = KwaiApp.getAppContext();
            AssetManager manager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    manager.open("emoji/emoji.json")));
            String line;
            // readLine drops the line breaks, which does not change the meaning of JSON.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the builder holds whatever was read, possibly nothing; empty text
        // skips parsing.
        jsonString = sb.toString();

        if (!StringUtils.isEmpty(jsonString)) {
            try {
                Type type = new TypeToken<EmotionPackage>() {
                }.getType();
                // A parse failure leaves emotionPackage at its previous value.
                emotionPackage = new Gson().fromJson(jsonString, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean containsEmoji(String emoji) {
        return emotionMap != null ? emotionMap.containsKey(emoji) : false;
    }

    public Bitmap getEmojiBitmap(String emoji) {
        if (emotionMap != null && emotionMap.get(emoji) != null && emotionMap.get(emoji).bitmap != null) {
            return emotionMap.get(emoji).bitmap;
        }
        // Codes with no decoded bitmap get the loading drawable, decoded fresh on every call.
        return BitmapFactory.decodeResource(KwaiApp.getAppContext().getResources(), R.drawable.loading01);
    }

}
