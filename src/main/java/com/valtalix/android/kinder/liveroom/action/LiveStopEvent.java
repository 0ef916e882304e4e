/*
 * Builds a fresh LiveItem from an anchor id and a stream id; every other LiveItem field keeps its
 * default value.
 */
package com.valtalix.android.kinder.liveroom.action;

import com.valtalix.android.kinder.home.model.LiveItem;

/**
 * Posted when the live room learns that a stream has ended: the live item of that anchor and
 * stream.
 */
public class LiveStopEvent {

    public final LiveItem liveItem;

    public LiveStopEvent(String anchorId, String streamId) {
        liveItem = new LiveItem();
        liveItem.anchorId = anchorId;
        liveItem.streamId = streamId;
    }
}
