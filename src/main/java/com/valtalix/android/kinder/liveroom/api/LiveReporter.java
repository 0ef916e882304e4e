/*
 * Static helpers that pack live-room analytics values into a Bundle or a key-value pair and pass
 * them to EventLogger, as events through logEvent or as clicks through logClick.
 */
package com.valtalix.android.kinder.liveroom.api;

import android.os.Bundle;

import com.valtalix.android.kinder.log.event.EventLogger;

/**
 * The events the live room reports: leaving a room, follows, binding the live account, comments,
 * slides between lives, the top-user list and opening a user card.
 */
public final class LiveReporter {

    private LiveReporter() {
    }

    /**
     * Logs LIVE_EXIT_ROOM with the anchor as kwaiID, the stream as liveID, the stay in
     * milliseconds and the entry source.
     */
    public static void reportExitRoom(String anchorId, String streamId, long durationMs, int source) {
        Bundle bundle = new Bundle();
        bundle.putString("kwaiID", anchorId);
        bundle.putString("liveID", streamId);
        bundle.putLong("duration", durationMs);
        bundle.putInt("source", source);
        EventLogger.logEvent("LIVE_EXIT_ROOM", bundle);
    }

    /**
     * Logged as a click; follow is true for a follow tap and false for an unfollow tap.
     */
    public static void reportFollowClick(boolean follow, int source) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("follow", follow);
        bundle.putInt("source", source);
        EventLogger.logClick("CLICK_LIVE_FOLLOW", bundle);
    }

    /**
     * Marks the start of binding with its source and whether the SDK was ready then;
     * reportBindResult closes it with the same two values.
     */
    public static void reportBindStart(int source, boolean sdkReady) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putBoolean("sdk_ready", sdkReady);
        EventLogger.logEvent("LIVE_BIND_START", bundle);
    }

    /**
     * result and errorCode go into the bundle unchanged, so their meaning is set by the callers.
     */
    public static void reportBindResult(int source, boolean sdkReady, String result, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putBoolean("sdk_ready", sdkReady);
        bundle.putString("result", result);
        bundle.putInt("error_code", errorCode);
        EventLogger.logEvent("LIVE_BIND_RESULT", bundle);
    }

    public static void reportSendComment(String userId, String streamId) {
        Bundle bundle = new Bundle();
        bundle.putString("kwaiID", userId);
        bundle.putString("liveID", streamId);
        EventLogger.logClick("CLICK_LIVE_COMMENT", bundle);
    }

    public static void reportSlideLive(boolean next) {
        // Sent as a single key-value pair rather than a Bundle; true maps to "next", false to
        // "previous".
        EventLogger.logEvent("LIVE_SLIDE", "direction", next ? "next" : "previous");
    }

    public static void reportTopUserCount(int count) {
        // The count becomes a string because this logEvent form takes string values, so 12 is sent
        // as "12".
        EventLogger.logEvent("LIVE_TOP_USER", "count", String.valueOf(count));
    }

    /**
     * Logs a click, CLICK_LIVE_USER_CARD, not an entry event, with the self flag and the from
     * code.
     */
    public static void logEnter(boolean self, int from) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("self", self);
        bundle.putInt("from", from);
        EventLogger.logClick("CLICK_LIVE_USER_CARD", bundle);
    }
}
