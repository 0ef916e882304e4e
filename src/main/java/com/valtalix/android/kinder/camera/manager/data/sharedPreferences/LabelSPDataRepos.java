/*
 * Singleton over the private preference file m2u_label that tracks, per sticker id, whether its
 * new-sticker label has been shown. Keys are the prefix sticker_new_ followed by the id, and
 * values are the int states declared below.
 */
package com.valtalix.android.kinder.camera.manager.data.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 说明：表情相关的红点问题
 */
public class LabelSPDataRepos {

    private static LabelSPDataRepos sSPDataRepos;
    private static final String SP_NAME = "m2u_label";
    private SharedPreferences mSharedPrefs;
    private static final String KEY_STICKER_NEW_ = "sticker_new_";

    /**
     * Not used as the read fallback: an id that was never written reads as VALUE_NO_SHOW, not -1.
     */
    public static final int VALUE_DEFAULT = -1;
    public static final int VALUE_NO_SHOW = 0;          //新表情，未显示过
    public static final int VALUE_HAS_SHOW = 1;         //新表情，已显示过

    private LabelSPDataRepos(Context context) {
        mSharedPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static LabelSPDataRepos getInstance(Context context) {
        if (sSPDataRepos == null) {
            synchronized (LabelSharedPreferencesDataRepos.class) {
                if (sSPDataRepos == null) {
                    sSPDataRepos = new LabelSPDataRepos(context.getApplicationContext());
                }
            }
        }
        return sSPDataRepos;
    }

    /**
     * Falls back to VALUE_NO_SHOW (0), so a sticker id never written counts as new and not yet
     * shown.
     */
    public int getStickerNewLabelValue(String id) {
        return mSharedPrefs.getInt(generateKey(KEY_STICKER_NEW_, id), VALUE_NO_SHOW);
    }

    public void setStickerNewLabelValue(String id, int value) {
        mSharedPrefs.edit().putInt(generateKey(KEY_STICKER_NEW_, id), value).apply();
    }

    /**
     * True only when the stored value is exactly VALUE_HAS_SHOW; 0, -1 or any other number gives
     * false.
     */
    public boolean isStickerNewLabelAlreadyShow(String id) {
        return VALUE_HAS_SHOW == getStickerNewLabelValue(id);
    }

    /**
     * Plain concatenation: the prefix sticker_new_ with id 42 gives sticker_new_42, and a null id
     * gives sticker_new_null.
     */
    public String generateKey(String key, String id) {
        return key + id;
    }
}
