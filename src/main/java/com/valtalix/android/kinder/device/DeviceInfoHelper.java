/*
 * Collects device details into a DeviceInfo and uploads them as JSON through the kinder service,
 * at most once a minute. The two change checks compare a stored value with the current one, report
 * with source code 3 or 4 when they differ, and then store the new value. Success or failure of an
 * upload is recorded as an analytics event only when KanasReporter has an instance.
 */
package com.valtalix.android.kinder.device;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allarex.retrofit.mapper.ResponseMapper;
import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.kanas.KanasReporter;
import com.valtalix.android.kinder.AppPreferences;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.location.LocationHolder;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.request.SourceDataRequest;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.preferences.SettingPreferences;
import com.valtalix.android.kinder.utils.CurrentVersionUtils;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;
import com.velbeno.utility.utils.SystemUtils;

import java.util.concurrent.TimeUnit;

public class DeviceInfoHelper {

    /**
     * Time of the last upload attempt in epoch milliseconds, shared by all callers; its initial 0
     * lets the first call through.
     */
    public static long lastReportTime;

    /**
     * context is passed to the SIM and device-id lookups, but the network operator name always
     * uses the app context.
     */
    public static DeviceInfo collectDeviceInfo(@Nullable Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.sn = SystemUtils.getSerialNumber();
        deviceInfo.brand = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.buildFingerprint = Build.FINGERPRINT;
        deviceInfo.osVersion = Build.VERSION.RELEASE;

        deviceInfo.imei = RequestHelper.getDeviceId();
        deviceInfo.iccid = SystemUtils.getIccid(context);
        deviceInfo.imsi = SystemUtils.getImsi(context);
        String[] mcnMnc = SystemUtils.getMccMnc(context);
        if (mcnMnc != null && mcnMnc.length == 2) {
            deviceInfo.mcc = mcnMnc[0];
            deviceInfo.mnc = mcnMnc[1];
        }
        deviceInfo.networkOperatorName = NetworkUtils.getNetworkOperatorName(KwaiApp.getAppContext());
        LocationInfo locationInfo = LocationHolder.getInstance().getLocation();
        if (locationInfo != null) {
            deviceInfo.location = locationInfo.getLatitudeString() + "," + locationInfo.getLongitudeString();
        }

        deviceInfo.cpuType = SystemUtils.getCpuType();
        deviceInfo.cpuCore = SystemUtils.getCpuCoreCount();
        deviceInfo.root = SettingPreferences.getInstance().rootFlag.get() ? 1 : 0;
        deviceInfo.kernelVersion = SystemUtils.getKernelVersion();

        deviceInfo.appVersion = KwaiApp.VERSION;
        deviceInfo.os = "ANDROID";
        deviceInfo.id = SystemUtils.getDeviceId(context);
        deviceInfo.channel = KwaiApp.CHANNEL;

        Log.debug("DeviceInfoHelper", "deviceInfo: " + GlobalConfig.gson.toJson(deviceInfo));
        return deviceInfo;
    }

    public static void reportDeviceInfo2(int operate) {
        // Example: a call 30 000 ms after the previous attempt is below 60 000 and returns without
        // reporting.
        if (System.currentTimeMillis() - lastReportTime < TimeUnit.MINUTES.toMillis(1)) {
            // 1分钟内只上传一次
            return;
        }
        // The timestamp is set before the request is sent, so a failed upload still blocks further
        // attempts for a minute.
        lastReportTime = System.currentTimeMillis();

        DeviceInfo deviceInfo = collectDeviceInfo(KwaiApp.getAppContext());
        SourceDataRequest deviceInfoRequest = new SourceDataRequest();
        deviceInfoRequest.source = operate;
        // The whole DeviceInfo travels as one JSON string inside the request, with source naming
        // the trigger.
        deviceInfoRequest.data = GlobalConfig.gson.toJson(deviceInfo);

        // ResponseMapper maps the service response; a mapped response reaches the first handler,
        // and any error goes to the second.
        KwaiApp.getKinderService().reportDeviceInfo(deviceInfoRequest)
                .map(new ResponseMapper<>())
                .subscribe(baseResponse -> {
                    if (KanasReporter.getInstance() != null) {
                        EventLogger.logEvent("DEVICE_INFO_SUCCESS");
                    }
                }, throwable -> {
                    if (KanasReporter.getInstance() != null) {
                        Bundle bundle = new Bundle();
                        // The event carries the numeric code that ErrorHandler derives from the
                        // throwable.
                        bundle.putInt("error", ErrorHandler.getErrorCode(throwable));
                        EventLogger.logEvent("DEVICE_INFO_FAIL", bundle);
                    }
                });
    }

    public static void reportDeviceIdIfChanged() {
        String lastIMEI = AppPreferences.getLastDeviceIdReport();
        String newIMEI = RequestHelper.getDeviceId();
        // The CharSequence casts select the StringUtils.equals overload for text comparison.
        boolean isChanged = !StringUtils.equals((CharSequence) lastIMEI, (CharSequence) newIMEI);
        if (isChanged) {
            DeviceInfoHelper.reportDeviceInfo2(3);
            // The new id is stored right after the report is requested, even if throttling skipped
            // it or the upload fails, so the same id is not reported again.
            AppPreferences.setLastDeviceIdReport(newIMEI);
        }
    }

    /**
     * 有变更时上报设备信息
     */
    public static void reportDeviceTokenIfChanged() {
        String lastToken = AppPreferences.getLastDeviceTokenReport();
        // The value compared as the "token" is the current version string.
        String newToken = CurrentVersionUtils.getCurrentVersion();
        boolean isChanged = !StringUtils.equals((CharSequence) lastToken, (CharSequence) newToken);
        if (isChanged) {
            DeviceInfoHelper.reportDeviceInfo2(4);
            AppPreferences.setLastDeviceTokenReport(newToken);
        }
    }
}
