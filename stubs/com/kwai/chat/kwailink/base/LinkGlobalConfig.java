// Stand-in for the long-connection client's global settings (outside library): context, process, heartbeat and report address.
package com.kwai.chat.kwailink.base;

import android.content.Context;

public class LinkGlobalConfig {
    private final Context context;
    private final String processName;
    private long heartbeatInterval = 270 * 1000;
    private String reportUrl;
    private boolean enableCrashTracing;

    public LinkGlobalConfig(Context context, String processName) {
        this.context = context;
        this.processName = processName;
    }

    public Context getContext() {
        return context;
    }

    public String getProcessName() {
        return processName;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setEnableCrashTracing(boolean enableCrashTracing) {
        this.enableCrashTracing = enableCrashTracing;
    }

    public boolean isEnableCrashTracing() {
        return enableCrashTracing;
    }
}
