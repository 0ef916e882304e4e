/*
 * Immutable notice of a single recording state, chosen from the TYPE_RECORD_ codes that run from
 * IDLE through REMAKE_FINISH.
 */
package com.valtalix.android.kinder.camera.event;

public class RecordStatesEvent {
    public static final int TYPE_RECORD_IDLE = 0;
    public static final int TYPE_RECORD_START = 1;
    public static final int TYPE_RECORD_END = 2;
    public static final int TYPE_RECORD_SEGMENT_END = 3;
    public static final int TYPE_RECORD_SEGMENT_START = 4;
    public static final int TYPE_RECORD_COUNT_DOWN_START = 5;

    public static final int TYPE_RECORD_REMAKE_RESET = 6;
    public static final int TYPE_RECORD_REMAKE_FINISH = 7;

    /**
     * Holds one of the eight TYPE_RECORD_ codes, values 0 to 7, and nothing in this class checks
     * that range.
     */
    public final int recordStateType;

    public RecordStatesEvent(int recordStateType) {
        this.recordStateType = recordStateType;
    }
}
