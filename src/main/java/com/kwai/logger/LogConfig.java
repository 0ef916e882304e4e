/*
 * Holds a caller's identity and logging limits. The business id, app name and app version are
 * fixed at construction. The device id, account, session token, process name, user name and debug
 * flag are read from Azeroth's common params on every call. Only the enabled flag and the level
 * mask have setters. Retry count, chunk size and upload limit keep their defaults of 3, 1 MiB and
 * 20, which LogManager.init turns into LogCore's file age, count and size limits.
 */
package com.kwai.logger;

import android.support.annotation.NonNull;

import com.kwai.logger.utils.ArgChecks;
import com.kwai.middleware.azeroth.Azeroth;

public final class LogConfig {

    /**
     * 1 << 20 is 1,048,576 bytes, which is the default chunkSize.
     */
    private final static int maxFileSize = 1 << 20;//1M
    private final static int maxHistory = 20;
    private final String appName;
    private final String appVersion;

    private final String bizId;

    private int retryCount = 3;
    private int chunkSize =  maxFileSize;
    private int uploadLimit = maxHistory;
    private boolean enabled = true;
    /**
     * 63 is binary 111111, so every level LogManager writes (2, 4, 8 and 16) falls inside the
     * default mask.
     */
    private int logLevelMask;
    private long lastSentTime = 0;

    /**
     * The userName argument becomes appName and is checked under that label. deviceId is only
     * null-checked, because getDeviceId reads Azeroth instead. bizId and appVersion are not
     * checked.
     */
    public LogConfig(String bizId, @NonNull String userName, @NonNull String deviceId, @NonNull String appVersion) {
        logLevelMask = 63;
        ArgChecks.checkNotNull(deviceId, "sid");
        ArgChecks.checkNotNull(userName, "appName");
        this.bizId = bizId;
        this.appName = userName;
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return Azeroth.get().getCommonParams().getDeviceId();
    }

    public String getBizId() {
        return bizId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the constructor's userName argument, which is not the same value as getUserName.
     */
    public String getAppName() {
        return appName;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLogLevelMask() {
        return logLevelMask;
    }

    public void setLogLevelMask(int logLevelMask) {
        this.logLevelMask = logLevelMask;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    public int getUploadLimit() {
        return uploadLimit;
    }

    public String getAccountId() {
        return Azeroth.get().getCommonParams().getAccountId();
    }

    public String getSessionToken() {
        return Azeroth.get().getCommonParams().getSessionToken();
    }

    public String getProcessName() {
        return Azeroth.get().getCommonParams().getProcessName();
    }



    public String getUserName() {
        return Azeroth.get().getCommonParams().getUserName();
    }

    public boolean isDebugBuild() {
        return Azeroth.get().getCommonParams().isDebug();
    }

}
