/*
 * Maps the device's connection state to an integer code. Disconnected gives 1, connected without
 * active network info gives 0, and Wi-Fi gives 2. Mobile 4g, 3g and 2g give 3, 4 and 5, and any
 * other mobile type string gives 6.
 */
package com.kwai.gzone.live.opensdk.net;

import android.content.Context;

import com.velbeno.utility.ActiveNetworkUtil;
import com.velbeno.utility.NetworkUtil;

public class NetworkType {
  public static int getNetworkType(Context context) {
    int networkType;
    if (NetworkUtil.isNetworkConnected(context)) {
      if (ActiveNetworkUtil.getActiveNetworkInfo(context) == null) {
        networkType = 0;
      } else if (NetworkUtil.isWifiConnected(context)){
          networkType = 2;
      } else {
        String connectivityManagerNetworkType = NetworkUtil.getMobileNetworkType(context);
        // Exact, case-sensitive match on the string from NetworkUtil.
        switch (connectivityManagerNetworkType){
          case "2g":
            networkType = 5;
            break;
          case "3g":
            networkType = 4;
            break;
          case "4g":
            networkType = 3;
            break;
          default:
            networkType = 6;
            break;
        }
      }
    }else{
      networkType = 1;
    }
    return networkType;
  }
}
