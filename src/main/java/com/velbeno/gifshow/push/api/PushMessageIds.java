/*
 * Static helpers for deriving a message's string id and numeric id.
 */
package com.velbeno.gifshow.push.api;

import android.text.TextUtils;

import com.velbeno.gifshow.push.model.PushMessageData;

public abstract class PushMessageIds {

    /**
     * The handler is ignored; the result is read directly from the message's mPushId field.
     */
    public static String getMessageIdOf(PushMessageHandler handler, PushMessageData message) {
        return message.mPushId;
    }

    /**
     * The id comes from handler.getMessageId, not from mPushId. It is reduced with
     * String.hashCode, so the same id always maps to the same int, while different ids can still
     * collide. A null or empty id throws IllegalArgumentException.
     */
    public static int hashMessageId(PushMessageHandler handler, PushMessageData message) {
        final String msgId = handler.getMessageId(message);
        if (TextUtils.isEmpty(msgId)) {
            throw new IllegalArgumentException("push msg id cannot be null or empty");
        } else {
            return msgId.hashCode();
        }
    }

}
