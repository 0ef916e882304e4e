/*
 * Immutable holder of an int index, set once in the constructor and only read afterwards.
 */
package com.valtalix.android.kinder.camera.model;

/**
 * The recorded segment to record again.
 */
public class RemakeVideoInfo {

    private final int index;

    public RemakeVideoInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
