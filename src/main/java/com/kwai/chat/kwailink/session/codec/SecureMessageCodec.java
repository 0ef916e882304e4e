/*
 * Converts link packets to and from the wire format. encodeUpstream writes 2 magic bytes, a 2-byte
 * version, a 4-byte header length, a 4-byte payload length, the protobuf PacketHeader, and then
 * the payload. That payload is the protobuf UpstreamPayload, compressed first and then encrypted.
 * decodeDownstream reads the same 12-byte prefix, parses the header, and then decrypts and
 * decompresses the payload into a Packet. For mode 0x1, the session key used at encode time is
 * stored under the packet's sequence number, so the reply with that number is decrypted with the
 * same key rather than whatever key the account holds at decode time.
 */
package com.kwai.chat.kwailink.session.codec;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.link.packet.DeviceInfo;
import com.kuaishou.proto.link.packet.DownstreamPayload;
import com.kuaishou.proto.link.packet.PacketHeader;
import com.kuaishou.proto.link.packet.TokenInfo;
import com.kuaishou.proto.link.packet.UpstreamPayload;
import com.kwai.chat.components.utils.StringUtils2;
import com.kwai.chat.kwailink.account.AccountContext;
import com.kwai.chat.kwailink.base.AppContext;
import com.kwai.chat.kwailink.command.PacketTypeChecker;
import com.kwai.chat.kwailink.config.LinkState;
import com.kwai.chat.kwailink.data.Packet;
import com.kwai.chat.kwailink.debug.Logger2;
import com.kwai.chat.kwailink.util.ByteUtils;
import com.kwai.chat.kwailink.util.DataUtils;
import com.kwai.chat.kwailink.util.compress.CompressorFactory;
import com.kwai.chat.kwailink.util.crypto.AesCipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SecureMessageCodec {

    /**
     * Opens every frame written by encodeUpstream; decodeDownstream returns null for data that
     * does not start with these bytes.
     */
    public static final byte[] MAGIC = new byte[]{(byte) 0xab, (byte) 0xcd};

    /**
     * Session keys captured at encode time, keyed by sequence number; an entry is added only for
     * mode 0x1 and is removed once a downstream header with that sequence number has been parsed.
     */
    private static final ConcurrentMap<Long, byte[]> pendingSessionKeys = new ConcurrentHashMap<>();

    /**
     * 序列化上行 packet
     */
    public static byte[] encodeUpstream(Packet packet, byte encAlgorithm) {
        // Returns null for a null packet, when mode 0x1 lacks a service token or session key, or
        // when a write fails; otherwise it returns the whole frame.
        if (packet == null) {
            return null;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        try {
            // magic
            stream.write(MAGIC);

            // body version
            final int version = 0x0001;
            // This version, the magic and the two 4-byte lengths below make up the fixed 12-byte
            // prefix that decodeDownstream skips by offset.
            stream.write(ByteUtils.shortToBytes((short) version));

            // body
            // 打包packet_up_body
            UpstreamPayload payload = new UpstreamPayload();
            payload.command = StringUtils2.emptyIfNull(packet.getCommand());
            payload.seqNo = packet.getSeqNo();
            payload.version = 0x1;
            if (packet.getData() != null) {
                payload.payloadData = packet.getData();
            }

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.locale = DataUtils.getLocale2();
            deviceInfo.platform = 8;
            payload.deviceInfo = deviceInfo;
            if (packet.getExtraInfo() != null && packet.getExtraInfo().length() > 0) {
                payload.extraInfo = packet.getExtraInfo();
            }
            byte[] body = UpstreamPayload.toByteArray(payload);
            // A null body counts as length 0; this uncompressed size goes into
            // decodedPayloadLength, which the decoder passes to decompress.
            final int bodyLen = body == null ? 0 : body.length;

            // header
            // 打包packet_up_header
            PacketHeader header = new PacketHeader();
            header.instanceId = AppContext.getInstanceId();
            header.userId = AccountContext.getInstance().getUserId();
            header.appId = LinkState.getAppId();
            header.flags = 0;
            header.compressType = 0;
            header.decodedPayloadLength = bodyLen;
            header.encryptionMode = encAlgorithm;
            //加密算法, 如果是需要用serviceToken加密的也在此设置
            if (encAlgorithm == 0x1) {
                byte[] serviceToken = AccountContext.getInstance().getServiceToken();
                byte[] sessionKey = AccountContext.getInstance().getSessionKey();
                if (serviceToken == null || sessionKey == null) {
                    Logger2.e("SmUtls", "need servicetoken but is null, return null");
                    return null;
                }
                TokenInfo option = new TokenInfo();
                option.type = 0x1;
                option.token = serviceToken;
                header.tokenInfo = option;
                pendingSessionKeys.put(packet.getSeqNo(), sessionKey);
            }

            header.seqNo = packet.getSeqNo();
            // 部分命令、注册包和小包不压缩
            if (PacketTypeChecker.isUncompressedCommand(packet.getCommand()) || "Basic.Register".equalsIgnoreCase(packet.getCommand())
                    || bodyLen <= LinkState.getCompressThreshold()) {
                header.compressType = 0;
            } else {
                // Reached only when the command is not listed as uncompressed, is not
                // Basic.Register in any letter case, and the body exceeds the threshold; with a
                // threshold of 1024, a 1025-byte body lands here and a 1024-byte one does not.
                header.compressType = 0x01;
            }

            // compressed
            byte[] compressedBody = CompressorFactory.getCompressor(header.compressType).compress(body);

            header.features = new int[]{1};

            header.networkType = AppContext.getNetworkState().getType();

            // The header is serialized here, once all its fields are set; header changes made
            // after this line would not reach the frame.
            byte[] headerByteArray = PacketHeader.toByteArray(header);

            // Encryption runs after compression, and decodeDownstream undoes them in reverse
            // order; the stored key is looked up for every mode, but applyCipher uses it only for
            // 0x1.
            byte[] encryptedPayloadByteArray = applyCipher(compressedBody, encAlgorithm, pendingSessionKeys.get(packet.getSeqNo()));
            final int sessionHeaderLen = headerByteArray == null ? 0 : headerByteArray.length;
            final int sessionPayload = encryptedPayloadByteArray == null ? 0 : encryptedPayloadByteArray.length;


            // 打包session header length
            stream.write(ByteUtils.intToBytes(sessionHeaderLen));

            // 打包session payload length
            stream.write(ByteUtils.intToBytes(sessionPayload));

            if (headerByteArray != null) {
                stream.write(headerByteArray);
            }

            // A null encrypted payload still produces a frame, with payload length 0 and nothing
            // after the header.
            if (encryptedPayloadByteArray != null) {
                stream.write(encryptedPayloadByteArray);
            } else {
                Logger2.e("SmUtls", "encryptedPayLoadByteArray is null, hasSessionKey=" + AccountContext.getInstance().hasSessionKey());
            }

        } catch (IOException e) {
            Logger2.e("SmUtls", "toUpBytes byte error " + e);
            return null;
        }

        return stream.toByteArray();
    }


    /**
     * Encrypts with AES by mode: 0x1 uses the given key, or the account's current session key when
     * that is null; 0x2 uses the account's security key; any other mode, and a null src, return
     * src unchanged.
     */
    private static byte[] applyCipher(byte[] src, final byte encAlgorithm, byte[] sessionKey) {
        byte[] res = src;
        if (src != null) {
            switch (encAlgorithm) {
                case 0x1: // Session Key
                    res = AesCipher.encrypt(src, sessionKey == null ? AccountContext.getInstance().getSessionKey() : sessionKey);
                    break;
                case 0x2:
                    res = AesCipher.encrypt(src, AccountContext.getInstance().getSecurityKey());
                    break;
                default:
                    break;
            }
        }
        return res;
    }


    /**
     * Decrypting counterpart of applyCipher, with the same key choice per mode, used on downstream
     * payloads.
     */
    private static byte[] applyCipherByType(byte[] src, final int encAlgorithm, byte[] sessionKey) {
        byte[] res = src;
        if (src != null) {
            switch (encAlgorithm) {
                case 0x1: // Session Key
                    res = AesCipher.decrypt(src, sessionKey == null ? AccountContext.getInstance().getSessionKey() : sessionKey);
                    break;
                case 0x2:
                    res = AesCipher.decrypt(src, AccountContext.getInstance().getSecurityKey());
                    break;
                default:
                    break;
            }
        }
        return res;
    }

    /**
     * Returns null when the input is null, the magic differs, the lengths are inconsistent or the
     * header fails to parse; once the header parses, a Packet carrying its sequence number is
     * returned even if the payload then decompresses to null or fails to parse, leaving command
     * and data unset.
     */
    public static Packet decodeDownstream(byte[] streamBytes) throws IOException {
        Packet packet = null;
        if (streamBytes != null) {
            Logger2.v("SmUtls", "recv data: len=" + streamBytes.length);
            PacketHeader packetDown = null;
            byte[] session;

            byte[] magic;
            ByteArrayInputStream stream = new ByteArrayInputStream(streamBytes);

            magic = DataUtils.readBytes(stream, 2);
            if (DataUtils.bytesEqual(magic, SecureMessageCodec.MAGIC)) { // ignore bad magic
                // The version is read only to move the stream past it; its value is never checked.
                ByteUtils.bytesToShort(DataUtils.readBytes(stream, 2));
                int downstreamHeaderlength = ByteUtils.bytesToInt(DataUtils.readBytes(stream, 4));
                int downstreamPayloadlength = ByteUtils.bytesToInt(DataUtils.readBytes(stream, 4));

                // The sum is computed in long so that huge lengths cannot overflow int and slip
                // through. Example: in a 100-byte frame with header 20 and payload 60, 12+20+60=92
                // passes; the header is bytes 12 to 31, the payload bytes 32 to 91, and bytes from
                // 92 on are ignored.
                if (downstreamHeaderlength < 0 || downstreamPayloadlength < 0
                        || 12L + downstreamHeaderlength + downstreamPayloadlength > streamBytes.length) {
                    Logger2.e("SmUtls", "invalid downstream packet length: header=" + downstreamHeaderlength
                            + ", payload=" + downstreamPayloadlength + ", total=" + streamBytes.length);
                    return null;
                }

                session = new byte[downstreamHeaderlength];//session
                System.arraycopy(streamBytes, 12, session, 0, downstreamHeaderlength);

                try {
                    packetDown = PacketHeader.parseFrom(session);
                } catch (InvalidProtocolBufferNanoException e) {
                    Logger2.e("SmUtls", "parser downstream packet header error " + e);
                }

                if (packetDown != null) {
                    int decompressedLen = packetDown.decodedPayloadLength;
                    int compressType = packetDown.compressType;
                    // Each parsed downstream header replaces the app's instance id, which
                    // encodeUpstream reads for later headers.
                    AppContext.setInstanceId(packetDown.instanceId);

                    packet = new Packet();
                    packet.setSeqNo(packetDown.seqNo);

                    byte[] payloads = new byte[downstreamPayloadlength];
                    System.arraycopy(streamBytes, 12 + downstreamHeaderlength, payloads, 0, downstreamPayloadlength);
                    try {
                        // remove both fetches and drops the key stored when the request with this
                        // sequence number was encoded; with no entry, mode 0x1 falls back to the
                        // account's current session key.
                        byte[] downPayloadarray = applyCipherByType(payloads, packetDown.encryptionMode, pendingSessionKeys.remove(packet.getSeqNo()));

                        // The header's decodedPayloadLength tells the decompressor the expected
                        // uncompressed size.
                        byte[] downpaylodarray = CompressorFactory.getCompressor(compressType).decompress(downPayloadarray, decompressedLen);

                        if (downpaylodarray != null) {
                            DownstreamPayload base = DownstreamPayload.parseFrom(downpaylodarray);
                            if (base != null) {
                                packet.setCommand(base.command);
                                packet.setErrorCode(base.errorCode);
                                packet.setErrorMsg(base.errorMessage);
                                packet.setErrorData(base.errorData);
                                packet.setData(base.payloadData);
                                packet.setExtraInfo(base.extraInfo);
                                // Push status is decided by the command name alone.
                                if (PacketTypeChecker.isPushCommand(base.command)) {
                                    packet.setPush(true);
                                } else {
                                    packet.setPush(false);
                                }
                            }
                        } else {
                            Logger2.d("SmUtls", "parser downstream downpaylodarray  == null !!!");
                        }


                    } catch (InvalidProtocolBufferNanoException e) {
                        Logger2.e("SmUtls", "parser downstream down payload error " + e);
                    }
                }
            }
        }
        return packet;
    }

}
