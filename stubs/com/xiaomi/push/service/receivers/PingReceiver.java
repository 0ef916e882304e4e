// Stand-in for the Xiaomi push SDK's PingReceiver: the SDK's service is not here, so there is nothing to wake.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
