// Stand-in for the utility library's utils.SystemUtils: device and system facts the app reports.
package com.velbeno.utility.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.velbeno.utility.AppConfig;

import java.util.Locale;

public class SystemUtils {

  private static TelephonyManager telephony(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  /** For example "ANDROID_14". */
  public static String getSystemInfo() {
    return "ANDROID_" + Build.VERSION.RELEASE;
  }

  public static String getKernelVersion() {
    return System.getProperty("os.version", "");
  }

  public static String getCpuType() {
    return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
  }

  public static int getCpuCoreCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  /** Hardware serials need a privileged permission; the app gets "unknown" like any other. */
  public static String getSerialNumber() {
    return Build.UNKNOWN;
  }

  /** SIM identifiers need a privileged permission; the app gets "" like any other. */
  public static String getIccid(Context context) {
    return "";
  }

  public static String getImsi(Context context) {
    return "";
  }

  public static String getDeviceId(Context context) {
    return DeviceIdUtils.getDeviceId(context);
  }

  /** The SIM operator's country and network codes, or null without a SIM. */
  public static String[] getMccMnc(Context context) {
    TelephonyManager tm = telephony(context);
    String op = tm == null ? null : tm.getSimOperator();
    if (op == null || op.length() < 5) {
      return null;
    }
    return new String[] {op.substring(0, 3), op.substring(3)};
  }

  public static String getCarrierName(Context context) {
    TelephonyManager tm = telephony(context);
    return tm == null ? "" : tm.getNetworkOperatorName();
  }

  public static String getCountryCode(Context context) {
    TelephonyManager tm = telephony(context);
    String iso = tm == null ? null : tm.getSimCountryIso();
    return iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso.toUpperCase(Locale.US);
  }

  public static boolean isLocationEnabled() {
    LocationManager lm =
        (LocationManager) AppConfig.appContext.getSystemService(Context.LOCATION_SERVICE);
    return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
  }

  /** Whether this app's process is in the foreground. */
  public static boolean isAppActive(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null || am.getRunningAppProcesses() == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
      if (info.pid == Process.myPid()) {
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }
    return false;
  }
}
