/*
 * Holds one action code, STICKER_SHOW or STICKER_HIDE, in a public writable field.
 */
package com.valtalix.android.kinder.camera.event;

public class RedDotEvent {
    public static final int STICKER_SHOW = 3;
    public static final int STICKER_HIDE = 4;

    public int action;

    public RedDotEvent(int action) {
        this.action = action;
    }
}
