package com.valtalix.android.kinder.camera.event;

/**
 * Immutable event holding one index, fixed at construction.
 */
public class SelectSegmentEvent {

    private final int index;

    public SelectSegmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
