/*
 * Builds the HTTP Cookie header value "<clientId>_st=<serviceToken>; userId=<userId>;
 * did=<deviceId>", reading the current client, token, user and device from the singletons on every
 * call.
 */
package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;

/**
 * http 请求 header 的 cookie;
 */
public class CookieBuilder {
    public static String buildCookie() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s_st=", KwaiIMManagerInternal.getInstance().getClientId()))
                .append(KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken()).append("; ")
                .append("userId=")
                .append(KwaiSignalManager.getInstance().getClientUserInfo().getUserId()).append("; ")
                .append("did=").append(KwaiIMManagerInternal.getInstance().getDeviceId());
        return sb.toString();
    }
}
