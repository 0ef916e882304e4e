/*
 * Sink for push telemetry, covering registration, tokens, channel state, message receipt,
 * payloads, intents, display, clicks and failures. Each method receives the channel, the message,
 * or both, along with the detail to record.
 */
package com.velbeno.gifshow.push.api;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;

public interface PushEventReporter {

    void reportRegisterError(PushChannel channel, Throwable error);

    void reportRegistered(PushChannel channel, String registrationId);

    void reportUnregisterError(PushChannel channel, Throwable error);

    /**
     * Stage is a free-form label naming where the failure happened.
     */
    void reportFailure(String stage, Throwable throwable);

    void reportMessageError(PushMessageData messageData, Throwable throwable);

    /**
     * General way to report push actions.
     *
     * @param messageData the push message data related with the action
     * @param action      the push action
     */
    void reportAction(PushMessageData messageData, String action);

    void reportClick(PushMessageData messageData);

    /**
     * The on flag carries the status value that was being applied when the error occurred.
     */
    void reportStatusError(PushChannel channel, boolean on, Throwable throwable);

    void reportChannelError(PushChannel channel, Throwable throwable);

    void reportToken(PushChannel channel, String token);

    /**
     * The flags record whether the display replaced an existing notification and whether it
     * carried a large picture.
     */
    void reportDisplay(PushChannel channel, PushMessageData messageData, boolean isUpdate, boolean hasBigPic);

    /**
     * Message data is nullable here, unlike the other message-level reports.
     */
    void reportError(PushChannel channel, @Nullable PushMessageData messageData, Throwable throwable);

    void reportPayload(PushChannel channel, PushMessageData messageData, String payload);

    void reportIntent(PushChannel channel, PushMessageData messageData, Intent intent);

    void reportReceived(PushChannel channel, PushMessageData messageData);

}
