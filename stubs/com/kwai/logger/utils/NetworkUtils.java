// Stand-in for the Kwai logger's NetworkUtils: the network checks of the utility library.
package com.kwai.logger.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils extends com.velbeno.utility.NetworkUtils {

  public static boolean isConnected(Context context) {
    return isNetworkConnected(context);
  }

  public static boolean isWifi(Context context) {
    return isWifiConnected(context);
  }

  /** 1 wifi, 2 to 4 for 2G, 3G and 4G mobile networks, 0 for none or unknown. */
  public static int getNetworkType(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    if (info == null || !info.isConnected()) {
      return 0;
    }
    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      return 1;
    }
    switch (info.getSubtype()) {
      case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
        return 4;
      case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
      case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
        return 2;
      default:
        return 3;
    }
  }
}
