/*
 * Listens for push token events. New and updated tokens only write an info log line naming the
 * channel, handleToken defers to TokenListenerDefaults, and nothing is stored here.
 */
package com.valtalix.android.kinder.push;

import android.util.Log;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.api.TokenListener;
import com.velbeno.gifshow.push.api.TokenListenerDefaults;

public class PushRegisterListener implements TokenListener {

    @Override
    public void onToken(PushChannel pushChannel, String token) {
        log("onSuccess channel=" + pushChannel);
    }

    @Override
    public void onTokenUpdated(PushChannel pushChannel, String oldToken, String token) {
        log("onFailure channel=" + pushChannel);
    }

    public void log(String info) {
        Log.i("PushRegisterListener", info);
    }

    @Override
    public boolean handleToken(PushChannel channel, String token, boolean enabled) {
        return TokenListenerDefaults.defaultHandleToken(this, channel, token, enabled);
    }
}
