/*
 * Starts the vendor push SDKs and forwards channel callback registration to PushManager; prepare
 * has an empty body.
 */
package com.velbeno.gifshow.push;

import com.velbeno.gifshow.push.api.ActivityCallbacks;

public class PushRegistry {

    public PushRegistry() {
    }

    static void prepare() {

    }

    /**
     * Initializes the Huawei, OPPO, vivo and Xiaomi channels in that order, each through its own
     * static entry point.
     */
    static void initChannelSdks() {

        // 华为通道
        com.velbeno.gifshow.push.huawei.HuaweiPushInitializer.initialize();

        // oppo
        com.velbeno.gifshow.push.oppo.OppoPushInitializer.initialize();

        // vivo
        com.velbeno.gifshow.push.vivo.VivoPushChannel.registerChannel();

        // 小米通道
        com.velbeno.gifshow.push.xiaomi.XiaomiPushChannel.registerChannel();

    }

    public static void registerListener(PushChannel channel, ActivityCallbacks channelCallbacks) {
        PushManager.getInstance().registerChannel(channel, channelCallbacks);
    }

}
