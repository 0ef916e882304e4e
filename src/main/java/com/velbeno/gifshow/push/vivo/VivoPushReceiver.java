/*
 * Receives vivo SDK callbacks and turns a clicked message into a dispatch through PushProcessor on
 * the VIVO channel.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;
import android.util.Log;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.PushProcessor;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    /**
     * The regId passed here is ignored; this channel registers its token from VivoPushRegistrar
     * instead.
     */
    @Override
    public void a(Context context, String regId) {
    }

    @Override
    public void b(Context context, com.vivo.push.e.b msg) {
        if (PushManager.getInstance().isDebug()) {
            Log.i("push", "receive vivo msg on click " + msg.q());
        }
        // The string from msg.o() is parsed and dispatched with the click flag true; a parse or
        // dispatch exception is reported instead of escaping the receiver.
        try {
            PushProcessor.dispatchMessage(context, PushManager.getInstance().parsePushMessage(msg.o()), PushChannel.VIVO, true);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.VIVO, e);
        }
    }
}
