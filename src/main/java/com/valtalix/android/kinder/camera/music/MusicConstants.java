/*
 * Key strings for passing the chosen music and its options. PARAMS_MUSIC_ENTITY and
 * PARAMS_CATEGORY_MUSIC share one string, so both name the same key.
 */
package com.valtalix.android.kinder.camera.music;

public interface MusicConstants {
    /**
     * 选择的分类音乐
     */
    String PARAMS_MUSIC_ENTITY = "music_entity";

    String PARAMS_MUSIC_VOLUME = "music_volume";

    String PARAMS_CATEGORY_MUSIC = "music_entity";

    String PARAMS_MUSIC_NEED_SAVE = "music_need_save";
    String PARAMS_MUSIC_NEED_DELETE = "music_need_delete";
}
