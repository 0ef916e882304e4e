/*
 * Runs one-shot Tencent location requests on a caller-supplied HandlerThread and keeps the latest
 * fix in static state. startLocationThread loads the saved location and creates the manager and an
 * admin-area-level request on that thread, then asks for updates 500 ms later. Each callback
 * removes updates at once, so every request yields a single answer. A successful fix is saved
 * through BaseLocation when its coordinates change, and AppConfig.callback gets onReady, or
 * onFailed on error.
 */
package com.velbeno.plugin.tencent.map;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kuaishou.common.location.core.BaseLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.Log;

import org.json.JSONObject;

/**
 * 腾讯 LBS 定位.
 */

public class HomeLocationUtil {

  /**
   * Shared by every request; it unregisters itself first so each request delivers one callback.
   */
  private static TencentLocationListener locationListener = new TencentLocationListener() {

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
      Log.d("HomeLocationUtil", "onLocationChanged " + error + "," + reason);
      removeLocationUpdates();
      if (error != TencentLocation.ERROR_OK) {
        if (AppConfig.callback != null) {
          AppConfig.callback.onFailed();
        }
      } else {
        TencentMapLocation mapLocation = TencentMapLocation.from(location);
        // Stores and saves the fix only when latitude or longitude differs from the stored one;
        // listeners are notified in both cases.
        if (sLocation == null || mapLocation.getLatitude() != sLocation.getLatitude() || mapLocation.getLongitude() != sLocation.getLongitude()) {
          sLocation = mapLocation;
          BaseLocation.saveLastLocation(new Gson().toJson(sLocation));
          notifyLocationChanged();
        } else {
          notifyLocationChanged();// 相同地址也发通知.
        }
      }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
      // Nothing
    }
  };

  static void notifyLocationChanged() {
    dispatchLocation();
  }

  private static void dispatchLocation() {
    // Reached only from the success path, where sLocation is non-null.
    Log.d("HomeLocationUtil","onLocationChanged sLocation->"+sLocation.getLatitude());
    Log.d("HomeLocationUtil","onLocationChanged->"+AppConfig.callback);
    if (AppConfig.callback != null) {
      AppConfig.callback.onReady();

    }
  }

  private static TencentLocationManager locationManager;
  private static TencentLocationRequest locationRequest;

  private static Looper looper;
  private static TencentMapLocation sLocation;

  public static void startLocationThread(HandlerThread thread) {
    looper = thread.getLooper();
    Handler handler = new Handler(looper);
    // Setup runs on the location thread, and the request posted after it on the same looper runs
    // only after this task.
    handler.post(() -> {
      sLocation = loadLastLocation();

        locationManager = TencentLocationManager.getInstance(AppConfig.appContext);
        locationRequest = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);

    });
    handler.postDelayed(() -> requestLocationUpdates(), 500);
  }

  /**
   * 单次请求
   */
  public static void requestLocationUpdates() {
    try {
      // Silently skipped until the setup task has created the manager.
      if (locationManager != null && looper != null) {
        locationManager.requestLocationUpdates(locationRequest, locationListener, looper);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void removeLocationUpdates() {
    try {
      // Before setup the manager is null; the resulting exception is caught and printed.
      locationManager.removeUpdates(locationListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Nullable
  public static TencentMapLocation getLocation() {
    // A 0,0 fix counts as unset and is replaced from storage, which can still yield null.
    if (sLocation == null || (sLocation.getLatitude() == 0 && sLocation.getLongitude() == 0)) {
      sLocation = loadLastLocation();
    }
    return sLocation;
  }

  private static TencentMapLocation loadLastLocation() {
    String text = BaseLocation.getLastLocation();
    TencentMapLocation location = null;
    try {
      if (!TextUtils.isEmpty(text)) {
        JSONObject json = new JSONObject(text);
        // Reads the field names Gson wrote in onLocationChanged; optDouble gives NaN for a missing
        // coordinate, and parse failures are logged with null returned.
        location = new TencentMapLocation(json.optDouble("mLatitude"), json.optDouble("mLongitude"), json.optString("mAddress"));
        location.mCity = json.optString("mCity");
        location.mProvince = json.optString("mProvince");
      }
    } catch (Exception e) {
      Log.w("LocationUtil", "getLastLocation", e);
    }
    return location;
  }
}
