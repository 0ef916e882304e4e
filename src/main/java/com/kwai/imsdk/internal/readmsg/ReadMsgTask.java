/*
 * Parses a read-receipt packet's bytes and asks the conversation manager of the inherited clientId
 * to move the read sequence of the packet's target to its read time. Only when that reports a
 * change does it post a SubscriberNotifyEvent on the default EventBus, and SignalClient instances
 * pass that event on to their subscribers.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.ReadMsgPacket;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.event.SubscriberNotifyEvent;
import com.kwai.imsdk.internal.message.KwaiConversationManager;

import org.greenrobot.eventbus.EventBus;

class ReadMsgTask extends PacketProcessor {

  private boolean isDiscussion = false;

  /**
   * Returns this so the flag can be set in the same expression that builds the task.
   */
  public ReadMsgTask setDiscussion(boolean discussion) {
    isDiscussion = discussion;
    return this;
  }

  @Override
  public void process() {

    byte[] data = packet.getData();
    MyLog.verbose("processReadMsg data.length=" + data.length + ", isDiscussion=" + isDiscussion);
    try {
      ReadMsgPacket readMsgPacket = ReadMsgPacket.parseFrom(data);
      boolean updated = KwaiConversationManager.getInstance(clientId)
          .updateReadSeq(readMsgPacket.target, readMsgPacket.targetType, readMsgPacket.readTime);
      // Subscribers are notified only when updateReadSeq reports a change.
      if(updated)
        EventBus.getDefault().post(new SubscriberNotifyEvent(readMsgPacket.target, readMsgPacket.targetType, readMsgPacket.readTime).setClientId(clientId));
    } catch (InvalidProtocolBufferNanoException e) {
      // A malformed payload is only logged, so neither the read sequence update nor the event
      // happens.
      MyLog.error(e);
    }
  }

}
