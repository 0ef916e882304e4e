// Stand-in for the location library's LocationProvider: a source of fixes that is started, stopped and asked for the latest one.
package com.kuaishou.location.provider.api;

public interface LocationProvider {

  void startLocation();

  void stopLocation();

  /** The latest fix, or null. */
  LocationInfo getLocation();

  default LocationInfo getLastLocation() {
    return getLocation();
  }

  default boolean isAvailable() {
    return true;
  }
}
