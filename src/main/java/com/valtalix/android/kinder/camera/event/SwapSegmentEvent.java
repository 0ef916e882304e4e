/*
 * Immutable: both indexes are fixed at construction. srcIndex and dstIndex name the two positions
 * that were exchanged.
 */
package com.valtalix.android.kinder.camera.event;

/**
 * Two imported segments changed places in the edit list.
 */
public class SwapSegmentEvent {

    private final int srcIndex;
    private final int dstIndex;

    public SwapSegmentEvent(int srcIndex, int dstIndex) {
        this.srcIndex = srcIndex;
        this.dstIndex = dstIndex;
    }

    public int getSrcIndex() {
        return srcIndex;
    }

    public int getDstIndex() {
        return dstIndex;
    }
}
