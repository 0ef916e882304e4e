/*
 * Static helpers that collect the app and device values sent with requests, URL-encoding every
 * string except the numeric version code.
 */
package com.valtalix.android.kinder.camera.net.common;

import android.os.Build;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.manager.channel.ReleaseChannelManager;
import com.valtalix.android.kinder.camera.util.AppVersionUtils;
import com.valtalix.android.kinder.camera.util.DeviceIdUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpCommonParamUtils {

    public static String getPF() {
        return encode("android");
    }

    public static String getVerName() {
        return encode(AppVersionUtils.getVersionName(KwaiApp.getAppContext()));
    }


    /**
     * This value skips encode because a decimal integer contains no characters that need escaping.
     */
    public static String getVerCode() {
        return String.valueOf(AppVersionUtils.getVersionCode(KwaiApp.getAppContext()));    //版本号
    }

    /**
     * 获得渠道号
     */
    public static String getChannel() {
        return encode(ReleaseChannelManager.getReleaseChannel(KwaiApp.getAppContext()));
    }


    /**
     * 获得设备号
     */
    public static String getDeviceId() {
        return encode(DeviceIdUtils.getAndroidId());
    }


    /**
     * 获得设备型号
     */
    public static String getDevice() {
        return encode(android.os.Build.MODEL);
    }

    public static String getOS() {
        return encode(Build.VERSION.RELEASE);
    }


    /**
     * Encodes in application/x-www-form-urlencoded form with UTF-8, so "a b/c" becomes "a+b%2Fc".
     * A null argument makes URLEncoder throw a NullPointerException, which is not caught here. If
     * UTF-8 were unsupported, the input would come back unencoded.
     */
    public static String encode(String encodeStr) {
        try {
            encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

}
