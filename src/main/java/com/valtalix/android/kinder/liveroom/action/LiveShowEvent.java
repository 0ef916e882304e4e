/*
 * Immutable event naming the author id and stream id of the room now shown; the constructor
 * accepts any values, null included.
 */
package com.valtalix.android.kinder.liveroom.action;

/**
 * Posted when a live room page shows a room, so that other open live pages can close.
 */
public class LiveShowEvent {

    public final String authorId;
    public final String streamId;

    public LiveShowEvent(String authorId, String streamId) {
        this.authorId = authorId;
        this.streamId = streamId;
    }
}
