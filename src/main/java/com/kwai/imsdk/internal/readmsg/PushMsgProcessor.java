/*
 * Handles a single pushed message: it parses and converts the message, sets its read status from
 * the cached read sequence and saves it. When the message's seq is above the cached maxSeq, it
 * first asks MessageManager to pull older messages between the two seqs. It then raises maxSeq to
 * the pushed seq and saves the sequence info to memory and the store.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.message.Message;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.message.MessageManager;
import com.kwai.imsdk.internal.message.MessageUtils;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.msg.ChatMessage;

class PushMsgProcessor extends PacketProcessor {
  public PushMsgProcessor setTargetType(int targetType) {
    this.targetType = targetType;
    return this;
  }

  @Override
  public void process() {
    byte[] msgData = packet.getData();
    int msgType = targetType;
    long currentTime = System.currentTimeMillis();
    MyLog.verbose("processPushMsg data.length=" + msgData.length + ", targetType=" + msgType);

    try {
      Message pushMessage = Message.parseFrom(msgData);
      ChatMessage chatMessage = MessageUtils
          .toMessage(clientId, pushMessage, "",
              msgType);
      if (chatMessage != null) {
        MyLog.verbose(
            "processPushMsg seq=" + chatMessage.getSeq() + ", clientSeq=" + chatMessage.getClientSeq() + ",id=" + chatMessage.getId());


        MsgSeqInfo seqInfo =
            MsgSeqCache.getInstance(clientId).loadSeqInfo(chatMessage.getTarget(), msgType);
        if (seqInfo == null) {
          // With no cached info, a new MsgSeqInfo is built for this target. It is saved only if
          // the seq check below passes.
          seqInfo = new MsgSeqInfo(chatMessage.getTarget(), msgType);
        }

        MessageUtils.updateReadStatus(seqInfo.getReadSeq(), chatMessage);

        //上一条消息的maxSeq 和push消息seq不连贯 需要拉取历史消息
        if (seqInfo.getMaxSeq() < chatMessage.getSeq()) {
          // The check is a strict less-than on any larger seq, so maxSeq 10 with a pushed seq 11
          // still makes this call. A seq at or below maxSeq skips both the pull and the maxSeq
          // update.
          MessageManager.getInstance(clientId)
              .autoPullOldMessages(chatMessage.getSeq(), seqInfo.getMaxSeq(), chatMessage.getTarget(),
                  msgType, 1);

          // maxSeq is raised only after the pull request has been made with the old maxSeq, for
          // example from 10 to 13.
          seqInfo.setMaxSeq(chatMessage.getSeq());

          MsgSeqCache.getInstance(clientId).saveSeqInfo(seqInfo);
        }

        //存储push消息
        MessageBiz.getInstance(clientId).saveMessage(chatMessage);
      }
      MyLog.verbose("processPushMsg end without exception.");
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
    } catch (Exception e) {
      // Failures from conversion, the cache or saving are logged here, so one bad push never
      // reaches the dispatcher.
      MyLog.error(e);
    }
    MyLog.verbose("processPushMsg cost(ms): " + (System.currentTimeMillis() - currentTime));
  }
}
