/*
 * Static helpers that send posting-related analytics events through EventLogger. Each helper
 * builds a Bundle of string parameters, and the success and fail helpers derive theirs from a
 * Moment.
 */
package com.valtalix.android.kinder.talk;

import android.os.Bundle;

import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.Moment;
import com.velbeno.utility.ListUtils;
import com.velbeno.utility.StringUtils;

public class TalkEventLogger {

    public static final void logSendTalkButton() {
        EventLogger.logShowEvent("SEND_TALK_BUTTON");
    }

    public static final void logClickSendTalkFirstSource() {
        Bundle params = new Bundle();
        // Source "1" and source "2" tell the two entry points apart under one event name.
        params.putString("source", "1");
        EventLogger.logEvent("CLICK_SEND_TALK_BUTTON", params);
    }

    public static final void logClickSendTalkSecondSource() {
        Bundle params = new Bundle();
        params.putString("source", "2");
        EventLogger.logEvent("CLICK_SEND_TALK_BUTTON", params);
    }

    public static final void logSendTalkSuccess(Moment moment) {
        // A null moment logs nothing.
        if (moment != null) {
            Bundle params = new Bundle();
            params.putString("source", String.valueOf(moment.publishSourceType));
            // The photo count key is present only when the moment has images, so a text-only post
            // lacks it rather than reporting "0".
            if (!ListUtils.isEmpty(moment.imageInfos)) {
                params.putString("photo number", String.valueOf(moment.imageInfos.size()));
            }
            // description is "1" when the moment has text content and "0" when the content is
            // empty.
            params.putString("description", StringUtils.isEmpty((CharSequence) moment.content) ? "0" : "1");
            EventLogger.logEvent("SEND_TALK_SUCCESS", params);
        }
    }

    /**
     * Builds the same parameters as logSendTalkSuccess and logs them under the fail event name.
     */
    public static final void logSendTalkFail(Moment moment) {
        if (moment != null) {
            Bundle params = new Bundle();
            params.putString("source", String.valueOf(moment.publishSourceType));
            if (!ListUtils.isEmpty(moment.imageInfos)) {
                params.putString("photo number", String.valueOf(moment.imageInfos.size()));
            }
            params.putString("description", StringUtils.isEmpty((CharSequence) moment.content) ? "0" : "1");
            EventLogger.logEvent("SEND_TALK_FAIL", params);
        }
    }

    public static final void logSendTalkBlock(int errorCode) {
        Bundle params = new Bundle();
        // The error code is sent as its decimal string.
        params.putString("errorcode", String.valueOf(errorCode));
        EventLogger.logEvent("SEND_TALK_BLOCK", params);
    }

    public static final void logClickSendTalkComplete() {
        // This event carries no parameters.
        EventLogger.logEvent("CLICK_SEND_TALK_COMPLETE", null);
    }
}
