// Stand-in for the push SDK's Huawei channel set-up: there is no Huawei push service here, so the channel stays off.
package com.velbeno.gifshow.push.huawei;

public final class HuaweiPushInitializer {

  private HuaweiPushInitializer() {
  }

  public static void initialize() {
    android.util.Log.i("push", "no Huawei push service; channel not set up");
  }
}
