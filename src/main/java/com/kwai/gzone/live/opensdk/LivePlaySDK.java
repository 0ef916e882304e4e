/*
 * Public entry point that forwards every SDK call to the LivePlaySDKImpl singleton, so any
 * LivePlaySDK object and get() share one configuration and one context. startWithConfig must run
 * before prepareRoom for rooms to get a working client.
 */
package com.kwai.gzone.live.opensdk;

import android.app.Application;
import android.support.annotation.NonNull;

import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.room.LivePlaySDKImpl;

public class LivePlaySDK implements ILivePlaySDK {

  /**
   * Returns the same process-wide instance on every call.
   */
  public static ILivePlaySDK get() {
    return LivePlaySDKImpl.getInstance();
  }

  @Override
  public void startWithConfig(@NonNull Application application,
      @NonNull LivePlaySDKConfig config) {
    get().startWithConfig(application, config);
  }

  @Override
  public RoomHandler prepareRoom(@NonNull LivePrepareInfo info) {
    return get().prepareRoom(info);
  }

  @Override
  public Application getContext() {
    return get().getContext();
  }

  @Override
  public LivePlaySDKConfig getConfig() {
    return get().getConfig();
  }
}
