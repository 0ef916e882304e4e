/*
 * Builds the common parameter map attached to log reports: app id, the SDK version string, and the
 * link server's IP and port. The server address is fetched from the link client and cached in a
 * static field. The no-argument overload starts from a new map, while the other fills the caller's
 * map in place and returns it.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.support.annotation.Keep;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.sdk.signal.KwaiSignalManager;

import java.util.HashMap;
import java.util.Map;

@Keep
public class LogProvider {

    private static String serverAddress;

    @WorkerThread
    public static Map<String, Object> getCommonParams() {

        Map<String, Object> commonParams = new HashMap<>();
        return getCommonParams(commonParams);
    }

    public static Map<String, Object> getCommonParams(Map<String, Object> commonParams){
        // appId is stored as an Integer when user info exists and as an empty string otherwise, so
        // readers must handle both types.
        commonParams.put("appId", KwaiSignalManager.getInstance().getClientUserInfo() != null
                ? Integer.valueOf(KwaiSignalManager.getInstance().getClientAppInfo().getAppId()) : "");
        commonParams.put("imsdkVersion", "2.8.0.98");
        // The fetch is repeated on every call while the cached address is still empty.
        if(TextUtils.isEmpty(serverAddress)) {
            serverAddress = KwaiSignalManager.getInstance().getKwaiLinkClient().getServerAddress();
        }

        if(!TextUtils.isEmpty(serverAddress)) {
            String[] address = serverAddress.split(":");
            if (address.length >= 2) {
                commonParams.put("serverLinkIp", address[0]);
                commonParams.put("serverLinkPort", address[1]);
            }
        }
        return commonParams;
    }
}
