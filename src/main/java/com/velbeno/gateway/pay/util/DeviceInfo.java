/*
 * Reads device identity and display facts: screen size, Android ID, OS version, Wi-Fi MAC address,
 * telephony device id and model string. The three identifiers are cached in static fields, so
 * later calls skip the system lookups. A cached value is replaced only while it is empty. Lookups
 * that throw are printed and swallowed.
 */
package com.velbeno.gateway.pay.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.common.base.Optional;
import com.velbeno.utility.StringUtils;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class DeviceInfo {

    /**
     * Process-wide caches shared by every caller; a null or empty value makes the next call look
     * it up again.
     */
    private static String sAndroidId;
    private static String sDeviceId;
    private static String sMacAddress;

    /**
     * Get screen height in pixels.
     *
     * @param activity current activity.
     * @return the number of pixels of the screen in height.
     */
    public static int getScreenHeight(@NonNull Activity activity) {
        // Both size methods fill a fresh DisplayMetrics from the activity's default display on
        // every call, with no caching.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Get screen width in pixels.
     *
     * @param activity current activity.
     * @return the number of pixels of the screen in width.
     */
    public static int getScreenWidth(@NonNull Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Get Android ID/SSAID.
     *
     * @param context
     * @return The unique Android ID on the device.
     */
    public static Optional<String> getAndroidId(Context context) {
        try {
            if (StringUtils.isEmpty(sAndroidId)) {
                // Read only while the cache is empty; a null from Settings.Secure stays null,
                // which the Optional below reports as absent.
                sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Optional.fromNullable(sAndroidId);
    }

    /**
     * Get Android OS version.
     *
     * @return ANDROID_${os version}.
     */
    public static String getOsVersion() {
        // For example, a release of "9" gives "ANDROID_9".
        return "ANDROID_" + Build.VERSION.RELEASE;
    }

    /**
     * Get device MAC address.
     *
     * @return wifi MAC address.
     */
    public static String getMacAddress(Context context) {
        // Tries three sources in order, each only while the value is still empty or equals
        // "02:00:00:00:00:00": WifiInfo, then the wlan0 network interface, then the wlan0 address
        // file read by a shell cat.
        if(StringUtils.isEmpty(sMacAddress)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null) {
                    sMacAddress = info.getMacAddress();
                }

                if (StringUtils.isEmpty(sMacAddress) || sMacAddress.equals("02:00:00:00:00:00")) {
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface intf : interfaces) {
                        // Only the interface named wlan0, in any case, is used; if it has no
                        // hardware address the scan stops rather than trying other interfaces.
                        if (!intf.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }
                        byte[] hardwareAddress = intf.getHardwareAddress();
                        if (hardwareAddress == null || hardwareAddress.length == 0) {
                            break;
                        }
                        StringBuilder buf = new StringBuilder();
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes shown unsigned: bytes 0x0A and 0xFF give "0A:FF:", and the
                        // trailing colon is then removed to leave "0A:FF".
                        for (byte aHardwareAddress : hardwareAddress) {
                            buf.append(String.format("%02X:", aHardwareAddress));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        sMacAddress = buf.toString();
                        break;
                    }
                }

                if (StringUtils.isEmpty(sMacAddress) || sMacAddress.equals("02:00:00:00:00:00")) {
                    Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                    InputStreamReader input = new InputStreamReader(process.getInputStream());
                    LineNumberReader lineNumber = new LineNumberReader(input);
                    // Only the first line of the command's output is kept.
                    sMacAddress = lineNumber.readLine();
                }

                // Uses Locale.US so the uppercasing does not depend on the device locale.
                sMacAddress = sMacAddress.toUpperCase(Locale.US);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sMacAddress;
    }

    /**
     * Get deviceId.
     *
     * @param context
     * @return The unique device ID.
     */
    public static String getDeviceId2(Context context) {
        try {
            if (StringUtils.isEmpty(sDeviceId)) {
                // Below Android M the permission is granted at install, so the telephony read goes
                // ahead directly; from M on, READ_PHONE_STATE must be granted at run time.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    sDeviceId = telephonyManager.getDeviceId();
                }
                // A found id is saved only when nothing is stored yet, so the first stored id is
                // kept.
                if (!StringUtils.isEmpty(sDeviceId)) {
                    if (StringUtils.isEmpty(loadSavedDeviceId(context))) {
                        saveDeviceId(context, sDeviceId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback when telephony gave nothing, permission was missing or a read threw: use the
        // stored id, which may be null.
        if (StringUtils.isEmpty(sDeviceId)) {
            sDeviceId = loadSavedDeviceId(context);
        }
        return sDeviceId;
    }

    /**
     * Save Deive ID when available.
     * @param context
     * @param deviceId DeviceID obtained.
     */
    private static void saveDeviceId(Context context, String deviceId) {
        // apply commits asynchronously, but a load right after still sees the new value in memory.
        SharedPreferences sp = context.getSharedPreferences("SystemUtils", Context.MODE_PRIVATE);
        sp.edit().putString("KEY_DEVICE_ID", deviceId).apply();
    }

    /**
     * get Device ID from share preference
     * @param context
     * @return the saved device ID, or null if none was saved.
     */
    private static String loadSavedDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SystemUtils", Context.MODE_PRIVATE);
        return sp.getString("KEY_DEVICE_ID", null);
    }

    /**
     * the devices' info, model and product
     * @return like this "MANUFACTURER(MODEL)"
     */
    public static String getDeviceModel() {
        // A manufacturer M and model N give "M(N)".
        return Build.MANUFACTURER +
                "(" +
                Build.MODEL +
                ")";
    }

}
