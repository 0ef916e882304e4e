package com.valtalix.android.kinder.camera.event;

/**
 * Immutable event carrying one position, fixed at construction and read through getPosition.
 */
public class HomeRedDotEvent {

    private final int position;

    public HomeRedDotEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
