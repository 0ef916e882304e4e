/*
 * Exposes HomeLocationUtil through the LocationProvider interface and always reports itself
 * available. init starts a dedicated HandlerThread and hands it over for setup. Requesting,
 * stopping and both getters delegate to the static helper, so all instances share one stored
 * location and one listener.
 */
package com.velbeno.plugin.tencent.map;

import android.os.HandlerThread;

import com.kuaishou.common.location.core.BaseLocation;
import com.kuaishou.common.location.core.LocationProvider;

public class TencentMapLocationProvider implements LocationProvider {

  public boolean isAvailable() {
    return true;
  }
  private HandlerThread thread;
  @Override
  public void init() {
    thread = new HandlerThread("tencent-map", 10);
    thread.start();
    HomeLocationUtil.startLocationThread(thread);
  }

  @Override
  public void requestLocation() {

    HomeLocationUtil.requestLocationUpdates();
  }

  @Override
  public BaseLocation getLastLocationAsync() {
    // Returns the stored fix without waiting for a request; it can be null before any fix or saved
    // location exists.
    return HomeLocationUtil.getLocation();
  }

  /**
   * The first start sets the location thread up, which queues the first request; later starts
   * request again.
   */
  @Override
  public void startLocation() {
    if (thread == null) {
      init();
    } else {
      requestLocation();
    }
  }

  @Override
  public void stopLocation() {
    HomeLocationUtil.removeLocationUpdates();
  }

  @Override
  public BaseLocation getLocation() {
    return getLastLocationAsync();
  }



}
