/*
 * Supplies the link layer's device and app details, reading most of them from the AzerothClient
 * parameters. The local private IP comes from NetworkUtils, and the network type comes from the
 * application held by KwaiSignalManager. Every getter reads fresh values on each call and caches
 * nothing.
 */
package com.kwai.chat.sdk;

import com.kwai.chat.kwailink.data.DeviceInfoProvider;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.IpUtils;
import com.kwai.middleware.azeroth.AzerothClient;
import com.kwai.middleware.azeroth.utils.NetworkUtils;

public class SdkDeviceInfoProvider extends DeviceInfoProvider {

    @Override
    public String getProductName() {
        return AzerothClient.getInstance().getParams().getProductName();
    }

    @Override
    public String getDeviceId() {
        return AzerothClient.getInstance().getParams().getDeviceId();
    }

    /**
     * Any failure, such as a null, empty or non-numeric user id, yields -1 instead of an
     * exception.
     */
    @Override
    public long getUserId() {
        try {
            return Long.parseLong(AzerothClient.getInstance().getParams().getUserId());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getAppVersion() {
        return AzerothClient.getInstance().getParams().getAppVersion();
    }

    /**
     * Converts the private IP text to a number with IpUtils; any exception in the lookup or the
     * conversion returns -1.
     */
    @Override
    public long getClientIp() {
        try {
            return IpUtils.ipToInt(NetworkUtils.privateIpAddress());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public String getManufacturer() {
        return AzerothClient.getInstance().getParams().getManufacturer();
    }

    @Override
    public String getModel() {
        return AzerothClient.getInstance().getParams().getModel();
    }

    /**
     * The numeric version code here and the build number below are turned into text with
     * String.valueOf.
     */
    @Override
    public String getVersionCode() {
        return String.valueOf(AzerothClient.getInstance().getParams().getVersionCode());
    }

    @Override
    public String getBuildNumber() {
        return String.valueOf(AzerothClient.getInstance().getParams().getBuildNumber());
    }

    @Override
    public String getOsVersion() {
        return AzerothClient.getInstance().getParams().getOsVersion();
    }

    @Override
    public String getNetworkType() {
        return NetworkUtils.getSimpleActiveNetworkTypeName(KwaiSignalManager.getInstance().getApplication());
    }

    @Override
    public String getChannel() {
        return AzerothClient.getInstance().getParams().getChannel();
    }

    @Override
    public String getPackageName() {
        return AzerothClient.getInstance().getParams().getPackageName();
    }

    @Override
    public String getLanguage() {
        return AzerothClient.getInstance().getParams().getLanguage();
    }

    @Override
    public String getCountry() {
        return AzerothClient.getInstance().getParams().getCountry();
    }
}
