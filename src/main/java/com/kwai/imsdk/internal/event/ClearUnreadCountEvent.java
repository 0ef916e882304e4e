/*
 * Immutable request naming one conversation by target and target type; both fields are final and
 * read directly.
 */
package com.kwai.imsdk.internal.event;

/**
 * Asks for the unread count of one conversation to be cleared.
 */
public class ClearUnreadCountEvent {
    public final String target;
    public final int targetType;

    public ClearUnreadCountEvent(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }
}
