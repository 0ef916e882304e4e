// Stand-in for the location library's LocationProvider: a source of location fixes.
package com.kuaishou.common.location.core;

public interface LocationProvider extends com.kuaishou.location.provider.api.LocationProvider {

  void init();

  void requestLocation();

  BaseLocation getLastLocationAsync();
}
