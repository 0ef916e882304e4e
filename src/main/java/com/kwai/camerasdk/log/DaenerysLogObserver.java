/*
 * Callback that receives each log message as one string.
 */
package com.kwai.camerasdk.log;

import android.support.annotation.Keep;

@Keep
public interface DaenerysLogObserver {
    public void onLog(String msg);
}
