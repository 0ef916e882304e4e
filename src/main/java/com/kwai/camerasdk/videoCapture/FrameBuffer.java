/*
 * Wraps one ByteBuffer for a CPU frame: put fills it from a byte array and leaves it ready to
 * read, and reset, run by the pool on reuse, clears it.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.utils.ObjectPool;

import java.nio.ByteBuffer;

/**
 * The bytes of one CPU video frame. Buffers made by FrameBufferFactory come from an ObjectPool and
 * go back to it on release().
 */
public class FrameBuffer extends ObjectPool.PoolableObject {

    public final ByteBuffer byteBuffer;

    public FrameBuffer(int size) {
        this(ByteBuffer.allocateDirect(size));
    }

    public FrameBuffer(ByteBuffer buffer) {
        this.byteBuffer = buffer;
    }

    /** Copies {@code bytes} in from the start and returns this buffer. */
    public FrameBuffer put(byte[] bytes) {
        byteBuffer.clear();
        // Writing starts at 0 after clear, and an array longer than the capacity throws
        // BufferOverflowException; flip then limits reads to exactly the copied bytes.
        byteBuffer.put(bytes);
        byteBuffer.flip();
        return this;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    @Override
    protected void reset() {
        byteBuffer.clear();
    }
}
