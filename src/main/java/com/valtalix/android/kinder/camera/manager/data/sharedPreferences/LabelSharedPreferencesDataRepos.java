/*
 * Singleton over the private preference file face_magic_camera_label that holds the app's label
 * and red-dot state. It keeps three kinds of entries. The first is a first-entry flag. The second
 * is one boolean per home section (music, MV, and date, face and text stickers) saying whether
 * that section shows a red dot. The third is a set of per-item int states, keyed by an item id
 * appended to a category prefix, plus a separate selected boolean for MV items. Reads fall back to
 * fixed defaults when a key is absent, and every write goes through apply.
 */
package com.valtalix.android.kinder.camera.manager.data.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：Label的DataRepos：
 */
public class LabelSharedPreferencesDataRepos {
    private static final String SP_NAME = "face_magic_camera_label";
    /**
     * 首页首次进入
     */
    private static final String KEY_HOME_FIRST_ENTER = "home_first_enter";
    /**
     * 主页是否需要显示红点
     */
    private static final String KEY_HOME_MUSCI_REDDOT = "home_music_reddot";
    /**
     * The getters for all these red-dot flags default to false, so a section shows no dot until
     * its setter stores true.
     */
    private static final String KEY_HOME_MV_REDDOT = "home_mv_reddot";
    private static final String KEY_HOME_STICKER_DATE_REDDOT = "home_sticker_date_reddot";
    private static final String KEY_HOME_STICKER_FACE_REDDOT = "home_sticker_face_reddot";
    private static final String KEY_HOME_STICKER_TEXT_REDDOT = "home_sticker_text_reddot";

    /**
     * 主页：音乐
     */
    private static final String KEY_MUSIC_NEW_ = "music_new_";
    /**
     * Each NEW/HOT prefix pair forms keys as prefix plus id; for example, music_new_ with id 7
     * gives music_new_7. The NEW and HOT states of one item are stored and read separately.
     */
    private static final String KEY_MUSIC_HOT_ = "music_hot_";

    /**
     * 主页：表情-脸部
     */
    private static final String KEY_FACE_NEW_ = "face_new_";
    private static final String KEY_FACE_HOT_ = "face_hot_";

    /**
     * 主页：表情-文字
     */
    private static final String KEY_TEXT_NEW_ = "text_new_";
    private static final String KEY_TEXT_HOT_ = "text_hot_";

    /**
     * 主页：表情-日期
     */
    private static final String KEY_DATE_NEW_ = "date_new_";
    private static final String KEY_DATE_HOT_ = "date_hot_";


    /**
     * 主页：MV
     */
    private static final String KEY_MV_NEW_ = "mv_new_";
    private static final String KEY_MV_HOT_ = "mv_hot_";
    private static final String KEY_MV_SELECTED_FLAG = "mv_selected_new_label";

    /**
     * Read fallback for every per-item label. An item never written reads 0, a third state
     * distinct from VALUE_NEED_SHOW (1) and VALUE_UNNEED_SHOW (2).
     */
    public static final int VALUE_DEFAULT = 0;

    public static final int VALUE_NEED_SHOW = 1;    //需要显示
    public static final int VALUE_UNNEED_SHOW = 2;  //不需要显示

    private static LabelSharedPreferencesDataRepos sSharedPreferencesDataRepos;

    private SharedPreferences mSharedPreferences;


    private LabelSharedPreferencesDataRepos(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance from the application context rather than the caller's context. The
     * double null check keeps creation to a single instance.
     */
    public static LabelSharedPreferencesDataRepos getInstance(Context context) {
        if (sSharedPreferencesDataRepos == null) {
            synchronized (LabelSharedPreferencesDataRepos.class) {
                if (sSharedPreferencesDataRepos == null) {
                    sSharedPreferencesDataRepos = new LabelSharedPreferencesDataRepos(context.getApplicationContext());
                }
            }
        }
        return sSharedPreferencesDataRepos;
    }

    /**
     * Defaults to true, unlike the red-dot flags, so a fresh install reads as a first entry until
     * setHomeFirstEnter(false) is stored.
     */
    public boolean isHomeFirstEnter() {
        return mSharedPreferences.getBoolean(KEY_HOME_FIRST_ENTER, true);
    }

    public void setHomeFirstEnter(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_FIRST_ENTER, value).apply();
    }

    public boolean isHomeMVNeedRedDot() {
        return mSharedPreferences.getBoolean(KEY_HOME_MV_REDDOT, false);
    }

    public void setHomeMVNeedRedDot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_MV_REDDOT, value).apply();
    }

    public boolean isHomeStickerFaceNeedReddot() {
        return mSharedPreferences.getBoolean(KEY_HOME_STICKER_FACE_REDDOT, false);
    }

    public void setHomeStickerFaceNeedReddot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_STICKER_FACE_REDDOT, value).apply();
    }

    public boolean isHomeStickerDateNeedReddot() {
        return mSharedPreferences.getBoolean(KEY_HOME_STICKER_DATE_REDDOT, false);
    }

    public void setHomeStickerDateNeedReddot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_STICKER_DATE_REDDOT, value).apply();
    }

    public boolean isHomeStickerTextNeedReddot() {
        return mSharedPreferences.getBoolean(KEY_HOME_STICKER_TEXT_REDDOT, false);
    }

    public void setHomeStickerTextNeedReddot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_STICKER_TEXT_REDDOT, value).apply();
    }

    public boolean isHomeMusicNeedReddot() {
        return mSharedPreferences.getBoolean(KEY_HOME_MUSCI_REDDOT, false);
    }

    public void setHomeMusicNeedReddot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_MUSCI_REDDOT, value).apply();
    }



    /**
     * Returns VALUE_DEFAULT when the key is missing. The setter accepts any int, since nothing
     * here checks that the value is one of the constants above.
     */
    public int getMVNewLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_MV_NEW_ + id, VALUE_DEFAULT);
    }

    public void setMVNewLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_MV_NEW_ + id, value).apply();
    }

    public int getMVHotLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_MV_HOT_ + id, VALUE_DEFAULT);
    }

    public void setMVHotLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_MV_HOT_ + id, value).apply();
    }

    /**
     * Music, face, text and date labels follow the same scheme as MV: a get/set pair for each
     * category and each NEW/HOT kind, with one key per id and 0 for ids never written.
     */
    public int getMusicNewLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_MUSIC_NEW_ + id, VALUE_DEFAULT);
    }

    public void setMusicNewLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_MUSIC_NEW_ + id, value).apply();
    }

    public int getMusicHotLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_MUSIC_HOT_ + id, VALUE_DEFAULT);
    }

    public void setMusicHotLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_MUSIC_HOT_ + id, value).apply();
    }

    public int getFaceNewLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_FACE_NEW_ + id, VALUE_DEFAULT);
    }

    public void setFaceNewLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_FACE_NEW_ + id, value).apply();
    }

    public int getFaceHotLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_FACE_HOT_ + id, VALUE_DEFAULT);
    }

    public void setFaceHotLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_FACE_HOT_ + id, value).apply();
    }

    public int getTextNewLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_TEXT_NEW_ + id, VALUE_DEFAULT);
    }

    public void setTextNewLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_TEXT_NEW_ + id, value).apply();
    }

    public int getTextHotLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_TEXT_HOT_ + id, VALUE_DEFAULT);
    }

    public void setTextHotLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_TEXT_HOT_ + id, value).apply();
    }

    public int getDateNewLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_DATE_NEW_ + id, VALUE_DEFAULT);
    }

    public void setDateNewLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_DATE_NEW_ + id, value).apply();
    }

    public int getDateHotLabelValue(String id) {
        return mSharedPreferences.getInt(KEY_DATE_HOT_ + id, VALUE_DEFAULT);
    }

    public void setDateHotLabelValue(String id, int value) {
        mSharedPreferences.edit().putInt(KEY_DATE_HOT_ + id, value).apply();
    }

    /**
     * The selection flag uses the key mv_ followed by the id and holds a boolean, apart from the
     * int labels. It can only be turned on here, since this method always writes true.
     */
    public void setMVSelect(String id) {
        mSharedPreferences.edit().putBoolean("mv_" + id, true).apply();
    }

    /**
     * False for an id never selected, so a first-time MV reads as unselected.
     */
    public boolean getMVSelect(String id) {
        return mSharedPreferences.getBoolean("mv_" + id, false);
    }
}
