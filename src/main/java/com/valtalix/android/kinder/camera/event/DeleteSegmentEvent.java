/*
 * Immutable: the index is fixed when the event is made and is read through getIndex.
 */
package com.valtalix.android.kinder.camera.event;

/**
 * An imported segment was deleted; index is its place in the edit list.
 */
public class DeleteSegmentEvent {

    private final int index;

    public DeleteSegmentEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
