/*
 * Sends each incoming Packet carried in an Android Message to a fresh processor chosen by
 * message.what. Messages with no Packet, or with an empty command, are logged and dropped. Codes 1
 * to 13 each map to one processor setup, and any other code is logged as unsupported.
 */
package com.kwai.imsdk.internal.readmsg;

import android.os.Message;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.kwailink.data.Packet;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PacketDispatcher {
  public static void dispatch(Message message) {
    // The instanceof check also rejects a null obj.
    if (message == null || !(message.obj instanceof Packet)) {
      MyLog.error("PacketCommandProcessorDispatch", "message is empty or message.obj invalid");
      return;
    }

    Packet packet = (Packet) message.obj;

    if (TextUtils.isEmpty(packet.getCommand())) {
      MyLog.error("PacketCommandProcessorDispatch", "command is empty");
      return;
    }

    MyLog.debug("PacketCommandProcessorDispatch", "start command" + packet.getCommand());

    // message.what selects the processor, the int argument is the target type
    switch (message.what) {
      case 1:
        // setTargetType must come before setPacket in the chain, because setPacket returns the
        // base PacketProcessor type, which has no setTargetType.
        new PushMsgProcessor().setTargetType(0).setPacket(packet).process();
        break;
      case 2:
        new PushMsgProcessor().setTargetType(4).setPacket(packet).process();
        break;
      case 3:
        // This dispatcher always passes false for syncNeeded, and SessionProcessor later passes it
        // on to the current user's onFinish.
        new SessionProcessor().setSyncNeeded(false).setPacket(packet).process();
        break;
      case 4:
        new ReadMsgTask().setDiscussion(false).setPacket(packet).process();
        break;
      case 5:
        new ReadMsgTask().setDiscussion(true).setPacket(packet).process();
        break;
      case 6:
        // Codes 6, 7 and 10 pull old messages for target types 4, 0 and 5, while codes 1, 2 and 9
        // push messages for types 0, 4 and 5.
        new PullOldMsgProcessor().setTargetType(4).setPacket(packet).process();
        break;
      case 7:
        new PullOldMsgProcessor().setTargetType(0).setPacket(packet).process();
        break;
      case 8:
        new SessionListSyncProcessor().setPacket(packet).process();
        break;
      case 9:
        new PushMsgProcessor().setTargetType(5).setPacket(packet).process();
        break;
      case 10:
        new PullOldMsgProcessor().setTargetType(5).setPacket(packet).process();
        break;
      case 11:
        new ChannelInfoProcessor().setPacket(packet).process();
        break;
      case 12:
        new DataUpdateProcessor().setPacket(packet).process();
        break;
      case 13:
        new PassThroughProcessor().setPacket(packet).process();
        break;
      default:
        MyLog.error("PacketCommandProcessorDispatch", "message process code: " + message.what + ",command not support: " + packet.getCommand());
        break;
    }
  }
}
