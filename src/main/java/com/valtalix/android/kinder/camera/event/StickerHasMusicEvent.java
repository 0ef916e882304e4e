/*
 * Holds one action code, ACTION_SELECTED or ACTION_UNSELECTED, set at construction and writable
 * afterwards.
 */
package com.valtalix.android.kinder.camera.event;

public class StickerHasMusicEvent {

    public static final int ACTION_SELECTED = 1;
    public static final int ACTION_UNSELECTED = 2;

    public int action;

    public StickerHasMusicEvent(int action) {
        this.action = action;
    }

}
