/*
 * Decides which packets count as large and cuts their payload into 102400-byte segments, each
 * labelled with its own index and the index of the following segment. splitAndDispatch sends
 * segments through a PacketDispatcher's callbacks or broadcast and removes each finished packet
 * from the map. splitPacket passes segments to a PacketConsumer instead.
 */
package com.kwai.chat.kwailink.session;

import com.kwai.chat.kwailink.data.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PacketSplitter {

    public static boolean isLargePacket(Packet packet) {
        // Large means a non-null payload of at least 307200 bytes, so a packet of exactly 307200
        // bytes counts as large.
        return packet != null && packet.getData() != null && packet.getData().length >= 307200;
    }

    public static void splitAndDispatch(HashMap<Long, Packet> packets, PacketDispatcher dispatcher) {
        if (!packets.isEmpty()) {
            // Iterates a copy of the map's values, so the map can be shrunk while walking.
            LinkedList queue = new LinkedList();
            queue.addAll(packets.values());
            byte[] buffer = new byte[102400];
            ArrayList<Packet> segments = new ArrayList<>();

            for(Packet packet = (Packet)queue.pollFirst(); packet != null; packet = (Packet)queue.pollFirst()) {
                // One segment object and one buffer are reused for every piece, so each piece is
                // delivered before the next copy overwrites the bytes.
                Packet segment = copyPacket(packet);
                int offset = 0;
                int index = 0;

                while (offset < packet.getData().length) {
                    int nextOffset;
                    if (buffer.length + offset <= packet.getData().length) {
                        System.arraycopy(packet.getData(), offset, buffer, 0, buffer.length);
                        segment.setData(buffer);
                        nextOffset = offset + buffer.length;
                    } else {
                        byte[] tail = new byte[packet.getData().length - offset];
                        System.arraycopy(packet.getData(), offset, tail, 0, tail.length);
                        segment.setData(tail);
                        nextOffset = offset + tail.length;
                    }

                    segment.setSegmentIndex(index);
                    // nextSegmentIndex equals the segment's own index only on the last piece. For
                    // example, 307300 bytes give indices 0, 1, 2, 3 with next indices 1, 2, 3, 3,
                    // and the last piece holds 100 bytes.
                    if (nextOffset < packet.getData().length) {
                        ++index;
                    }

                    segment.setNextSegmentIndex(index);
                    segments.clear();
                    segments.add(segment);
                    if (!dispatcher.deliverToCallbacks(segments)) {
                        dispatcher.broadcastPackets(segments);
                    }

                    offset = nextOffset;
                }

                // A packet leaves the map only after all its segments are sent.
                packets.remove(packet.getSeqNo());
            }
        }

    }

    public static void splitPacket(Packet packet, PacketConsumer consumer) {
        int offset = 0;
        byte[] buffer = new byte[102400];
        Packet segment = copyPacket(packet);

        int nextOffset;
        for(int index = 0; offset < packet.getData().length; ++index) {
            if (buffer.length + offset <= packet.getData().length) {
                System.arraycopy(packet.getData(), offset, buffer, 0, buffer.length);
                segment.setData(buffer);
                nextOffset = offset + buffer.length;
            } else {
                byte[] tail = new byte[packet.getData().length - offset];
                System.arraycopy(packet.getData(), offset, tail, 0, tail.length);
                segment.setData(tail);
                nextOffset = offset + tail.length;
            }

            segment.setSegmentIndex(index);
            int nextIndex = index;
            if (nextOffset < packet.getData().length) {
                nextIndex = index + 1;
            }

            segment.setNextSegmentIndex(nextIndex);
            // With a null consumer, the payload is still walked but nothing is delivered.
            if (consumer != null) {
                consumer.onResponse(segment);
            }

            offset = nextOffset;
        }

    }

    // copies every field except the payload
    private static Packet copyPacket(Packet packet) {
        Packet copy = new Packet();
        copy.setSeqNo(packet.getSeqNo());
        copy.setTraceInfo(packet.getTraceInfo());
        copy.setUid(packet.getUid());
        copy.setCommand(packet.getCommand());
        copy.setErrorCode(packet.getErrorCode());
        copy.setErrorMsg(packet.getErrorMsg());
        copy.setAppId(packet.getAppId());
        return copy;
    }
}
