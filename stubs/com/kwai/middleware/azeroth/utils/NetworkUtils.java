// Stand-in for the Azeroth middleware's NetworkUtils: the network state of the utility library.
package com.kwai.middleware.azeroth.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;

public class NetworkUtils extends com.velbeno.utility.NetworkUtils {

  public static boolean hasNetwork(Context context) {
    return isNetworkConnected(context);
  }

  public static boolean checkNetwork(Context context) {
    return isNetworkConnected(context);
  }

  public static String getSimpleActiveNetworkTypeName(Context context) {
    return getMobileNetworkType(context);
  }

  public static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /** This device's first non-loopback IPv4 address, or "" without one. */
  public static String privateIpAddress() {
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
          if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
            return address.getHostAddress();
          }
        }
      }
    } catch (SocketException | NullPointerException e) {
      return "";
    }
    return "";
  }
}
