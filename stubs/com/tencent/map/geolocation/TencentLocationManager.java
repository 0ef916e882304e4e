// Stand-in for the Tencent location SDK's TencentLocationManager: there is no location service here, so a request ends in a network error.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {

  private static TencentLocationManager instance;

  public static synchronized TencentLocationManager getInstance(Context context) {
    if (instance == null) {
      instance = new TencentLocationManager();
    }
    return instance;
  }

  /** The listener hears, on the looper, that no fix could be had. Returns 0, request accepted. */
  public int requestLocationUpdates(TencentLocationRequest request,
      final TencentLocationListener listener, Looper looper) {
    new Handler(looper).post(() -> listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK,
        "no location service"));
    return 0;
  }

  /**
   * Does nothing here; the Tencent SDK stops sending updates to this listener.
   */
  public void removeUpdates(TencentLocationListener listener) {
  }
}
