// Stand-in for the location library's BaseLocation: a fix's coordinates and address, and the last fix kept in the app's settings.
package com.kuaishou.common.location.core;

import android.content.Context;

import com.kuaishou.location.provider.api.LocationInfo;
import com.velbeno.utility.AppConfig;

import java.io.IOException;

public abstract class BaseLocation extends LocationInfo {

  private static final String PREFS = "base_location";
  private static final String KEY = "last_location";

  public BaseLocation(double latitude, double longitude) {
    this(latitude, longitude, null);
  }

  public BaseLocation(double latitude, double longitude, String address) {
    super(latitude, longitude, address);
  }

  /** Looks the address of the coordinates up. */
  public abstract void updateAddress() throws IOException;

  public static void saveLastLocation(String json) {
    if (AppConfig.appContext != null) {
      AppConfig.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
          .putString(KEY, json).apply();
    }
  }

  /** The last saved fix as JSON, or null. */
  public static String getLastLocation() {
    return AppConfig.appContext == null ? null
        : AppConfig.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
  }
}
