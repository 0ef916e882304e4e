/*
 * Checks whether a domain string parses as a usable Uri and logs each rejection. It also offers a
 * helper that maps null to an empty string.
 */
package com.kwai.chat.sdk.utils;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;

@Keep
public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * With absoluteUri true, both a scheme and a host are required; with false, only a non-empty
     * path is required. Example: "host.name" passes with false because the whole string becomes
     * the path, but fails with true because it has no scheme.
     */
    public static boolean validDomain(String domain, boolean absoluteUri) {
        boolean ret = false;
        if (TextUtils.isEmpty(domain)) {
            MyLog.error(TAG, "invalid empty domain:");
        } else {
            try {
                Uri uri = Uri.parse(domain);
                if (!absoluteUri && TextUtils.isEmpty(uri.getPath())) {
                    MyLog.error(TAG, "invalid domain:" + domain);
                } else if (absoluteUri && (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()))) {
                    MyLog.error(TAG, "invalid domain:" + domain);
                } else {
                    ret = true;
                }
            } catch (Exception e) {
                // A parse failure is logged and the result stays false.
                MyLog.error(e);
            }
        }
        return ret;
    }

    public static String getStringNotNull(String src){
        return src == null ? "" : src;
    }
}
