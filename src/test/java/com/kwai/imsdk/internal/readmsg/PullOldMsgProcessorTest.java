/*
 * Checks how group messages pulled through a PullOld packet get their read state. A seq record for
 * group g1 with read seq 5 is cached first. Then a packet carrying messages 5 and 6 is handed to
 * PacketDispatcher, and the stored messages are read back by client seq.
 */
package com.kwai.imsdk.internal.readmsg;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.basic.User;
import com.kuaishou.proto.im.message.Message;
import com.kuaishou.proto.im.message.PullOldResponse;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.biz.MessageBiz;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.message.MsgSeqCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullOldMsgProcessorTest {

    /** A pulled group message past the stored read seq is saved unread, one up to it read. */
    @Test
    public void pulledMessagesTakeTheirReadStateFromTheStoredReadSeq() {
        Application app = RuntimeEnvironment.getApplication();
        KwaiSignalManager.getInstance().init(app, new IMClientAppInfo.Builder().setDeviceId("device").build(), false);
        KwaiSignalManager.getInstance().getClientUserInfo().setUserId("1001");
        // The same 4 is the second argument of the lookups below, so the seq record and the stored
        // messages must share it.
        MsgSeqInfo seqInfo = new MsgSeqInfo("g1", 4);
        seqInfo.setMaxSeq(6);
        // With read seq 5, message 5 is at the read seq and message 6 is one past it.
        seqInfo.setReadSeq(5);
        MsgSeqCache.getInstance(null).saveSeqInfo(seqInfo);

        PullOldResponse response = new PullOldResponse();
        response.messages = new Message[]{groupMessage(5), groupMessage(6)};
        Packet packet = new Packet();
        packet.setCommand("Message.Group.PullOld");
        packet.setData(MessageNano.toByteArray(response));
        // The packet travels as the object of an android.os.Message, with its what value passed as
        // it stands. The assertions follow at once, so the messages must already be stored when
        // dispatch returns.
        PacketDispatcher.dispatch(android.os.Message.obtain(null, 6, packet));

        // Seq 5 is not past read seq 5, so it must be stored with read status 0. Seq 6 is past it,
        // so it must be stored with status 1.
        assertEquals(0, MessageBiz.getInstance(null).getMessageByClientSeq("g1", 4, 5).getReadStatus());
        assertEquals(1, MessageBiz.getInstance(null).getMessageByClientSeq("g1", 4, 6).getReadStatus());
    }

    private static Message groupMessage(long seq) {
        User from = new User();
        from.uid = 2002;
        Message message = new Message();
        message.fromUser = from;
        message.strTarget = "g1";
        message.seq = seq;
        message.clientSeq = seq;
        // Timestamps grow with seq: 5000 ms and 6000 ms.
        message.timestamp = 1000L * seq;
        return message;
    }
}
