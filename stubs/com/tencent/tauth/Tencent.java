// Stand-in for the QQ open SDK: the SDK is not on this device, so QQ counts as not installed and every share fails with that error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
  public static final int ERROR_QQ_NOT_INSTALLED = -6;

  private final String appId;

  private Tencent(String appId) {
    this.appId = appId;
  }

  /**
   * The context is ignored here; the QQ SDK keeps it for the instance.
   */
  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  public boolean isQQInstalled(Context context) {
    return false;
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    notInstalled(listener);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    notInstalled(listener);
  }

  /** No QQ screen was started, so no result belongs to it. */
  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    return false;
  }

  private static void notInstalled(IUiListener listener) {
    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
  }
}
