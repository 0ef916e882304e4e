/*
 * Holds one action code, matching STICKER_OPEN_IN_IDLE or STICKER_OPEN_IN_RECORD, which is set at
 * construction.
 */
package com.valtalix.android.kinder.camera.event;

public class StickerStateEvent {

    public static int STICKER_OPEN_IN_IDLE = 0;
    public static int STICKER_OPEN_IN_RECORD = 1;

    public int action;

    public StickerStateEvent(int action) {
        this.action = action;
    }

}
