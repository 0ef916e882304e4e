/*
 * Plays the IM link server on a loopback ServerSocket. The constructor writes the socket's address
 * into the link client's preferences and starts a daemon thread that accepts one connection at a
 * time. For each upstream frame that thread decodes the request, records it in received and
 * replies with the payload registered through answer, reusing the request's seqNo. push writes
 * unrequested frames on the same connection. Construct the server before logIn so the client reads
 * this address, and close it so the link reports itself down before the next test.
 */
package com.valtalix.android.kinder;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.link.packet.DownstreamPayload;
import com.kuaishou.proto.link.packet.PacketHeader;
import com.kuaishou.proto.link.packet.UpstreamPayload;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.config.ClientConfig;
import com.kwai.chat.kwailink.session.SessionManager;
import com.kwai.chat.kwailink.session.codec.SecureMessageCodec;
import com.kwai.chat.kwailink.util.ByteUtils;
import com.kwai.chat.kwailink.util.compress.CompressorFactory;
import com.kwai.chat.kwailink.util.crypto.AesCipher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.valtalix.android.kinder.account.TokenInfo;
import com.valtalix.android.kinder.home.HomeTabsTest;
import com.valtalix.android.kinder.message.MessageManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM link server a test plays on the kwailink link_host/link_port setting: it reads the
 * client's frames (encrypted with the user's security key), answers each request with the payload
 * set for its command (else an empty one) and pushes packets to the client. Close it after the test.
 */
public final class TestLinkServer implements Closeable {
    /**
     * Base64 text of the AES key: logIn saves it as the user's ssecurity, and serve decodes the
     * same string to decrypt frames, so the two always agree.
     */
    public static final String SECURITY = "c2VjcmV0LWtleS0xMjM0NQ==";

    /**
     * Port 0 lets the system choose a free port, which the constructor then stores as the client's
     * link port.
     */
    private final ServerSocket server = new ServerSocket(0);
    /**
     * Command name to encoded reply payload; a concurrent map because tests write it while the
     * serving thread reads it.
     */
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    /**
     * Volatile because the serving thread sets it and push and close read it on the test thread.
     * It stays null until the first connection, so push needs a connected client.
     */
    private volatile Socket client;
    /** The requests the client sent, decoded, in order. */
    public final List<UpstreamPayload> received = new CopyOnWriteArrayList<>();

    public TestLinkServer() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The link keeps the first context it was given (an earlier test's application, if any): its settings are there.
        AppContext.attach(app);
        // commit writes synchronously, so the host and port are stored before the serving thread
        // starts or any login reads them.
        AppContext.getContext().getSharedPreferences(ClientConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ClientConfig.KEY_HOST, "127.0.0.1").putInt(ClientConfig.KEY_PORT, server.getLocalPort()).commit();
        Thread serving = new Thread(this::serve, "TestLinkServer");
        // A daemon thread, so a serving loop that is still blocked in accept never keeps the JVM
        // alive.
        serving.setDaemon(true);
        serving.start();
    }

    /** Logs user 100 in (HomeTabsTest's user, with this server's key) and brings the IM up as the app does. */
    public void logIn() {
        HomeTabsTest.logIn();
        TokenInfo token = new TokenInfo();
        token.userId = "100";
        token.token = "t";
        token.ssecurity = SECURITY;
        KwaiApp.ME.saveToken(token);
        // The token is saved first, so syncLoginState sees user 100 with this server's key when it
        // brings the IM up.
        MessageManager.getInstance().syncLoginState();
    }

    public void answer(String command, MessageNano payload) {
        answers.put(command, MessageNano.toByteArray(payload));
    }

    public void push(String command, MessageNano payload) throws IOException {
        // Pushes use seqNo 0, while replies in serve carry the request's own seqNo.
        write(command, 0, MessageNano.toByteArray(payload));
    }

    public UpstreamPayload request(String command) {
        // Returns the earliest request with that command, or null if none has arrived yet, so
        // callers may have to poll.
        return received.stream().filter(up -> command.equals(up.command)).findFirst().orElse(null);
    }

    private void serve() {
        byte[] key = android.util.Base64.decode(SECURITY, android.util.Base64.DEFAULT);
        while (!server.isClosed()) {
            // One client at a time: accept runs again only after the current socket fails or is
            // closed.
            try (Socket socket = server.accept()) {
                client = socket;
                InputStream in = socket.getInputStream();
                // The loop ends only through an IOException, for example when the client
                // disconnects or close shuts the socket.
                while (true) {
                    byte[] frame = SessionManager.readFrame(in);
                    // Offsets follow the layout that frame builds: the header length is the int at
                    // 4, the body length the int at 8, and the header starts at 12. Example: a
                    // 10-byte header spans bytes 12 to 21 and the payload runs from 22 to the end.
                    int headerLength = ByteUtils.bytesToIntAt(frame, 4);
                    PacketHeader header = PacketHeader.parseFrom(Arrays.copyOfRange(frame, 12, 12 + headerLength));
                    // The body length at 8 is not read back; the payload is simply everything
                    // after the header.
                    byte[] payload = Arrays.copyOfRange(frame, 12 + headerLength, frame.length);
                    // Any nonzero encryption mode is decrypted with the user key.
                    if (header.encryptionMode != 0) {
                        payload = AesCipher.decrypt(payload, key);
                    }
                    UpstreamPayload up = UpstreamPayload.parseFrom(
                            CompressorFactory.getCompressor(header.compressType).decompress(payload, header.decodedPayloadLength));
                    received.add(up);
                    // An unregistered command still gets a reply, with an empty payload, so the
                    // client never waits on an unanswered request.
                    write(up.command, up.seqNo, answers.getOrDefault(up.command, new byte[0]));
                }
            } catch (IOException e) {
                // the client went away or the test closed the server; wait for the next connection
            }
        }
    }

    /**
     * synchronized so a push from the test thread and a reply from the serving thread never
     * interleave their bytes on the stream.
     */
    private synchronized void write(String command, long seqNo, byte[] data) throws IOException {
        client.getOutputStream().write(frame(command, seqNo, data));
    }

    /** A downstream frame as the link server sends it, unencrypted and uncompressed. */
    public static byte[] frame(String command, long seqNo, byte[] data) throws IOException {
        DownstreamPayload down = new DownstreamPayload();
        down.command = command;
        down.seqNo = seqNo;
        down.payloadData = data;
        byte[] body = MessageNano.toByteArray(down);
        PacketHeader header = new PacketHeader();
        header.seqNo = seqNo;
        // Nothing is compressed, so the decoded length is the body's own size; the encryption and
        // compression fields keep their defaults.
        header.decodedPayloadLength = body.length;
        byte[] headerBytes = MessageNano.toByteArray(header);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(SecureMessageCodec.MAGIC);
        // The short 1, then the header and body lengths as ints, give exactly the offsets that
        // serve reads back.
        frame.write(ByteUtils.shortToBytes((short) 1));
        frame.write(ByteUtils.intToBytes(headerBytes.length));
        frame.write(ByteUtils.intToBytes(body.length));
        frame.write(headerBytes);
        frame.write(body);
        return frame.toByteArray();
    }

    @Override
    public void close() throws IOException {
        // Closing the ServerSocket first means that once the client socket closes below, the
        // failed read drops to the catch, isClosed is true and the serving thread ends.
        server.close();
        if (client != null) {
            client.close();
        }
        // The link notices on its own threads; once it reads as down, the next login connects again.
        for (int i = 0; i < 250 && KwaiSignalManager.getInstance().isSendAvailableState(); i++) {
            SystemClock.sleep(20);
        }
    }
}
