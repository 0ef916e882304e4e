// Stand-in for the Vivo push SDK's obfuscated client: there is no Vivo push service here, so turning push on fails.
package com.vivo.push;

import android.content.Context;

public final class c_2 {

  /** Told the state of turning push on: 0 and 1 mean on. */
  public interface Listener {
    void a(int state);
  }

  private static c_2 instance;

  public static synchronized c_2 a(Context context) {
    if (instance == null) {
      instance = new c_2();
    }
    return instance;
  }

  /** Initialises the client. */
  public void a() {
  }

  /** Turns push on; without the service the state is 101, a failure. */
  public void a(Listener listener) {
    listener.a(101);
  }

  /** The registration id; none without the service. */
  public String b() {
    return null;
  }
}
