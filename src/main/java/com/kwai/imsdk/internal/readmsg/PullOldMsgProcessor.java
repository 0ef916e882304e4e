/*
 * Turns a pull-old response into chat messages for the target type set by the dispatcher. It
 * filters out some placeholder messages, sets each message's read status from the cached read
 * sequence and sets the account type to 0. The kept messages are then saved in a single batch.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.PullOldResponse;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.message.MessageUtils;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.ArrayList;

class PullOldMsgProcessor extends PacketProcessor {

  public PullOldMsgProcessor setTargetType(int targetType) {
    this.targetType = targetType;
    return this;
  }

  @Override
  public void process() {
    long currentTime = System.currentTimeMillis();
    byte[] msgData = packet.getData();

    // The data length is logged before any parsing, so this line needs non-null data.
    MyLog.verbose("start processPullOldMsg data.length=" + msgData.length+", time="+currentTime);
    try {
      PullOldResponse pullOldMessageResponse = PullOldResponse.parseFrom(msgData);
      Message[] cMessages = pullOldMessageResponse.messages;
      ArrayList<ChatMessage> messagesToSave = new ArrayList<>();
      if (cMessages != null && cMessages.length > 0) {
        MsgSeqInfo seqInfo =
            MsgSeqCache.getInstance(clientId).loadSeqInfo(cMessages[0].strTarget, targetType);
        for (int i = 0; i < cMessages.length; i++) {
          ChatMessage message = MessageUtils.toMessage(clientId, cMessages[i], "", targetType);
          if (message != null) {
            // Messages whose type passes isCode100 are kept only when they carry a valid,
            // non-empty placeholder. All other converted messages are kept.
            if (ResultCodes.isCode100(message.getMsgType())) {
              if (message.getPlaceHolder() != null && message.getPlaceHolder().isValid()
                  && !message.getPlaceHolder().isEmpty()) {
                messagesToSave.add(message);
              }
            } else {
              messagesToSave.add(message);
            }
            if (seqInfo != null) {
              // The message is already in messagesToSave, and the list holds the same object, so
              // the read status and account type set after the add are still saved.
              MessageUtils.updateReadStatus(seqInfo.getReadSeq(), message);
            } else {
              // When no sequence info is cached, every message gets read status 0.
              message.setReadStatus(0);
            }

            message.setAccountType(0);
            if (cMessages[i] != null) {
              MyLog.info("pullOldMsg of:[" + i + "]",
                  "seqId:" + cMessages[i].seq + ", contentType:" + cMessages[i].contentType);
            }
          }
        }
      }

      if (!messagesToSave.isEmpty()) {
        MyLog.verbose("start processPullOldMsgEnd target=" + messagesToSave.get(0).getTarget() +" size "+messagesToSave.size()
            );

        // A single saveMessages call stores the whole batch. An empty batch skips the store.
        MessageBiz.getInstance(clientId).saveMessages(messagesToSave);
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
    } catch (Exception e) {
      // Any other failure, including one from saving, is logged and not thrown, so the cost line
      // below still runs.
      MyLog.error(e);
    }
    MyLog.verbose("processPullOldMsg cost(ms): "+ (System.currentTimeMillis() - currentTime));
  }
}
