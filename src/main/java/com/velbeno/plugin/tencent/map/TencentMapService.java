/*
 * Adds no state: each MapService lifecycle call forwards to the inherited startLocation or
 * stopLocation, so repeated calls behave however the provider handles them.
 */
package com.velbeno.plugin.tencent.map;

import com.kuaishou.map.location.api.MapService;

/**
 * The Tencent location provider as a map service: start and stop run its location updates.
 */
public class TencentMapService extends TencentMapLocationProvider implements MapService {

  @Override
  public void start() {
    startLocation();
  }

  @Override
  public void stop() {
    stopLocation();
  }
}
