/*
 * Defines a private serializable record with Gson names for an app's install source, package name,
 * version code and name, and its activity, service and receiver name lists.
 */
package com.valtalix.android.kinder.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AppInfoUtil {

    /**
     * Fields stay package-private so Gson can fill them by reflection through the no-argument
     * constructor.
     */
    private final static class AppInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("installSource")
        String mInstallSource;

        @SerializedName("packageName")
        String mPackageName;

        @SerializedName("versionCode")
        int mVersionCode;

        @SerializedName("versionName")
        String mVersionName;

        @SerializedName("activities")
        List<String> mActivities;

        @SerializedName("services")
        List<String> mServices;

        @SerializedName("receivers")
        List<String> mReceivers;

        AppInfo() {
        }
    }

}
