/*
 * Death callback that ServiceConnector links to the service binder: when the remote service dies
 * it reads the stored crash record and notifies the ServiceDeathListener. If a valid record shows
 * more than three crashes, the notification is skipped and only a warning is logged.
 */
package com.kwai.chat.kwailink.client.adapter;

import android.os.IBinder;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.client.ServiceDeathListener;
import com.kwai.chat.kwailink.data.CrashInfo;
import com.kwai.chat.kwailink.debug.LogConfig;
import com.kwai.chat.kwailink.util.CrashRecordUtils;

public class ServiceDeathRecipient implements IBinder.DeathRecipient {
    private ServiceDeathListener listener;

    public ServiceDeathRecipient(ServiceDeathListener listener) {
        this.listener = listener;
    }

    @Override
    public void binderDied() {
        if (LogConfig.isDebugEnabled()) {
            MyLog.debug("KwaiLinkServiceDeathRecipient", "KwaiLinkService has died.");
        }
        CrashInfo crashInfo = CrashRecordUtils.loadCrashRecord();
        // A missing or invalid record never suppresses the call; with a valid record, a count of 3
        // still notifies while 4 does not.
        if (crashInfo != null && crashInfo.isValid() && crashInfo.getCrashCount() > 3) {
            if (LogConfig.isWarnEnabled()) {
                MyLog.warn("KwaiLinkServiceDeathRecipient", "KwaiLinkService died. but crashCount is   " + crashInfo.getCrashCount() + " so cancel call service died");
            }
            return;
        }
        if (null != listener) {
            listener.onKwaiLinkServiceDied();
        }
    }
}
