/*
 * Parses a channel basic-info push and, when it carries basic info, posts a ConversationEvent with
 * that info, the channel id and this packet's client id.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.push.channel.basic.ChannelBasicProtos.ChannelBasicInfoPush;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.event.ConversationEvent;

import org.greenrobot.eventbus.EventBus;

class ChannelInfoProcessor extends PacketProcessor {
  @Override
  public void process() {
    byte[] msgData = packet.getData();

    // Null or empty data is ignored without logging.
    if (msgData != null && msgData.length > 0) {
      long currentTime = System.currentTimeMillis();
      MyLog.verbose("start processChannelBasicInfoMsg data.length=" + msgData.length+", time="+currentTime);
      try {
        ChannelBasicInfoPush channelInfoMsg = ChannelBasicInfoPush.parseFrom(msgData);
        if (channelInfoMsg != null && channelInfoMsg.basicInfo != null) {
          EventBus.getDefault().post(new ConversationEvent(channelInfoMsg.basicInfo, channelInfoMsg.channelId).setClientId(clientId));
        }
      } catch (InvalidProtocolBufferNanoException e) {
        // A payload that does not parse is logged and no event is posted.
        MyLog.error(e);
      }
    }
  }
}
