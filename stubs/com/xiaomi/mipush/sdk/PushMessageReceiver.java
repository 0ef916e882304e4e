// Stand-in for the Xiaomi push SDK's PushMessageReceiver: hands the SDK's broadcasts to its callbacks.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Broadcasts carry a MiPushMessage ("message") or MiPushCommandMessage ("command") extra. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Object message = intent.getSerializableExtra("message");
    Object command = intent.getSerializableExtra("command");
    // This stub never calls onNotificationMessageArrived; the Xiaomi SDK calls it when a
    // notification message arrives.
    if (message instanceof MiPushMessage) {
      if (intent.getBooleanExtra("clicked", false)) {
        onNotificationMessageClicked(context, (MiPushMessage) message);
      } else {
        onReceivePassThroughMessage(context, (MiPushMessage) message);
      }
    } else if (command instanceof MiPushCommandMessage) {
      MiPushCommandMessage commandMessage = (MiPushCommandMessage) command;
      if ("register".equals(commandMessage.getCommand())) {
        onReceiveRegisterResult(context, commandMessage);
      } else {
        onCommandResult(context, commandMessage);
      }
    }
  }

  public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
  }

  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
  }

  public void onCommandResult(Context context, MiPushCommandMessage message) {
  }

  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
  }
}
