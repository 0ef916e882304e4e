/*
 * Immutable event carrying the id of the user followed or unfollowed and which of the two
 * happened.
 */
package com.valtalix.android.kinder.liveroom.action;

/**
 * Posted when the current user followed or unfollowed an anchor.
 */
public class FollowEvent {

    public final long userId;
    public final boolean isFollow;

    public FollowEvent(long userId, boolean isFollow) {
        this.userId = userId;
        this.isFollow = isFollow;
    }
}
