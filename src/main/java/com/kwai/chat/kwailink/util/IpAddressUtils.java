package com.kwai.chat.kwailink.util;

public class IpAddressUtils {
  public static String toIpString(int ip) {
    StringBuffer sb = new StringBuffer();
    sb.append((ip >> 0 ) & 255).append(".");
    sb.append((ip >> 8 ) & 255).append(".");
    sb.append((ip >> 16) & 255).append(".");
    sb.append((ip >> 24) & 255);
    return sb.toString();
  }
}
