// Stand-in for the push SDK's OPPO channel set-up: there is no OPPO push service here, so the channel stays off.
package com.velbeno.gifshow.push.oppo;

public final class OppoPushInitializer {

  private OppoPushInitializer() {
  }

  public static void initialize() {
    android.util.Log.i("push", "no OPPO push service; channel not set up");
  }
}
