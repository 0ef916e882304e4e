/*
 * Forwards push-library events to PushReporter. Receive and click reports pass the message's
 * mPushInfo, and token registration is forwarded only when KwaiApp.ME reports a logged-in user.
 * The empty log hook discards every message built for it.
 */
package com.valtalix.android.kinder.push;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.PushEventListener;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;

/**
 * push事件监听器
 */

public class KwaiPushListener implements PushEventListener {

    // Logging hook, intentionally a no-op.
    public void log(String message) {
    }

    @Override
    public void reportPushReceive(PushChannel pushChannel, PushMessageData data, String messageId, boolean isPayloadToPushChannel) {
        log("reportPushReceive");
        // A null message is dropped without any report; the same holds for clicks below.
        if (data != null) {
            PushReporter.reportPushReceive(data.mPushInfo);
        }
    }

    @Override
    public void reportPushClick(PushChannel pushChannel, PushMessageData data) {
        log("reportPushClick");
        if (data != null) {
            PushReporter.reportPushClick(data.mPushInfo);
        }
    }

    @Override
    public void registerPushToken(PushChannel pushChannel, String pushToken, PushEventListener.TokenRegisterCallback callback) {
        // The channel type is its mType as text, or "" when the channel is null.
        String type = pushChannel != null ? String.valueOf(pushChannel.mType) : "";
        boolean isLogin = KwaiApp.ME.isLogin();
        log("registerPushToken: pushChannel=" + pushChannel + " ,providerToken=" + pushToken + " ,isLogin=" + isLogin);
        // When logged out, the callback is answered at once with an empty PushRegisterResponse
        // instead of reaching PushReporter. In that branch callback must be non-null.
        if (isLogin){
            PushReporter.registerPushToken(pushChannel,type, pushToken, callback);
        } else {
            callback.onResult(new PushRegisterResponse());
        }
    }

}
