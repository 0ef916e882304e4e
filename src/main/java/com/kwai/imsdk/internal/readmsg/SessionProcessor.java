/*
 * Applies a session-list response. It groups the sessions by target type, and when the server asks
 * for it, it first clears the stored offset and every conversation. Each group is handed to
 * MessageManager, then the new sync offset and fold status are stored. Every path ends in
 * notifySessionResult, which sets mode 2 and reports the result code to the current user.
 */
package com.kwai.imsdk.internal.readmsg;

import android.support.annotation.RestrictTo;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.message.SessionResponse;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.internal.biz.ConversationBiz;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SessionProcessor extends PacketProcessor {
  /**
   * Passed unchanged to the current user's onFinish. It is set only through setSyncNeeded.
   */
  private boolean syncNeeded;

  public SessionProcessor setSyncNeeded(boolean syncNeeded) {
    this.syncNeeded = syncNeeded;
    return this;
  }

  @Override
  public void process() {
    if (packet.getData() != null && packet.getData().length > 0) {
      processSessionData(packet.getData());
    } else {
      MyLog.verbose("processSessionMsg return fail data:" + packet.getErrorCode());
      // An empty response still finishes the sync, with result -1.
      notifySessionResult(-1);
    }
  }

  private void processSessionData(byte[] data) {
    long currentTime = System.currentTimeMillis();
    MyLog.verbose("start processSessionMsg data.length=" + data.length+", time="+currentTime);
    try {
      SessionResponse response = SessionResponse.parseFrom(data);
      // sessions grouped by their target type
      Map<Integer, List> targetTypeToSessions = new HashMap<>(2);

      // A HashMap of lists stands in for a multimap: the first session of each target type creates
      // that type's list, and later sessions of the same type are added to it.
      if (response.sessions != null && response.sessions.length > 0) {
        for (int i = 0; i < response.sessions.length; i++) {
          final List list;

          list = targetTypeToSessions.get(response.sessions[i].targetType);

          if (list == null) {
            final List nList = new ArrayList<>();
            targetTypeToSessions.put(response.sessions[i].targetType, nList);
          }

          targetTypeToSessions.get(response.sessions[i].targetType).add(response.sessions[i]);
        }
      }

      // The clear runs before the new sessions are processed below, so the conversations in this
      // response survive the deleteAll.
      if (response.needClear) {
        SessionUtil.clearSessionListSyncOffset(clientId);
        ConversationBiz.getInstance(clientId).deleteAll();

      }

      // Each target type gets one processSessionMessages call with all of its sessions.
      for (Integer integer : targetTypeToSessions.keySet()) {
        MessageManager.getInstance(clientId).processSessionMessages(
            targetTypeToSessions.get(integer), true, integer);
      }

      if (response.syncOffset != null) {
        // The offset is stored only after all sessions are processed, so a failure above leaves
        // the old offset for the next sync.
        SessionUtil.setSessionListSyncOffset(clientId, response.syncOffset.offset);
      }

      SessionUtil.setFoldSessionStatus(clientId, response.foldSessionStatus);

      // On success the packet's own error code is reported. Both failure paths below report -1
      // instead.
      notifySessionResult(packet.getErrorCode());

      MyLog.verbose("processSessionMsg end without exception.");
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
      notifySessionResult(-1);
    } catch (Exception e) {
      notifySessionResult(-1);
      MyLog.error(e);
    }

    MyLog.verbose("processSessionMsg cost(ms): " + (System.currentTimeMillis() - currentTime));
  }

  private void notifySessionResult(int result) {
    KwaiIMManager.getInstance(clientId).setMode(2);
    if (SignalClient.getInstance(clientId).getCurrentUser() != null) {
      SignalClient.getInstance(clientId).getCurrentUser().onFinish(syncNeeded, result);
    }
  }
}
