/*
 * Decodes a data-update push and lets its type code choose the handling. Types 1 to 3 carry a
 * group notice, cover or name change, each posted as a GroupChangeEvent with the same type code
 * and a one-element list of group ids. Type 4 moves a conversation's read position, and type 5
 * stores message receipts. Other types are ignored.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.DataUpdateMessage;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.GroupCoverNotification;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.GroupNameNotification;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.GroupNoticeNotification;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.ReadMsgPacket;
import com.kuaishou.proto.push.data.update.notify.DataUpdateProtos.ReceiptNotification;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.entity.KwaiReceipt;
import com.kwai.imsdk.internal.event.GroupChangeEvent;
import com.kwai.imsdk.internal.event.SubscriberNotifyEvent;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.MessageReceiptManager;

import org.greenrobot.eventbus.EventBus;

class DataUpdateProcessor extends PacketProcessor {
  @Override
  public void process() {
    byte[] msgData = packet.getData();

    // Null or empty packet data is skipped.
    if (msgData != null && msgData.length > 0) {
      processDataUpdate(msgData);
    }
  }

  private void processDataUpdate(byte[] data) {
    long currentTime = System.currentTimeMillis();
    MyLog.verbose("start processDataUpdateMsg data.length=" + data.length+", time="+currentTime);
    try {
      DataUpdateMessage message = DataUpdateMessage.parseFrom(data);
      // A message without a payload is dropped, whatever its type.
      if (message != null && message.payload != null) {
        switch (message.type) {
          case 1:
            // If a group notification does not parse, the exception reaches the outer catch and
            // nothing is posted for this packet.
            GroupNoticeNotification groupNoticeNotification = GroupNoticeNotification.parseFrom(message.payload);
            GroupChangeEvent noticeChangeEvent = new GroupChangeEvent(1);
            noticeChangeEvent.setClientId(clientId);
            noticeChangeEvent.setGroupIds(java.util.Collections.singletonList(groupNoticeNotification.groupId));
            EventBus.getDefault().post(noticeChangeEvent);
            break;
          case 2:
            GroupCoverNotification groupCoverNotification = GroupCoverNotification.parseFrom(message.payload);
            GroupChangeEvent coverChangeEvent = new GroupChangeEvent(2);
            coverChangeEvent.setClientId(clientId);
            coverChangeEvent.setGroupIds(java.util.Collections.singletonList(groupCoverNotification.groupId));
            EventBus.getDefault().post(coverChangeEvent);
            break;
          case 3:
            GroupNameNotification groupNameNotification = GroupNameNotification.parseFrom(message.payload);
            GroupChangeEvent nameChangeEvent = new GroupChangeEvent(3);
            nameChangeEvent.setClientId(clientId);
            nameChangeEvent.setGroupIds(java.util.Collections.singletonList(groupNameNotification.groupId));
            EventBus.getDefault().post(nameChangeEvent);
            break;
          case 4:
            // isGroup is always false here and only shows up in the log line.
            processRead(message.payload, false);
            break;
          case 5:
            processReceipt(message.payload);
            break;
          default:
            break;
        }
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
    }
  }

  private void processRead(byte[] data, boolean isGroup) {
    MyLog.verbose("processReadMsg data.length=" + data.length+", isDiscussion="+isGroup);
    try {
      ReadMsgPacket readMsg = ReadMsgPacket.parseFrom(data);
      // The SubscriberNotifyEvent is posted only when updateReadSeq returns true, so a call that
      // returns false posts nothing.
      if (KwaiConversationManager.getInstance(clientId).updateReadSeq(readMsg.target,readMsg.targetType,readMsg.readSeq)) {
        EventBus.getDefault().post(new SubscriberNotifyEvent(readMsg.target,readMsg.targetType,readMsg.readSeq).setClientId(clientId));
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
    }
  }

  private void processReceipt(byte[] data) {
    MyLog.verbose("processReceiptMsg data.length=" + data.length);
    try {
      ReceiptNotification receiptPacket = ReceiptNotification.parseFrom(data);
      // The receipt payload is turned into a receipt entity for its target before it is handed to
      // MessageReceiptManager.
      KwaiReceipt kwaiReceipt = MessageReceiptManager.toReceiptEntity(receiptPacket.target, receiptPacket.receipts);
      MessageReceiptManager.getInstance().saveReceipt(kwaiReceipt, false);
    } catch (InvalidProtocolBufferNanoException e) {
      // Parse errors in the nested payloads are caught here, so they never reach
      // processDataUpdate's catch.
      MyLog.error(e);
    }
  }

}
