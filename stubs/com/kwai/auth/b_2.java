// Stand-in for the Kwai auth SDK's obfuscated front: no Kwai app here, so a sign-in ends cancelled unless a test gave the result.
package com.kwai.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class b_2 {

  private static final b_2 INSTANCE = new b_2();

  /** The sign-in API once set up on a context. */
  public final class Api {

    /** Starts a sign-in; the registered listeners hear how it ended, on the main thread. */
    public void a(Activity activity, com.kwai.auth.login.kwailogin.a_2 request) {
      final com.kwai.auth.a.b result = testResult;
      testResult = null;
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          for (a_2 listener : listeners) {
            if (result != null) {
              listener.a(result);
            } else {
              listener.a();
            }
          }
        }
      });
    }

    /** Whether the Kwai app is there to sign in with; it is not. */
    public boolean c() {
      return false;
    }
  }

  private final List<a_2> listeners = new CopyOnWriteArrayList<>();
  private Api api;
  private com.kwai.auth.a.b testResult;

  public static b_2 a() {
    return INSTANCE;
  }

  /** Sets the API up on the context. */
  public void a(Context context) {
    api = new Api();
  }

  public Api c() {
    return api;
  }

  public void a(a_2 listener) {
    listeners.add(listener);
  }

  public void b(a_2 listener) {
    listeners.remove(listener);
  }

  /** For tests: the result the next sign-in completes with. */
  public void setNextSignInResult(com.kwai.auth.a.b result) {
    testResult = result;
  }
}
