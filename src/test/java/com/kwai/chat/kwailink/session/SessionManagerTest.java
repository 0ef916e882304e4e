/*
 * Runs the session stack against a one-connection socket server on the loopback interface. The
 * first test writes that server's host and port into the client preferences, lets a background
 * thread decode the upstream frame and reply with an echoed payload under the same command and
 * seqNo, and waits on a latch until the consumer hears back. The second test hands the codec a
 * hand-built frame whose header length can't fit and expects null.
 */
package com.kwai.chat.kwailink.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.kuaishou.proto.link.packet.PacketHeader;
import com.kuaishou.proto.link.packet.UpstreamPayload;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.session.codec.SecureMessageCodec;
import com.kwai.chat.kwailink.util.ByteUtils;
import com.valtalix.android.kinder.TestLinkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A packet sent through the session reaches a server at the host and port settings, framed and
 * encoded by the codec, and the server's answer comes back to the sender by its seqNo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    @Test
    public void sendsToTheConfiguredServerAndGetsTheResponseBack() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the preferences.
        final ServerSocket server = new ServerSocket(0);
        Context context = RuntimeEnvironment.getApplication();
        // AppContext must be attached before its preferences are read, here and by the session.
        AppContext.attach(context);
        // commit writes synchronously, so the host and port are stored before the session
        // connects.
        AppContext.getContext().getSharedPreferences(ClientConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ClientConfig.KEY_HOST, "127.0.0.1")
                .putInt(ClientConfig.KEY_PORT, server.getLocalPort())
                .commit();

        final AtomicReference<UpstreamPayload> received = new AtomicReference<>();
        Thread echo = new Thread(() -> {
            try (Socket client = server.accept()) {
                // Only one connection is accepted and one frame read, so the test covers a single
                // request and reply.
                byte[] frame = SessionManager.readFrame(client.getInputStream());
                // The header length is an int at byte 4; the header itself starts at byte 12, and
                // the upstream payload fills the rest of the frame.
                int headerLength = ByteUtils.bytesToIntAt(frame, 4);
                PacketHeader header = PacketHeader.parseFrom(Arrays.copyOfRange(frame, 12, 12 + headerLength));
                UpstreamPayload up = UpstreamPayload.parseFrom(Arrays.copyOfRange(frame, 12 + headerLength, frame.length));
                // The decoded payload is kept for the assertions on the test thread.
                received.set(up);

                byte[] echoed = ("echo:" + new String(up.payloadData, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                OutputStream stream = client.getOutputStream();
                // The reply reuses the request's command and seqNo, which is how the session
                // routes it back to this sender.
                stream.write(TestLinkServer.frame(up.command, header.seqNo, echoed));
                stream.flush();
                // The pause keeps the socket open while the client reads the reply, before
                // try-with-resources closes it.
                Thread.sleep(500);
            } catch (Exception e) {
                // An exception here only ends this thread; the test then sees it as the latch
                // timing out.
                throw new RuntimeException(e);
            }
        });
        echo.start();

        Packet packet = new Packet();
        packet.setCommand("Message.Send");
        packet.setData("hello".getBytes(StandardCharsets.UTF_8));
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Packet> response = new AtomicReference<>();
        // The 7 becomes the packet's seqNo on the wire and in the response, as the assertions
        // below show.
        SessionManager.getInstance().send(packet, 5000, 7, new PacketConsumer() {
            @Override
            public void onResponse(Packet rsp) {
                response.set(rsp);
                done.countDown();
            }

            @Override
            public void onFailed(int errorCode, Packet rsp) {
                // Failure also releases the latch, so the test stops waiting at once and the
                // response assertions then fail.
                done.countDown();
            }
        }, false);

        // Ten seconds bounds the whole round trip.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("Message.Send", received.get().command);
        assertEquals(7L, received.get().seqNo);
        assertEquals(7L, response.get().getSeqNo());
        assertEquals("Message.Send", response.get().getCommand());
        assertArrayEquals("echo:hello".getBytes(StandardCharsets.UTF_8), response.get().getData());
        // logoff and closing the server free the connection and port after the test.
        SessionManager.getInstance().logoff();
        server.close();
    }

    @Test
    public void aFrameWithBadLengthsDecodesToNothing() throws Exception {
        byte[] frame = new byte[12];
        System.arraycopy(SecureMessageCodec.MAGIC, 0, frame, 0, 2);
        // Claiming a 100-byte header at byte 4 of a 12-byte frame points past the frame's end.
        System.arraycopy(ByteUtils.intToBytes(100), 0, frame, 4, 4);
        // The decoder answers such a frame with null rather than throwing.
        assertEquals(null, SecureMessageCodec.decodeDownstream(frame));
    }
}
