/*
 * Starts the vivo SDK once per process, from the main process only. When the SDK's state callback
 * reports 0 or 1, the token it gives is forwarded to PushManager.
 */
package com.velbeno.gifshow.push.vivo;

import android.content.Context;

import com.velbeno.gifshow.push.PushChannel;
import com.velbeno.gifshow.push.PushManager;
import com.velbeno.gifshow.push.util.ProcessUtils;

public final class VivoPushRegistrar {
    /**
     * Set only after a main-process start, so calls from other processes do nothing and leave it
     * false.
     */
    private static boolean initialized;

    public static void initVivoPush() {
        if (!initialized) {
            Context context = PushManager.getInstance().getChannelContext(PushChannel.VIVO);
            if (ProcessUtils.isMainProcess(context)) {
                com.vivo.push.c_2.a(context).a();
                com.vivo.push.c_2.a(context).a(state -> {
                    if (state == 0 || state == 1) {
                        String token = com.vivo.push.c_2.a(context).b();
                        PushManager.getInstance().registerToken(PushChannel.VIVO, token);
                    }
                });
                initialized = true;
            }
        }
    }
}
