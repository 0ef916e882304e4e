// Stand-in for the Google map plug-in: Google Play services are not on this device, so it is never available and gives no fix.
package com.velbeno.plugin.google.map.util;

import com.kuaishou.map.location.api.MapLocation;
import com.kuaishou.map.location.api.MapService;

public class GoogleMapService implements MapService {

  @Override
  public boolean isAvailable() {
    return false;
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  @Override
  public MapLocation getLocation() {
    return null;
  }
}
