/*
 * Receives push SDK callbacks and forwards them to PushReporter. A display that did not succeed is
 * reported as a receipt, an opened message is reported as a click, and a new channel token is
 * uploaded only for a logged-in user. Login state and the app context are read from KwaiApp on
 * each call, so nothing is cached here.
 */
package com.valtalix.android.kinder.push;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.push.bridge.PushReporter;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.PushCallback;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.utility.utils.SystemUtils;

public class PushApiService implements PushCallback {

    public void log(String info) {
        LogManager.logDebug("KwaiPushApiService", info);
    }

    @Override
    public void onMessageDisplayed(final PushChannel channel, final PushMessageData data, String messageId, boolean success) {

        // 推送上报
        if (data != null && !success) {
            PushReporter.reportPushReceive(data.mPushInfo);
        }
    }

    @Override
    public void onMessage(final PushChannel channel, final PushMessageData data) {
        // 推送上报
        if (data != null) {
            PushReporter.reportPushClick(data.mPushInfo);
        }
    }

    @Override
    public void register(PushChannel channel, String token, RegisterCallback callback) {
        boolean isActive = SystemUtils.isAppActive(KwaiApp.getAppContext());
        boolean isLogin = KwaiApp.ME.isLogin();
        log("registerPushToken: " + channel.mType + " ,isLogin=" + isLogin + "," + isActive);
        // When logged out, the callback still gets an empty PushRegisterResponse through
        // onSuccess, so registration completes without any upload; isActive above is only logged.
        if (isLogin) {
            PushReporter.registerPassPortPushToken(channel, String.valueOf(channel.mType), token, callback);
        } else {
            callback.onSuccess(new PushRegisterResponse());
        }
    }
}
