/*
 * Watches connectivity broadcasts and turns changes of the active network into EventBus events.
 * init builds the single instance, which records the current NetworkInfo and registers a receiver
 * on the application; each CONNECTIVITY_ACTION broadcast calls onConnectivityChanged, which
 * compares the new info with the recorded one and posts a disconnected, Wi-Fi or mobile event when
 * the state really changed.
 */
package com.velbeno.utility;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

public class NetworkMonitor {
  private class ConnectivityReceiver extends BroadcastReceiver {
    ConnectivityReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        onConnectivityChanged();
      }
    }
  }

  /**
   * The events carry no data, so subscribers tell them apart by class; as inner classes each
   * instance belongs to a NetworkMonitor.
   */
  public final class DisconnectedEvent {}

  public final class WifiConnectedEvent {}

  public final class MobileConnectedEvent {}

  private static NetworkMonitor INSTANCE;

  private ConnectivityReceiver receiver;
  private Application application;
  private NetworkInfo networkInfo;

  /**
   * Calling init again creates and registers another receiver while the earlier one stays
   * registered.
   */
  public static void init(Application application) {
    INSTANCE = new NetworkMonitor(application);
  }

  private NetworkMonitor(Application application) {
    this.application = application;
    // Recorded before the receiver is registered, so the first broadcast is compared with the real
    // current state instead of null.
    this.networkInfo = com.velbeno.utility.utils.NetworkUtils.getNetworkInfo(application);
    receiver = new ConnectivityReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    this.application.registerReceiver(receiver, intentFilter);
  }

  void onConnectivityChanged() {
    NetworkInfo nwInfo = com.velbeno.utility.utils.NetworkUtils.getNetworkInfo(application);
    if (networkInfo != nwInfo) {
      // null -> non-null
      // non-null -> null
      // The same type, ignore it
      if (networkInfo != null && nwInfo != null && networkInfo.getType() == nwInfo.getType()) {
        return;
      }
      networkInfo = nwInfo;
      // Network types other than Wi-Fi and mobile update the recorded info but post no event.
      if (nwInfo == null) {
        EventBus.getDefault().post(new DisconnectedEvent());
      } else if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
        EventBus.getDefault().post(new WifiConnectedEvent());
      } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
        EventBus.getDefault().post(new MobileConnectedEvent());
      }
      networkInfo = nwInfo;
    }
  }
}
