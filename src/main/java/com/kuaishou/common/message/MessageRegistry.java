/*
 * Maps protobuf nano message classes to integer payload type ids and back, so a message can be
 * wrapped in an Envelope and later rebuilt as the same class. The static block fills two static
 * maps once: one from class to id, which encode and isRegistered read, and one from id to parser,
 * which decode reads. encode looks up the message's runtime class, stamps that id into a new
 * Envelope and stores the serialized bytes. decode reads the id back, picks the matching parser
 * and rebuilds the message, decompressing first when the envelope's mode is 2. Both maps must
 * exist before the first register call, and the static block creates them first.
 */
package com.kuaishou.common.message;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.common.message.function.MessageParser;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSAuthorPushTrafficZero;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSEnterRoom;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSHorseRacing;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSRaceLose;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSUserExit;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSUserPause;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.CSVoipSignal;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAssistantStatus;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorHeartbeatMiss;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorPause;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorPushTrafficZero;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCAuthorResume;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCCurrentRedPackFeed;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCEnterRoomAck;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCFeedPush;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCHorseRacingAck;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCall;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCallAccepted;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatCallRejected;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatEnded;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatGuestEndCall;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveChatReady;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCLiveWatchingList;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCPipEnded;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCPipStarted;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCRenderingMagicFaceDisable;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCRenderingMagicFaceEnable;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCRiddleClosed;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCRiddleOpened;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCSuspectedViolation;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCVoipSignal;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCWishListClosed;
import com.kuaishou.livestream.message.nano.LiveStreamMessages.SCWishListOpened;
import com.kuaishou.protocol.messages.nano.Envelope;
import com.kuaishou.protocol.messages.nano.Payload1;
import com.kuaishou.protocol.messages.nano.Payload101;
import com.kuaishou.protocol.messages.nano.Payload102;
import com.kuaishou.protocol.messages.nano.Payload103;
import com.kuaishou.protocol.messages.nano.Payload104;
import com.kuaishou.protocol.messages.nano.Payload105;
import com.kuaishou.protocol.messages.nano.Payload3;
import com.kuaishou.protocol.messages.nano.Payload4;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the class keeps no instance state, and its tables are filled only when
 * class initialization runs the static block at the bottom.
 */
public class MessageRegistry {

    /**
     * Keyed by the exact runtime class, so a subclass, or another generated class with the same
     * fields, finds no entry here. Its values are the ids that decode later looks up in parsers.
     */
    private static Map<Class<?>, Integer> typeIds;
    /**
     * Keyed by the id carried in Envelope.typeId. Each parser must return an instance of the class
     * registered under the same id; that is what makes encode followed by decode give back the
     * original class.
     */
    private static Map<Integer, MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException>> parsers;

    // Binds a payload type id to its message class and parser; each may only be registered once.
    public static void register(int payloadType, Class<? extends MessageNano> type, MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException> parser) {
        // put runs before the check, so a repeated class has its id in typeIds replaced before the
        // exception is thrown. This check fires on a repeated class, whatever id the caller
        // passed.
        Integer currentTypeId = typeIds.put(type, payloadType);
        if (currentTypeId != null) {
            throw new IllegalArgumentException("payloadType already registered:" + payloadType);
        }
        // Reached only for a class not seen before. A repeated id with a new class fails here
        // after typeIds has already gained that class, leaving typeIds with one entry more than
        // parsers. Inside the static block, either exception aborts class initialization; the JVM
        // reports this as ExceptionInInitializerError, and later uses of the class fail too.
        Object currentParser = parsers.put(payloadType, parser);
        if (currentParser != null) {
            throw new IllegalArgumentException("parser already registered:" + currentParser.getClass().getSimpleName());
        }
    }

    /**
     * Uses the same exact-class lookup as encode, so a true result means encode will not throw the
     * unknown-payload exception for an instance of that class.
     */
    public static boolean isRegistered(Class<? extends MessageNano> type) {
        return typeIds.containsKey(type);
    }

    /**
     * Always asks for an uncompressed envelope. For example, an SCFeedPush, registered under 310,
     * comes back with typeId 310, mode 1 and its serialized bytes as payload.
     */
    public static Envelope encode(MessageNano data) {
        return encodeWith(data, false);
    }

    /**
     * Shared path for building an envelope; the flag only selects the mode value and whether the
     * serialized bytes pass through ByteCompressor.
     */
    private static Envelope encodeWith(MessageNano data, boolean compress) {
        // The lookup uses the runtime class, so a null message throws NullPointerException at this
        // call. An unregistered class gets the IllegalArgumentException below, and no envelope is
        // built in either case.
        Integer payloadType = typeIds.get(data.getClass());
        if (payloadType == null) {
            throw new IllegalArgumentException("Unknown payload:" + data.getClass());
        }

        // A new Envelope is made on each call. Serialization happens only after the id check has
        // passed, so an unknown message is never serialized.
        Envelope packet = new Envelope();
        packet.typeId = payloadType;
        // mode 2 carries a compressed payload, mode 1 the plain bytes
        if (compress) {
            packet.mode = 2;
            packet.payload = ByteCompressor.compress(MessageNano.toByteArray(data));
        } else {
            packet.mode = 1;
            packet.payload = MessageNano.toByteArray(data);
        }
        return packet;
    }

    /**
     * Inverse of encode. The caller chooses T and nothing checks it, so the cast on the parse
     * result is erased. If T differs from the class registered for typeId, the ClassCastException
     * appears where the caller uses the result, not inside this method.
     */
    public static <T extends MessageNano> T decode(Envelope p) {
        int payloadType = p.typeId;
        // The id alone selects the parser, and nothing compares it with the payload bytes. An
        // envelope whose typeId names a different message may therefore parse into the wrong class
        // or fail with InvalidProtocolBufferNanoException.
        MessageParser<byte[], ? extends MessageNano, InvalidProtocolBufferNanoException> parser = parsers.get(payloadType);
        if (parser == null) {
            throw new IllegalArgumentException("Unknown payload type:" + payloadType);
        }
        try {
            byte[] data = p.payload;
            // Only mode 2 is decompressed; any other value, such as 1 or 0, is handed to the
            // parser as plain bytes. Trace: typeId 310 with mode 1 picks the SCFeedPush parser and
            // parses payload directly.
            if (p.mode == 2) {
                data = ByteCompressor.decompress(p.payload);
            }
            return (T) parser.parse(data);
        } catch (InvalidProtocolBufferNanoException e) {
            // A parse failure is rethrown unchecked with the original exception as its cause.
            // Callers therefore need no throws clause, but must catch RuntimeException if they
            // want to handle bad payloads.
            throw new RuntimeException(e);
        }
    }
    
    static {
    	
    	// Both maps are created here, above every register call. The field declarations have no
    	// initializer, so register would throw NullPointerException if it ran while the maps were
    	// still null.
    	typeIds = new HashMap<>();
        parsers = new HashMap<>();
        
        // Each entry pairs an id, the class that encode will look up and a parser calling that
        // same class's generated parseFrom. All three must agree, or decode returns a different
        // type from the one that was encoded. Order does not matter to either hashed map; what
        // matters is that no id and no class appears twice in the whole block.
        register(205, CSRaceLose.class, new MessageParser<byte[], CSRaceLose, InvalidProtocolBufferNanoException>() {
            @Override
            public CSRaceLose parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSRaceLose.parseFrom(data);
            }
        });
        register(204, CSHorseRacing.class, new MessageParser<byte[], CSHorseRacing, InvalidProtocolBufferNanoException>() {
            @Override
            public CSHorseRacing parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSHorseRacing.parseFrom(data);
            }
        });
        // Ids 1, 3 and 4 go to Payload classes from the protocol package rather than the
        // livestream messages. They share the same two tables, so their ids must not collide with
        // any livestream id.
        register(1, Payload1.class, new MessageParser<byte[], Payload1, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload1 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload1.parseFrom(data);
            }
        });
        register(4, Payload4.class, new MessageParser<byte[], Payload4, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload4 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload4.parseFrom(data);
            }
        });
        register(3, Payload3.class, new MessageParser<byte[], Payload3, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload3 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload3.parseFrom(data);
            }
        });
        // The 200 to 206 range is filled out of numeric order, with 205 and 204 registered above.
        // Here 201 maps to CSUserPause and 202 to CSUserExit, so the line order does not match the
        // id order.
        register(200, CSEnterRoom.class, new MessageParser<byte[], CSEnterRoom, InvalidProtocolBufferNanoException>() {
            @Override
            public CSEnterRoom parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSEnterRoom.parseFrom(data);
            }
        });
        register(202, CSUserExit.class, new MessageParser<byte[], CSUserExit, InvalidProtocolBufferNanoException>() {
            @Override
            public CSUserExit parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSUserExit.parseFrom(data);
            }
        });
        register(201, CSUserPause.class, new MessageParser<byte[], CSUserPause, InvalidProtocolBufferNanoException>() {
            @Override
            public CSUserPause parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSUserPause.parseFrom(data);
            }
        });
        register(203, CSAuthorPushTrafficZero.class, new MessageParser<byte[], CSAuthorPushTrafficZero, InvalidProtocolBufferNanoException>() {
            @Override
            public CSAuthorPushTrafficZero parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSAuthorPushTrafficZero.parseFrom(data);
            }
        });
        register(206, CSVoipSignal.class, new MessageParser<byte[], CSVoipSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public CSVoipSignal parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return CSVoipSignal.parseFrom(data);
            }
        });

        // 307 sits apart from the other 300-range entries further down. When adding an entry,
        // check its id against every id in the block, not just its neighbours.
        register(307, SCHorseRacingAck.class, new MessageParser<byte[], SCHorseRacingAck, InvalidProtocolBufferNanoException>() {
            @Override
            public SCHorseRacingAck parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCHorseRacingAck.parseFrom(data);
            }
        });

        // 101 to 105 are also registered out of numeric order (101, 104, 105, 102, 103); no lookup
        // depends on this order.
        register(101, Payload101.class, new MessageParser<byte[], Payload101, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload101 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload101.parseFrom(data);
            }
        });
        register(104, Payload104.class, new MessageParser<byte[], Payload104, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload104 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload104.parseFrom(data);
            }
        });
        register(105, Payload105.class, new MessageParser<byte[], Payload105, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload105 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload105.parseFrom(data);
            }
        });
        register(102, Payload102.class, new MessageParser<byte[], Payload102, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload102 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload102.parseFrom(data);
            }
        });
        register(103, Payload103.class, new MessageParser<byte[], Payload103, InvalidProtocolBufferNanoException>() {
            @Override
            public Payload103 parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return Payload103.parseFrom(data);
            }
        });
        // From here most SC-prefixed classes take ids of 300 and above. The 300 to 311 series is
        // split across this run, 307 above and 308 near the end.
        register(300, SCEnterRoomAck.class, new MessageParser<byte[], SCEnterRoomAck, InvalidProtocolBufferNanoException>() {
            @Override
            public SCEnterRoomAck parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCEnterRoomAck.parseFrom(data);
            }
        });
        register(310, SCFeedPush.class, new MessageParser<byte[], SCFeedPush, InvalidProtocolBufferNanoException>() {
            @Override
            public SCFeedPush parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCFeedPush.parseFrom(data);
            }
        });
        register(301, SCAuthorPause.class, new MessageParser<byte[], SCAuthorPause, InvalidProtocolBufferNanoException>() {
            @Override
            public SCAuthorPause parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCAuthorPause.parseFrom(data);
            }
        });
        register(302, SCAuthorResume.class, new MessageParser<byte[], SCAuthorResume, InvalidProtocolBufferNanoException>() {
            @Override
            public SCAuthorResume parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCAuthorResume.parseFrom(data);
            }
        });
        register(311, SCAssistantStatus.class, new MessageParser<byte[], SCAssistantStatus, InvalidProtocolBufferNanoException>() {
            @Override
            public SCAssistantStatus parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCAssistantStatus.parseFrom(data);
            }
        });
        register(303, SCAuthorPushTrafficZero.class, new MessageParser<byte[], SCAuthorPushTrafficZero, InvalidProtocolBufferNanoException>() {
            @Override
            public SCAuthorPushTrafficZero parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCAuthorPushTrafficZero.parseFrom(data);
            }
        });
        register(304, SCAuthorHeartbeatMiss.class, new MessageParser<byte[], SCAuthorHeartbeatMiss, InvalidProtocolBufferNanoException>() {
            @Override
            public SCAuthorHeartbeatMiss parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCAuthorHeartbeatMiss.parseFrom(data);
            }
        });
        register(305, SCPipStarted.class, new MessageParser<byte[], SCPipStarted, InvalidProtocolBufferNanoException>() {
            @Override
            public SCPipStarted parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCPipStarted.parseFrom(data);
            }
        });
        register(306, SCPipEnded.class, new MessageParser<byte[], SCPipEnded, InvalidProtocolBufferNanoException>() {
            @Override
            public SCPipEnded parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCPipEnded.parseFrom(data);
            }
        });
        // 320 to 327 form a consecutive run, with each id mapped to its own class.
        register(320, SCLiveChatCall.class, new MessageParser<byte[], SCLiveChatCall, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatCall parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatCall.parseFrom(data);
            }
        });
        register(321, SCLiveChatCallAccepted.class, new MessageParser<byte[], SCLiveChatCallAccepted, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatCallAccepted parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatCallAccepted.parseFrom(data);
            }
        });
        register(322, SCLiveChatCallRejected.class, new MessageParser<byte[], SCLiveChatCallRejected, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatCallRejected parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatCallRejected.parseFrom(data);
            }
        });
        register(323, SCLiveChatReady.class, new MessageParser<byte[], SCLiveChatReady, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatReady parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatReady.parseFrom(data);
            }
        });
        register(324, SCLiveChatGuestEndCall.class, new MessageParser<byte[], SCLiveChatGuestEndCall, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatGuestEndCall parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatGuestEndCall.parseFrom(data);
            }
        });
        register(325, SCLiveChatEnded.class, new MessageParser<byte[], SCLiveChatEnded, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveChatEnded parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveChatEnded.parseFrom(data);
            }
        });
        register(326, SCRenderingMagicFaceDisable.class, new MessageParser<byte[], SCRenderingMagicFaceDisable, InvalidProtocolBufferNanoException>() {
            @Override
            public SCRenderingMagicFaceDisable parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCRenderingMagicFaceDisable.parseFrom(data);
            }
        });
        register(327, SCRenderingMagicFaceEnable.class, new MessageParser<byte[], SCRenderingMagicFaceEnable, InvalidProtocolBufferNanoException>() {
            @Override
            public SCRenderingMagicFaceEnable parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCRenderingMagicFaceEnable.parseFrom(data);
            }
        });
        // 330, the 390 and 391 pair, then 340 and 355 follow, again not sorted by id.
        register(330, SCCurrentRedPackFeed.class, new MessageParser<byte[], SCCurrentRedPackFeed, InvalidProtocolBufferNanoException>() {
            @Override
            public SCCurrentRedPackFeed parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCCurrentRedPackFeed.parseFrom(data);
            }
        });
        register(390, SCRiddleOpened.class, new MessageParser<byte[], SCRiddleOpened, InvalidProtocolBufferNanoException>() {
            @Override
            public SCRiddleOpened parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCRiddleOpened.parseFrom(data);
            }
        });
        register(391, SCRiddleClosed.class, new MessageParser<byte[], SCRiddleClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public SCRiddleClosed parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCRiddleClosed.parseFrom(data);
            }
        });
        register(340, SCLiveWatchingList.class, new MessageParser<byte[], SCLiveWatchingList, InvalidProtocolBufferNanoException>() {
            @Override
            public SCLiveWatchingList parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCLiveWatchingList.parseFrom(data);
            }
        });
        register(355, SCSuspectedViolation.class, new MessageParser<byte[], SCSuspectedViolation, InvalidProtocolBufferNanoException>() {
            @Override
            public SCSuspectedViolation parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCSuspectedViolation.parseFrom(data);
            }
        });
        // 308 completes the 300 to 311 series begun above. Registering it this late is harmless
        // because no lookup runs until the static block has finished.
        register(308, SCVoipSignal.class, new MessageParser<byte[], SCVoipSignal, InvalidProtocolBufferNanoException>() {
            @Override
            public SCVoipSignal parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCVoipSignal.parseFrom(data);
            }
        });
        // 410 and 411 are the highest ids. Once this last call returns without an exception,
        // initialization is complete, and encode, decode and isRegistered see every entry.
        register(410, SCWishListOpened.class, new MessageParser<byte[], SCWishListOpened, InvalidProtocolBufferNanoException>() {
            @Override
            public SCWishListOpened parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCWishListOpened.parseFrom(data);
            }
        });
        register(411, SCWishListClosed.class, new MessageParser<byte[], SCWishListClosed, InvalidProtocolBufferNanoException>() {
            @Override
            public SCWishListClosed parse(byte[] data) throws InvalidProtocolBufferNanoException {
                return SCWishListClosed.parseFrom(data);
            }
        });
    }
}
