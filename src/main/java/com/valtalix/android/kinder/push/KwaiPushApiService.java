/*
 * Connects push SDK callbacks to the app's PushApi. It reports message arrivals and clicks, and it
 * registers device tokens only for a logged-in user.
 */
package com.valtalix.android.kinder.push;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.push.api.PushApi;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.PushApiService;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * 在该类中处理token注册和上报
 */

public class KwaiPushApiService implements PushApiService {

    @Override
    public void reportMessageArrived(PushChannel channel, PushMessageData data, String s, boolean reported) {
        // Arrival is reported only when the SDK says it has not already been reported, which
        // avoids double counting.
        if (data != null && !reported) {
            PushApi.reportArrived(data.mPushInfo);
        }
    }

    @Override
    public void reportMessageClicked(PushChannel channel, PushMessageData data) {
        if (data != null) {
            PushApi.reportClicked(data.mPushInfo);
        }
    }


    @Override
    public void registerToken(PushChannel channel, String token, PushApiService.RegisterCallback callback) {
        // Network state is only logged here; it does not decide whether registration is attempted.
        boolean isNetWorkAvailable = NetworkUtils.isNetworkConnected(KwaiApp.getAppContext());
        boolean isLogin = KwaiApp.ME.isLogin();
        log("registerPushToken: " + channel.mType + " ,isLogin=" + isLogin + "," + isNetWorkAvailable);

        if (isLogin) {
            PushApi.registerToken(channel, token, callback);
        } else {
            // When logged out, the callback is answered at once with an empty response, so the
            // SDK's registration flow completes without a server call.
            callback.onResponse(new PushRegisterResponse());
        }
    }

    public void log(String msg) {
        Logger.debug("KwaiPushApiService", msg);
    }

}
