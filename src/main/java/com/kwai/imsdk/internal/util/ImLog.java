/*
 * Writes debug messages under the tag IM_APP, and falls back to android.util.Log if MyLog throws.
 */
package com.kwai.imsdk.internal.util;

import android.util.Log;

import com.kwai.chat.components.log.MyLog;

public class ImLog {
    public static void log(String msg) {
        try {
            MyLog.debug("IM_APP", msg);
        } catch (Exception e) {
            Log.e("IM_APP", "IMLog", e);
        }
    }
}
