/*
 * Sorts server error codes into two groups: 606 and 607 mean the user was kicked out, and 608
 * means a connection limit was reached. Any other code belongs to neither group.
 */
package com.velbeno.livestream.longconnection.error;

/**
 * Server error codes after which the client must not reconnect.
 */
public final class LongConnectionErrors {

    private LongConnectionErrors() {
    }

    /**
     * The server put this user out of the room (606, 607).
     */
    public static boolean isKickedOutCode(int code) {
        return code == 606 || code == 607;
    }

    /**
     * The room or the user reached a connection limit (608).
     */
    public static boolean isLimitReachedCode(int code) {
        return code == 608;
    }
}
