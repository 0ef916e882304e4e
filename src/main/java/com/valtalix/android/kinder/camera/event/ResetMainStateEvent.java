/*
 * Unlike the other events, its one field is public and mutable, so receivers read and may change
 * action directly.
 */
package com.valtalix.android.kinder.camera.event;

/**
 * Leaves an editing or preview state and resets the main camera screen.
 */
public class ResetMainStateEvent {

    /** 1 switches the main screen to capture, 2 to record; any other value keeps the mode. */
    public int action;

    public ResetMainStateEvent(int action) {
        this.action = action;
    }
}
