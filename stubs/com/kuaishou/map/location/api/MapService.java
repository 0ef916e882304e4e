// Stand-in for the map library's MapService: a location source that is started, stopped and asked for the latest fix.
package com.kuaishou.map.location.api;

public interface MapService {
  void start();

  void stop();

  /** The latest fix, or null. */
  MapLocation getLocation();

  default boolean isAvailable() {
    return true;
  }
}
