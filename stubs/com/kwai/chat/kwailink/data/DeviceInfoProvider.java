// Stand-in for the long-connection client's device information source (outside library); the SDK implements it.
package com.kwai.chat.kwailink.data;

public abstract class DeviceInfoProvider {
    public abstract String getProductName();

    public abstract String getDeviceId();

    public abstract long getUserId();

    public abstract String getAppVersion();

    public abstract long getClientIp();

    public abstract String getManufacturer();

    public abstract String getModel();

    public abstract String getVersionCode();

    public abstract String getBuildNumber();

    public abstract String getOsVersion();

    public abstract String getNetworkType();

    public abstract String getChannel();

    public abstract String getPackageName();

    public abstract String getLanguage();

    public abstract String getCountry();
}
