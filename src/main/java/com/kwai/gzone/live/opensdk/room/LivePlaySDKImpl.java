/*
 * Holds the SDK's process-wide state (application, config and HTTP client) in a lazily created
 * singleton and builds room handles from it. startWithConfig must come first: before it, getConfig
 * and getContext return null and prepareRoom passes a null client. Calling it again replaces all
 * three fields, while handles made earlier keep the previous client.
 */
package com.kwai.gzone.live.opensdk.room;

import android.app.Application;
import android.support.annotation.NonNull;

import com.kwai.gzone.live.opensdk.http.LivePlayApi;
import com.kwai.gzone.live.opensdk.interfaces.ILivePlaySDK;
import com.kwai.gzone.live.opensdk.interfaces.LivePlaySDKConfig;
import com.kwai.gzone.live.opensdk.interfaces.LivePrepareInfo;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;

/**
 * The implementation of ILivePlaySDK interface.
 */

public class LivePlaySDKImpl implements ILivePlaySDK {
  private Application application;
  private LivePlaySDKConfig config;
  private LivePlayApi httpClient;

  /**
   * The nested holder class is loaded only on the first getInstance call, giving lazy, thread-safe
   * creation without locking.
   */
  private static class Holder {
    static final LivePlaySDKImpl INSTANCE = new LivePlaySDKImpl();
  }

  public static ILivePlaySDK getInstance() {
    return Holder.INSTANCE;
  }

  private LivePlaySDKImpl() {
  }

  @Override
  public void startWithConfig(@NonNull Application application,  @NonNull LivePlaySDKConfig config) {
    this.application = application;
    this.config = config;
    httpClient = new LivePlayApi(application, config);
  }

  @Override
  public RoomHandler prepareRoom(@NonNull LivePrepareInfo info) {
    // Each call returns a new handle, and every handle shares the one HTTP client built in
    // startWithConfig.
    return new LiveRoomHandle(httpClient, info);
  }

  @Override
  public Application getContext() {
    return application;
  }

  @Override
  public LivePlaySDKConfig getConfig() {
    return config;
  }
}
