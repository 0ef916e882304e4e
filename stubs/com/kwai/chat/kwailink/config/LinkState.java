// Stand-in for the long-connection client's link state (outside library): app id, instance, compression threshold, state time and ping host.
package com.kwai.chat.kwailink.config;

import com.kwai.chat.kwailink.base.AppContext;

public class LinkState {
    private static volatile long stateTime = System.currentTimeMillis();

    public static int getAppId() {
        return AppContext.getAppId();
    }

    public static long getInstanceId() {
        return AppContext.getInstanceId();
    }

    /** Payloads longer than this many bytes go out compressed. */
    public static int getCompressThreshold() {
        return 1024;
    }

    public static long getStateTime() {
        return stateTime;
    }

    public static void markStateChanged() {
        stateTime = System.currentTimeMillis();
    }

    public static String getPingHost() {
        return ClientConfig.getInstance().getLinkServerHost();
    }
}
