/*
 * Receives token notices from the push library and only builds strings for an empty log hook. No
 * token is stored or sent from here.
 */
package com.valtalix.android.kinder.push;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.PushTokenListener;

public class PushTokenCallback implements PushTokenListener {

    // Logging hook, intentionally a no-op.
    public void log(String message) {
    }

    /**
     * 成功获取token后回调
     */
    @Override
    public void onPushTokenSuccess(PushChannel channel, String token) {
        log("onSuccess: pushChannel=" + channel + " ,pushToken" + token);
    }

    /**
     * 更新token
     */
    @Override
    public void onPushTokenUpdated(PushChannel pushChannel, String oldToken, String newToken) {
        log("onSuccess: pushChannel=" + pushChannel + " ,pushToken" + oldToken);
    }

}
