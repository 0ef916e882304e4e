/*
 * Static wrappers that name the talk publish events and build their Bundles for EventLogger;
 * success and failure each also have an item-id form that builds a one-key Bundle.
 */
package com.valtalix.android.kinder.talklog;

import android.os.Bundle;

import com.valtalix.android.kinder.log.event.EventLogger;

/**
 * The events of the talk (moment) feed: the publish entry clicked, a talk sent or failed.
 */
public class TalkLogger {

    public static void logTalkClick() {
        EventLogger.logClick("CLICK_TALK_PUBLISH");
    }

    public static void logTalkClickSource(int source) {
        // Uses the same event name as logTalkClick, with the source number sent as a string
        // parameter.
        EventLogger.logClick("CLICK_TALK_PUBLISH", "source", String.valueOf(source));
    }

    public static void logSendTalkComplete(Bundle params) {
        EventLogger.logTaskEvent("SEND_TALK_SUCCESS", params);
    }

    public static void logSendTalkFailure(int errorCode, Bundle params) {
        // A non-null params Bundle is the caller's own object and gets error_code added to it in
        // place.
        Bundle bundle = params == null ? new Bundle() : params;
        bundle.putInt("error_code", errorCode);
        EventLogger.logTaskEvent("SEND_TALK_FAIL", bundle);
    }

    public static void logSendTalkSuccess(String itemId) {
        logSendTalkComplete(itemParams(itemId));
    }

    /** A talk given up on without an error of its own, e.g. too old to send again. */
    public static void logSendTalkFailure(String itemId) {
        // Unlike the int form, this sends no error_code key.
        EventLogger.logTaskEvent("SEND_TALK_FAIL", itemParams(itemId));
    }

    private static Bundle itemParams(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        return bundle;
    }
}
