package com.kwai.chat.sdk.signal;

import android.os.Parcel;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.data.AppInfo;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.chat.sdk.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Describes the host app and device to the link layer: version, names, release channel, device
 * ids, locale, extension map, link-log directory, crash and link-log switches, and environment.
 * Instances come either from the public no-argument constructor, which sets every text field to
 * N/A, or from Builder, whose values the private constructor takes over. Locale is read through a
 * Callable and device name through a Supplier, so each call can return a fresh value. The app id
 * is also kept in shared preferences, so an instance with no id set can recover it. Parceling uses
 * a fixed field order shared by the write and read methods.
 */
public class IMClientAppInfo extends AppInfo {
    /**
     * Default for every unset text field in both constructors and most Builder fields.
     */
    private static final String UNKNOWN = "N/A";
    /**
     * Shared-preferences key that setAppId writes the id under and getAppId reads it back from.
     */
    private static final String APPID_SP_KEY = "KEY_APP_ID";
    private String sid;

    /**
     * 默认初始化为N/A，不要随意修改此默认值，逻辑上属于默认值的统一N/A
     */
    private String mLinkLogFileDir = UNKNOWN;
    private int appVersionCode;
    private String appName;
    private String appVersionName;
    private String appReleaseChannel;
    private String appPackageName;
    private String deviceId;
    private String softDid;
    private String kwaiDid;
    private String locale;
    private Map<String, String> extensionInfoMap;
    /**
     * The default supplier reads the locale field at call time, so setLocale affects getLocale. A
     * Builder-built instance replaces this with the Builder's supplier, which reads the Builder's
     * own locale field instead.
     */
    private Callable<String> localeSupplier = () -> locale;

    private boolean mEnableLinkLog;
    private boolean mEnableCrashTracing;
    /**
     * Optional; getDeviceName returns "" while it is null.
     */
    private Supplier<String> mDeviceNameSupplier;
    /**
     * Environment index; 0 unless set by Builder or setEnv.
     */
    private int mEnv = 0;

    /**
     * Every text field starts as N/A, version code 0, an empty extension map, both switches off
     * and no device-name supplier.
     */
    public IMClientAppInfo() {
        sid = UNKNOWN;
        appVersionCode = 0;
        appName = UNKNOWN;
        appVersionName = UNKNOWN;
        appReleaseChannel = UNKNOWN;
        appPackageName = UNKNOWN;
        deviceId = UNKNOWN;
        softDid = UNKNOWN;
        kwaiDid = UNKNOWN;
        locale = UNKNOWN;
        extensionInfoMap = new HashMap<String, String>();
    }

    /**
     * Resets to the same defaults first and then overwrites them from the builder, so builder
     * values win, including nulls. A builder that never set the link-log directory therefore
     * yields null here rather than N/A.
     */
    private IMClientAppInfo(Builder builder) {
        sid = UNKNOWN;
        appVersionCode = 0;
        appName = UNKNOWN;
        appVersionName = UNKNOWN;
        appReleaseChannel = UNKNOWN;
        appPackageName = UNKNOWN;
        deviceId = UNKNOWN;
        softDid = UNKNOWN;
        kwaiDid = UNKNOWN;
        locale = UNKNOWN;
        extensionInfoMap = new HashMap<String, String>();

        mLinkLogFileDir = builder.mLinkLogFileDir;
        appVersionCode = builder.appVersionCode;
        appVersionName = builder.appVersionName;
        appReleaseChannel = builder.appReleaseChannel;
        appName = builder.appName;
        appPackageName = builder.appPackageName;
        deviceId = builder.deviceId;
        softDid = builder.softDid;
        kwaiDid = builder.kwaiDid;
        locale = builder.locale;
        localeSupplier = builder.localeSupplier;
        // The builder's map is shared by reference, not copied, so later changes to it show
        // through here.
        extensionInfoMap = builder.extensionInfoMap;
        mEnableCrashTracing = builder.mEnableCrashTracing;
        mEnableLinkLog = builder.mEnableLinkLog;
        mDeviceNameSupplier = builder.deviceNameSupplier;
        mEnv = builder.env;
    }

    public String getLinkLogFileDir() {
        return mLinkLogFileDir;
    }

    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public String getAppReleaseChannel() {
        return appReleaseChannel;
    }

    @Override
    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getSoftDid() {
        return softDid;
    }

    @Override
    public String getKwaiDid() {
        return kwaiDid;
    }

    @Override
    public String getLocale() {
        // Any exception from the supplier is logged, and the stored locale field is returned
        // instead.
        try {
            return localeSupplier.call();
        } catch (Exception e) {
            MyLog.error(e);
            return locale;
        }
    }

    @Override
    public Map<String, String> getExtensionInfoMap() {
        return this.extensionInfoMap;
    }

    public boolean isEnableCrashTracing() {
        return mEnableCrashTracing;
    }

    public boolean isEnableLinkLog() {
        return mEnableLinkLog;
    }

    public void setLinkLogFileDir(String linkLogFileDir) {
        this.mLinkLogFileDir = linkLogFileDir;
    }

    @Override
    public void setAppVersionCode(int code) {
        appVersionCode = code;
    }

    @Override
    public void setAppName(String name) {
        this.appName = name;
    }

    @Override
    public void setAppVersionName(String versionName) {
        this.appVersionName = versionName;
    }

    @Override
    public void setAppReleaseChannel(String releaseChannel) {
        this.appReleaseChannel = releaseChannel;
    }

    @Override
    public void setAppPackageName(String packageName) {
        this.appPackageName = packageName;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setSoftDid(String softDid) {
        this.softDid = softDid;
    }

    @Override
    public void setKwaiDid(String kwaiDid) {
        this.kwaiDid = kwaiDid;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public String getDeviceName() {
        // The supplier is called on every request; nothing is cached.
        return mDeviceNameSupplier != null ? mDeviceNameSupplier.get() : "";
    }

    public void setDeviceNameSupplier(Supplier<String> deviceNameSupplier) {
        this.mDeviceNameSupplier = deviceNameSupplier;
    }

    public void setExtensionInfoMap(Map<String, String> extensionInfoMap) {
        this.extensionInfoMap = extensionInfoMap;
    }

    public int getEnv() {
        return mEnv;
    }

    public void setEnv(int env) {
        this.mEnv = env;
    }

    @Override
    public int getAppId() {
        // A non-positive in-memory id falls back to the value saved under KEY_APP_ID, using the
        // in-memory value as the default. Example: in-memory 0 with nothing saved returns 0;
        // in-memory 0 with 123 saved returns 123.
        int appId = super.getAppId();
        if (appId <= 0) {
            try {
                // This needs KwaiSignalManager's application; any exception from the lookup or
                // read is logged and 0 is returned.
                appId = SpUtils.getInt2(KwaiSignalManager.getInstance().getApplication(),
                        APPID_SP_KEY, appId);
            } catch (Exception e) {
                MyLog.error(e);
                appId = 0;
            }
        }
        return appId;
    }

    @Override
    public void setAppId(int appId) {
        // Non-positive ids are ignored, so neither the in-memory id nor the saved one can be reset
        // to zero or below through this method.
        if (appId <= 0) {
            return;
        }
        super.setAppId(appId);
        // The in-memory id is already set before the write, so a failed preference write is only
        // logged and does not undo it.
        try {
            SpUtils.putInt2(KwaiSignalManager.getInstance().getApplication(),
                    APPID_SP_KEY, appId);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Must match writeToParcel field for field. The app id goes through setAppId, so a
        // positive id from the parcel is also saved to preferences in the receiving process, and a
        // non-positive one is dropped.
        this.setLinkLogFileDir(source.readString());
        this.setAppId(source.readInt());
        this.setSid(source.readString());
        this.setAppVersionCode(source.readInt());
        this.setAppVersionName(source.readString());
        this.setAppReleaseChannel(source.readString());
        this.setAppName(source.readString());
        this.setAppPackageName(source.readString());
        this.setDeviceId(source.readString());
        this.setSoftDid(source.readString());
        this.setKwaiDid(source.readString());
        this.setLocale(source.readString());
        // The map comes back unchecked; its entries are read as strings because writeToParcel
        // wrote a Map<String, String>.
        this.extensionInfoMap = source.readHashMap(AppInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Semicolon-joined dump for logging; the app id, switches, env and suppliers are left out.
        return mLinkLogFileDir + ";" +
                this.sid + ";" +
                this.appVersionCode + ";" +
                this.appVersionName + ";" +
                this.appReleaseChannel + ";" +
                this.appName + ";" +
                this.appPackageName + ";" +
                this.deviceId + ";" +
                this.softDid + ";" +
                this.kwaiDid + ";" +
                this.locale + ";" +
                (extensionInfoMap != null ? extensionInfoMap.toString() : " extensionInfoMap is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The crash and link-log switches, env and the device-name supplier are not written, so a
        // copy read back in another process keeps its own values for them.
        dest.writeString(this.getLinkLogFileDir());
        // Goes through getAppId, so an id recovered from preferences is sent even when this
        // instance never had one set.
        dest.writeInt(this.getAppId());
        dest.writeString(this.getSid());
        dest.writeInt(this.getAppVersionCode());
        dest.writeString(this.getAppVersionName());
        dest.writeString(this.getAppReleaseChannel());
        dest.writeString(this.getAppName());
        dest.writeString(this.getAppPackageName());
        dest.writeString(this.getDeviceId());
        dest.writeString(this.getSoftDid());
        dest.writeString(this.getKwaiDid());
        // Goes through getLocale, so the supplier's current value is written, which may differ
        // from the locale field.
        dest.writeString(this.getLocale());
        dest.writeMap(this.getExtensionInfoMap());
    }

    /**
     * Gathers values through chained setters; build() hands itself to the private constructor of
     * IMClientAppInfo.
     */
    public static class Builder {
        private String sid = UNKNOWN;
        /**
         * Unlike the other text fields this starts as null, and that null is carried into the
         * built object.
         */
        private String mLinkLogFileDir;
        private int appVersionCode = 0;
        private String appName = UNKNOWN;
        private String appVersionName = UNKNOWN;
        private String appReleaseChannel = UNKNOWN;
        private String appPackageName = UNKNOWN;
        private String deviceId = UNKNOWN;
        private String softDid = UNKNOWN;
        private String kwaiDid = UNKNOWN;
        private String locale = UNKNOWN;
        private Map<String, String> extensionInfoMap = new HashMap<String, String>();
        private boolean mEnableCrashTracing;
        private boolean mEnableLinkLog;
        /**
         * Reads the Builder's locale at call time, so the deprecated setLocale(String) works until
         * setLocale(Callable) replaces this supplier.
         */
        private Callable<String> localeSupplier = () -> locale;
        private Supplier<String> deviceNameSupplier;
        private int env;

        public Builder setLinkLogFileDir(String linkLogFileDir) {
            this.mLinkLogFileDir = linkLogFileDir;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setAppReleaseChannel(String appReleaseChannel) {
            this.appReleaseChannel = appReleaseChannel;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSoftDid(String softDid) {
            this.softDid = softDid;
            return this;
        }

        public Builder setKwaiDid(String kwaiDid) {
            this.kwaiDid = kwaiDid;
            return this;
        }

        @Deprecated
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setEnableCrashTracing(boolean enableCrashTracing) {
            mEnableCrashTracing = enableCrashTracing;
            return this;
        }

        public Builder setEnableLinkLog(boolean enableLinkLog) {
            mEnableLinkLog = enableLinkLog;
            return this;
        }

        public Builder setExtensionInfoMap(Map<String, String> extensionInfoMap) {
            this.extensionInfoMap = extensionInfoMap;
            return this;
        }

        /**
         * A lambda or Callable argument selects this overload, while a plain String selects the
         * deprecated one above.
         */
        public Builder setLocale(Callable<String> localeSupplier) {
            this.localeSupplier = localeSupplier;
            return this;
        }

        public Builder setDeviceNameSupplier(Supplier<String> deviceNameSupplier) {
            this.deviceNameSupplier = deviceNameSupplier;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public IMClientAppInfo build() {
            // Only logs and still builds; with the N/A default this fires only when a caller set
            // deviceId to null or "".
            if (TextUtils.isEmpty(deviceId)) {
                MyLog.error("IMClientAppInfo: deviceId not init.");
            }
            return new IMClientAppInfo(this);
        }
    }
}
