/*
 * Starts a session-list sync when the app is in the foreground, or when a background sync is
 * allowed. Otherwise it only increments a relogin counter. Syncs are throttled by the configured
 * minimum interval, and a throttled sync is rescheduled for later. An allowed sync sends a session
 * request built from the stored sync offset and fold status, then calls onStart on the current
 * user.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.SyncOffset;
import com.kuaishou.proto.im.message.SessionRequest;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.SessionUtil;

class SessionListSyncProcessor extends PacketProcessor {

  /**
   * The field is static, so all instances and all client ids share one throttle window.
   */
  static long lastSyncTime;

  @Override
  public void process() {
    if (SignalClient.getDefault().isAppForeground()
        || SessionUtil.needSyncInBackground()) {
      syncSessionList();
    } else {
      SessionUtil.incrementReloginTimes();
    }
  }

  private void syncSessionList() {
    long currentTime = System.currentTimeMillis();
    int interval = MessageSDKClient.getConfig().clientSyncMinMs;
    // The sync is deferred only if an earlier sync exists, the clock has not gone backwards and
    // less than the interval has passed. For example, with an interval of 3000 ms, a last sync at
    // 1000 and now at 2500, the gap is 1500, so the sync is rescheduled.
    if (lastSyncTime != 0 && currentTime > lastSyncTime && currentTime - lastSyncTime < interval) {
      MyLog.debug(SessionListSyncProcessor.class.getSimpleName(),
          "asyncSessionList canceled by clientSyncMinIntervalMs, lastTime:" + lastSyncTime);
      MessageSDKClient.scheduleSync(clientId, interval);
    } else {
      // The timestamp and mode are set before the background check below, so a sync that returns
      // early still starts a new throttle window.
      lastSyncTime = System.currentTimeMillis();
      // Mode 1 is set when a sync starts, and SessionProcessor sets mode 2 when the response has
      // been handled.
      KwaiIMManager.getInstance(clientId).setMode(1);

      if (!SignalClient.getDefault().isAppForeground()) {
        boolean needSyncSessionInBackground =
            SessionUtil.needSyncInBackground();
        MyLog.verbose(SessionListSyncProcessor.class.getSimpleName(),
            " asyncSessionList AppIsNotInForeground , needSyncSessionIs:"
                + needSyncSessionInBackground);
        if (!needSyncSessionInBackground) {
          return;
        }
      }

      // The offset is the one SessionProcessor saved from the last session response, and it is
      // cleared when the server asks for a full clear.
      long offset = SessionUtil.getSessionListSyncOffset(clientId);
      SyncOffset messageSessionReq = new SyncOffset();
      messageSessionReq.offset = offset;
      SessionRequest mutiDeviceSessionSyncReq = new SessionRequest();
      mutiDeviceSessionSyncReq.syncOffset = messageSessionReq;
      int sessionStatus = SessionUtil.getFoldSessionStatus(clientId);
      mutiDeviceSessionSyncReq.foldSessionStatus = sessionStatus;
      KwaiSignalManager.getInstance(clientId)
          .sendAsync("Message.Session", MessageNano.toByteArray(mutiDeviceSessionSyncReq),
              interval, null);

      MyLog.verbose("asyncSessionList offset=" + offset);
      // getCurrentUser is called again after the null check, so the check depends on it returning
      // the same user both times.
      if (SignalClient.getInstance(clientId).getCurrentUser() != null) {
        SignalClient.getInstance(clientId).getCurrentUser().onStart();
      }
    }

  }
}
