/*
 * Copies the remaining bytes of one ByteBuffer into another. When both buffers are direct it uses
 * a native bulk copy, and otherwise it falls back to ByteBuffer.put. The static block loads the
 * native libraries so that nativeCopy can be called.
 */
package com.kwai.camerasdk.utils;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class ByteBufferUtils {

    static {
        NativeLibraryLoader.loadAll();
    }

    public static void copy(ByteBuffer dst, ByteBuffer src) {
        if (dst.isDirect() && src.isDirect()) {
            int length = src.remaining();
            if (length > dst.remaining()) {
                throw new BufferOverflowException();
            }
            nativeCopy(dst, dst.position(), src, src.position(), length);
            // Both positions are advanced here so that the direct path leaves the buffers as put
            // would: src fully consumed and dst moved forward by length.
            src.position(src.limit());
            dst.position(dst.position() + length);
        } else {
            dst.put(src);
        }

    }

    static native void nativeCopy(ByteBuffer dst, int dstPos, ByteBuffer src, int srcPos, int length);
}
