// Stand-in for the security SDK's KSecurityTrack: numbered trace points of an engine start, logged while tracking is on.
package com.kuaishou.android.security.adapter.common.behavior.track;

import android.util.Log;

public final class KSecurityTrack {

  public interface IKSecurityTrackCallback {
    void onTrack(int point, long timeMillis);
  }

  private static volatile boolean enabled = true;
  private static final IKSecurityTrackCallback DELEGATE =
      (point, timeMillis) -> Log.d("KSecurityTrack", point + "@" + timeMillis);

  private KSecurityTrack() {
  }

  public static IKSecurityTrackCallback getDelegateCb() {
    return DELEGATE;
  }

  public static void setbEnableTrack(boolean enable) {
    enabled = enable;
  }

  public static void sLog(int point) {
    sLog(point, System.currentTimeMillis());
  }

  public static void sLog(int point, long timeMillis) {
    if (enabled) {
      DELEGATE.onTrack(point, timeMillis);
    }
  }
}
