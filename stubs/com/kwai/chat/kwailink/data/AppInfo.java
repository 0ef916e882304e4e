// Stand-in for the long-connection client's app description (outside library): the app's identity handed to the link; the SDK subclasses it.
package com.kwai.chat.kwailink.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public abstract class AppInfo implements Parcelable {
    private int appId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public abstract int getAppVersionCode();

    public abstract String getAppName();

    public abstract String getAppVersionName();

    public abstract String getAppReleaseChannel();

    public abstract String getAppPackageName();

    public abstract String getDeviceId();

    public abstract String getSoftDid();

    public abstract String getKwaiDid();

    public abstract String getLocale();

    public abstract Map<String, String> getExtensionInfoMap();

    public abstract void setAppVersionCode(int code);

    public abstract void setAppName(String name);

    public abstract void setAppVersionName(String versionName);

    public abstract void setAppReleaseChannel(String releaseChannel);

    public abstract void setAppPackageName(String packageName);

    public abstract void setDeviceId(String deviceId);

    public abstract void setSoftDid(String softDid);

    public abstract void setKwaiDid(String kwaiDid);

    public abstract void setLocale(String locale);

    public abstract String getDeviceName();

    public abstract void readFromParcel(Parcel source);
}
