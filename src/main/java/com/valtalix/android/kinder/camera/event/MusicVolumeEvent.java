/*
 * Pairs a volume value with the ACTION_ code naming its source: the seek bar, the mute button, or
 * a music item change. Both fields stay writable after construction.
 */
package com.valtalix.android.kinder.camera.event;

public class MusicVolumeEvent {
    public static final int ACTION_SEEK_BAR_ADJUST = 0;
    public static final int ACTION_MUSIC_MUTE_BTN_ADJUST = 1;
    public static final int ACTION_MUSIC_ITEM_CHANGE = 2;

    public int action;
    public float volume;

    public MusicVolumeEvent(int action, float volume) {
        this.action = action;
        this.volume = volume;
    }
}
