/*
 * Holds one action code, HIDE or SHOW, in a public writable field.
 */
package com.valtalix.android.kinder.camera.event;

public class BottomPanelEvent {
    public static final int HIDE = 0;
    public static final int SHOW = 1;

    public int action;

    public BottomPanelEvent(int action) {
        this.action = action;
    }
}
