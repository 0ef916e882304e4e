// Stand-in for the Google location plug-in: Google Play services are not on this device, so it is never available and gives no fix.
package com.velbeno.plugin.google.map.util;

import com.kuaishou.location.provider.api.LocationInfo;
import com.kuaishou.location.provider.api.LocationProvider;

public class GoogleLocationProvider implements LocationProvider {

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public void startLocation() {
  }

  @Override
  public void stopLocation() {
  }

  @Override
  public LocationInfo getLocation() {
    return null;
  }
}
