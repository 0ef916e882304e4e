/*
 * Immutable SDK start-up settings, built through the nested Builder. Each setter stores one value
 * and returns the builder for chaining, and build checks the required values before calling the
 * private constructor. supportedMsgTypes, sid, fileSavePath and logDir must be non-null, or build
 * throws IllegalArgumentException. Message type 0 is always in the supported set. The two static
 * helpers read the channel from Azeroth and the app id from KwaiSignalManager, not from a config
 * instance.
 */
package com.kwai.imsdk;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.middleware.azeroth.Azeroth;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * SDK初始化配置项
 */
public class KwaiIMConfig {

    public final int environment;

    public final String sid;

    public final String appName;

    public final String appVersion;

    public final int logLevel;

    public final String logDir;

    public final String fileSavePath;

    public final int mode;

    public final boolean enableDebug;

    public final boolean enableLog;

    public final boolean enableMst;

    public final Supplier<String> userIdSupplier;

    /**
     * Read only through isSupportedMsgType; the builder always stores an unmodifiable set here.
     */
    private final Set<Integer> supportedMsgTypes;

    private KwaiIMConfig(Set<Integer> supportedMsgTypes,  String sid,
                         String appName, String appVersion, int logLevel, String logDir,
                         String fileSavePath, int mode, int environment,
                         boolean enableDebug, boolean enableLog,
                         Supplier<String> userIdSupplier, boolean enableMst) {
        this.supportedMsgTypes = supportedMsgTypes;
        this.sid = sid;
        this.appName = appName;
        this.appVersion = appVersion;
        this.logLevel = logLevel;
        this.logDir = logDir;
        this.fileSavePath = fileSavePath;
        this.mode = mode;
        this.environment = environment;
        this.enableDebug = enableDebug;
        this.enableLog = enableLog;
        this.userIdSupplier = userIdSupplier;
        this.enableMst = enableMst;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Looks up the autoboxed int. It returns true for type 0 on any built config, because build
     * requires the set and every set the builder makes contains 0.
     */
    public boolean isSupportedMsgType(int type) {
        return supportedMsgTypes.contains(type);
    }


    /**
     * Static; reads the channel from Azeroth's params rather than from this config.
     */
    public static String getChannel() {
        return Azeroth.getInstance().getParams().getChannel();
    }

    /**
     * Static; reads the app id from KwaiSignalManager's client app info.
     */
    public static int getAppId2() {
        return KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
    }

    /**
     * Defaults are "unknown" for sid, appName and appVersion, 0 for logLevel, mode and
     * environment, and true for debug, log and Mst. supportedMsgTypes, logDir, fileSavePath and
     * userIdSupplier start null, and the first three must be set before build.
     */
    public static final class Builder {
        private Set<Integer> supportedMsgTypes;
        private String sid = "unknown";
        private String appName = "unknown";
        private String appVersion = "unknown";
        private int logLevel = 0;
        public int environment = 0;
        private String logDir;
        private String fileSavePath;
        private int mode = 0;
        private boolean enableDebug = true;
        private boolean enableLog = true;
        private Supplier<String> userIdSupplier;
        private boolean enableMst = true;

        /**
         * Calling with no arguments gives {0}. Calling with (3, 0, 7) gives {0, 3, 7}, because the
         * HashSet drops the repeated 0. A later call replaces the earlier set.
         */
        public Builder setSupportedMsgTypes(@NonNull int... supportedMstTypes) {
            // type 0 is always supported
            if (supportedMstTypes.length == 0) {
                this.supportedMsgTypes = Collections.singleton(0);
            } else {
                Set<Integer> types = new HashSet<>();
                types.add(0);
                for (int type : supportedMstTypes) {
                    types.add(type);
                }
                this.supportedMsgTypes = Collections.unmodifiableSet(types);
            }
            return this;
        }

        private Builder() {
        }

        public Builder setAppName(@NonNull String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersion(@NonNull String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setLogDir(@NonNull String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setFileSavePath(@NonNull String fileSavePath) {
            this.fileSavePath = fileSavePath;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setEnvironment(int environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Checks run in the order supportedMsgTypes, sid, fileSavePath, logDir, so the first null
         * one names the exception. If the supported types are missing, the message reads
         * "KwaiIMConfig: support Mst must be set!".
         */
        @CheckResult
        public KwaiIMConfig build() {
            validate(supportedMsgTypes, " support Mst ");
            validate(sid, "sid ");
            validate(fileSavePath, " file save path ");
            validate(logDir, " log dir path ");
            return new KwaiIMConfig(supportedMsgTypes, sid, appName, appVersion,
                    logLevel, logDir, fileSavePath, mode, environment,
                    enableDebug, enableLog,userIdSupplier, enableMst);
        }

        /**
         * Rejects only null; empty strings pass.
         */
        private static void validate(Object arg, String tagName) {
            if (arg == null) {
                throw new IllegalArgumentException(String.format("%s:%smust be set!", "KwaiIMConfig", tagName));
            }
        }
    }
}
