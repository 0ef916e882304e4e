// Stand-in for the location library's LocationProvider: a source of location fixes.
package com.kuaishou.common.location.core;

public interface LocationProvider {

  boolean isAvailable();

  void init();

  void requestLocation();

  BaseLocation getLastLocationAsync();
}
