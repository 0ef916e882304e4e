// Stand-in for the Xiaomi push SDK's MiPushClient: there is no Xiaomi push service here, so registering gets no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public final class MiPushClient {

  private MiPushClient() {
  }

  public static void registerPush(Context context, String appId, String appKey) {
    // Only logs here, where the Xiaomi SDK registers.
    Log.i("MiPushClient", "no Xiaomi push service; app " + appId + " not registered");
  }

  public static void clearNotification(Context context) {
  }

  public static void enablePush(Context context) {
  }
}
