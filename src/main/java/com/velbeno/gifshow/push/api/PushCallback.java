/*
 * Hooks for push registration, message display and message arrival on a given channel.
 * Registration is asynchronous: the caller passes a RegisterCallback, which reports either a
 * PushRegisterResponse or a Throwable.
 */
package com.velbeno.gifshow.push.api;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

public interface PushCallback {
    void register(PushChannel pushChannel, String registrationId, RegisterCallback callback);

    void onMessageDisplayed(PushChannel channel, PushMessageData message, String reason, boolean loadImage);

    void onMessage(PushChannel channel, PushMessageData message);

    /**
     * One of onSuccess or onError is expected per register call.
     */
    interface RegisterCallback {
        void onSuccess(PushRegisterResponse response);

        void onError(Throwable error);
    }
}
