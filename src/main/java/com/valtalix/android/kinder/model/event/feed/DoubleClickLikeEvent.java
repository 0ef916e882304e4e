/*
 * Hands the double-tapped feed to subscribers; the field is public and not final.
 */
package com.valtalix.android.kinder.model.event.feed;

import com.valtalix.android.kinder.model.FeedInfo;

/**
 * Posted when a feed's image preview is double-tapped to like it.
 */
public class DoubleClickLikeEvent {
    public FeedInfo feedInfo;

    public DoubleClickLikeEvent(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }
}
