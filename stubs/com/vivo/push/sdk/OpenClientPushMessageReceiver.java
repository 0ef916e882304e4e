// Stand-in for the Vivo push SDK's OpenClientPushMessageReceiver: hands the SDK's broadcasts to its callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A broadcast with a "regId" extra is a registration; one with a "message" extra a clicked message. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String regId = intent.getStringExtra("regId");
    Object message = intent.getSerializableExtra("message");
    if (regId != null) {
      a(context, regId);
    } else if (message instanceof com.vivo.push.e.b) {
      b(context, (com.vivo.push.e.b) message);
    }
  }

  /** Registered with this id. */
  public void a(Context context, String regId) {
  }

  /** A notification was clicked. */
  public void b(Context context, com.vivo.push.e.b message) {
  }
}
