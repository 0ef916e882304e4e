// Stand-in for the Xiaomi push SDK's Logger: file logging of the SDK, which here has nothing to log.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class Logger {

  private Logger() {
  }

  public static void enablePushFileLog(Context context) {
  }
}
