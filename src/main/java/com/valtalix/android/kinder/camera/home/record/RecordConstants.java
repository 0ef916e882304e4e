/*
 * Shared codes and limits for record modes, countdown lengths, shoot type and recording defaults.
 */
package com.valtalix.android.kinder.camera.home.record;

public interface RecordConstants {
    int MODE_FREE = 0;
    int MODE_PART = 1;
    int MODE_FOLLOW = 2;
    int MODE_ALBUM = 2;
    int MODE_KUAISHAN = 3;//快闪
    int MODE_TEXT = 4;//文字

    int VALUE_FREE_MODE = -1;

    int VALUE_COUNT_DOWN_DEFAULT = 0;
    int VALUE_COUNT_DOWN_3S = 3;
    int VALUE_COUNT_DOWN_7S = 7;

    float DEFAULT_RECORD_TIME = 2200f;

    int SHOOT_MODE_CAPTURE = 0;
    int SHOOT_MODE_RECORD = 1;

    /**
     * RecordStateManager compares this with recorded durations before allowing the editor.
     */
    int MIN_ENTER_EDIT_DURATION = 800;

    boolean NEED_RECORD_AUDIO = false;
}
