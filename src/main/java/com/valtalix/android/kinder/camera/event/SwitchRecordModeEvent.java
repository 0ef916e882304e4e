/*
 * Immutable message carrying ACTION_OPEN or ACTION_CLOSE as its only field.
 */
package com.valtalix.android.kinder.camera.event;

public class SwitchRecordModeEvent {
    public static final int ACTION_OPEN = 0;
    public static final int ACTION_CLOSE = 1;

    public final int action;

    public SwitchRecordModeEvent(int action) {
        this.action = action;
    }
}
