/*
 * Immutable: the index is fixed when the event is made, and receivers read it through getIndex.
 */
package com.valtalix.android.kinder.camera.event;

/**
 * A recorded segment was deleted from the segment editor; index is its place in the recording.
 */
public class DeleteVideoEvent {

    private final int index;

    public DeleteVideoEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
