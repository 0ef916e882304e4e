/*
 * Reads state through system services on each call and caches nothing. The active NetworkInfo
 * drives the connected and type checks, and its subtype maps to a generation label. The telephony
 * and wifi managers give the operator name and BSSID. A missing system service gives null or empty
 * results rather than an exception.
 */
package com.velbeno.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device's network state.
 */
public class NetworkUtils {

  public static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null both when the service is missing and when no network is active.
    return cm == null ? null : cm.getActiveNetworkInfo();
  }

  public static boolean isNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  public static boolean isNetworkAvailable(Context context) {
    // The same check as isNetworkConnected, under another name.
    return isNetworkConnected(context);
  }

  public static boolean isWifiConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    // Only the active network counts: with wifi up but mobile active this is false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isMobileNetworkConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
  }

  /**
   * "wifi", the mobile network's generation ("2g", "3g", "4g", "5g": the live SDK's NetworkType
   * reads them), "unknown", or "none".
   */
  public static String getMobileNetworkType(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    // Checked before the type, so a network that is present but not connected reads as none.
    if (info == null || !info.isConnected()) {
      return "none";
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }
    // Codes listed here pick 2g, 4g or 5g; every other code, including 3G ones and codes this
    // switch does not list, falls through to 3g.
    switch (info.getSubtype()) {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return "unknown";
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
      case TelephonyManager.NETWORK_TYPE_GSM:
        return "2g";
      case TelephonyManager.NETWORK_TYPE_LTE:
      case TelephonyManager.NETWORK_TYPE_IWLAN:
        return "4g";
      case TelephonyManager.NETWORK_TYPE_NR:
        return "5g";
      default:
        return "3g";
    }
  }

  public static String getIspName(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Empty when the telephony service is missing.
    return tm == null ? "" : tm.getNetworkOperatorName();
  }

  public static String getBssid(Context context) {
    WifiManager wm =
        (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wm == null ? null : wm.getConnectionInfo();
    // Empty when the wifi service or its connection info is missing.
    return info == null ? "" : info.getBSSID();
  }
}
