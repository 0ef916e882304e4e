/*
 * Checks whether a byte array starts with the codec's two magic bytes; null or too-short input
 * yields false.
 */
package com.kwai.chat.kwailink.session.codec;

public class PacketHeaders {
    private static String TAG = "BufferUtils";

    public static boolean hasMagic(byte[] data) {
        if (data == null || data.length < SecureMessageCodec.MAGIC.length) {
            return false;
        } else {
            return data[0] == SecureMessageCodec.MAGIC[0] && data[1] == SecureMessageCodec.MAGIC[1];
        }
    }
}
