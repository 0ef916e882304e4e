// Stand-in for the utility library's utils.NetworkUtils: the network state of com.velbeno.utility.NetworkUtils.
package com.velbeno.utility.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils extends com.velbeno.utility.NetworkUtils {

  public static boolean isConnected(Context context) {
    return isNetworkConnected(context);
  }

  public static boolean isMobileConnected(Context context) {
    return isMobileNetworkConnected(context);
  }

  public static boolean isMobileNetwork(Context context) {
    return isMobileNetworkConnected(context);
  }

  public static String getNetworkTypeName(Context context) {
    return getMobileNetworkType(context);
  }

  public static String getNetworkType(Context context) {
    return getMobileNetworkType(context);
  }

  public static String getNetworkOperatorName(Context context) {
    return getIspName(context);
  }

  public static android.net.NetworkInfo getNetworkInfo(Context context) {
    return getActiveNetworkInfo(context);
  }

  /** The connected Wi-Fi's name without quotes, or "" when there is none. */
  public static String getWifiSsid(Context context) {
    WifiManager wm =
        (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = wm == null ? null : wm.getConnectionInfo();
    String ssid = info == null ? null : info.getSSID();
    return ssid == null ? "" : ssid.replace("\"", "");
  }
}
