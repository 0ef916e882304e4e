/*
 * Holds one action code, CAPTURE or RECORD, in a public writable field.
 */
package com.valtalix.android.kinder.camera.event;

public class ShootEvent {
    public static final int CAPTURE = 0;
    public static final int RECORD = 1;

    public int action;

    public ShootEvent(int action) {
        this.action = action;
    }
}
