/*
 * Immutable one-flag event; the final public field is set once in the constructor and read
 * directly.
 */
package com.kwai.imsdk.internal.event;

/**
 * The app came to the foreground (true) or went to the background (false).
 */
public class AppForegroundEvent {
    public final boolean foreground;

    public AppForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
