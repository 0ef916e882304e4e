/*
 * Immutable message pairing a type, TYPE_PARAMS or TYPE_BEAUTIFY, with a flag telling receivers
 * whether to highlight.
 */
package com.valtalix.android.kinder.camera.event;

public class AdjustParamsEvent {
    public static final int TYPE_PARAMS = 1;
    public static final int TYPE_BEAUTIFY = 0;

    public final int type;
    public final boolean needHighlight;

    public AdjustParamsEvent(int type, boolean needHighlight) {
        this.type = type;
        this.needHighlight = needHighlight;
    }
}
