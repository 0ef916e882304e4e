/*
 * Parses a pass-through packet and its nested payload, then posts a ChatEvent carrying the
 * message's type, target, extra field and the parsed payload.
 */
package com.kwai.imsdk.internal.readmsg;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.push.passthrough.PassThroughProtos.PassThroughMessage;
import com.kuaishou.proto.push.passthrough.PassThroughProtos.PassThroughPayload;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.event.ChatEvent;

import org.greenrobot.eventbus.EventBus;

class PassThroughProcessor extends PacketProcessor {
  @Override
  public void process() {
    byte[] msgData = packet.getData();

    // Null or empty data is skipped.
    if (msgData != null && msgData.length > 0) {
      processPassThrough(msgData);
    }
  }

  private void processPassThrough(byte[] data) {
    MyLog.verbose("processPassThroughMsg data.length=" + data.length);
    try {
      PassThroughMessage message = PassThroughMessage.parseFrom(data);
      if (message != null) {
        // A nested payload that fails to parse is caught by the same handler as the outer parse,
        // so no event is posted.
        PassThroughPayload messageBody = PassThroughPayload.parseFrom(message.payload);
        EventBus.getDefault().post(new ChatEvent(message.type, message.target, message.extra, messageBody));
      }
    } catch (InvalidProtocolBufferNanoException e) {
      MyLog.error(e);
    }
  }
}
