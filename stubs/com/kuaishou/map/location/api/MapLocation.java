// Stand-in for the map library's MapLocation: a fix's coordinates and address.
package com.kuaishou.map.location.api;

public interface MapLocation {
  double getLatitude();

  double getLongitude();

  String getAddress();
}
