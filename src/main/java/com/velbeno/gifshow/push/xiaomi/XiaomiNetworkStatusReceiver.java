/*
 * Forwards network status broadcasts to the Xiaomi SDK's receiver, passing the channel context
 * from PushManager in place of the broadcast's context. Any exception is reported through the push
 * callback instead of escaping onReceive.
 */
package com.velbeno.gifshow.push.xiaomi;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;

public class XiaomiNetworkStatusReceiver extends NetworkStatusReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(PushManager.getInstance().getChannelContext(PushChannel.XIAOMI), intent);
        } catch (Exception e) {
            PushManager.getInstance().getPushCallback().reportChannelError(PushChannel.XIAOMI, e);
        }
    }
}
