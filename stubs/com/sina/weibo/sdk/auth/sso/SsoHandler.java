// Stand-in for the Weibo SDK's SsoHandler: no Weibo app here, so a sign-in ends cancelled unless a test gave the values.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.velbeno.plugin.activity.login.WeiboAuthListener;

public class SsoHandler {

  private static Bundle testValues;

  private final Activity activity;
  private final AuthInfo authInfo;

  public SsoHandler(Activity activity, AuthInfo authInfo) {
    this.activity = activity;
    this.authInfo = authInfo;
  }

  /** For tests: the token values the next sign-in completes with. */
  public static void setNextSignInValues(Bundle values) {
    testValues = values;
  }

  /** Starts a sign-in; the listener hears how it ended, on the main thread. */
  public void a(final WeiboAuthListener listener) {
    final Bundle values = testValues;
    testValues = null;
    // The Weibo SDK signs in by opening the Weibo app or a web page; this stub opens nothing and
    // only posts the outcome.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (values != null) {
          listener.onComplete(values);
        } else {
          listener.onCancel();
        }
      }
    });
  }

  public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    // the stand-in answers through the listener, not through an activity result
  }
}
