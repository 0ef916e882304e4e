/*
 * A serializable record of device, SIM, network, location and app details that Gson writes under
 * the listed JSON keys. DeviceInfoHelper.collectDeviceInfo fills it, and its JSON form becomes the
 * data string of a device report.
 */
package com.valtalix.android.kinder.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("os")
    public String os;

    @SerializedName("sn")
    public String sn;

    @SerializedName("brand")
    public String brand;

    @SerializedName("cpuCore")
    public int cpuCore;

    @SerializedName("cpuType")
    public String cpuType;

    @SerializedName("iccid")
    public String iccid;

    @SerializedName("imei")
    public String imei;

    @SerializedName("imsi")
    public String imsi;

    /**
     * mcc and mnc are set only when the MCC/MNC lookup returns exactly two parts; otherwise both
     * stay null.
     */
    @SerializedName("mcc")
    public String mcc;

    @SerializedName("mnc")
    public String mnc;

    @SerializedName("model")
    public String model;

    @SerializedName("osVersion")
    public String osVersion;

    /**
     * root is 1 or 0, copied from the stored rootFlag preference rather than checked on the
     * device.
     */
    @SerializedName("root")
    public int root;

    @SerializedName("kernelVersion")
    public String kernelVersion;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("channel")
    public String channel;

    @SerializedName("buildFingerprint")
    public String buildFingerprint;

    /**
     * location holds "latitude,longitude" text, or null when no location was held at collection
     * time.
     */
    @SerializedName("location")
    public String location;

    @SerializedName("networkOperatorName")
    public String networkOperatorName;
}
