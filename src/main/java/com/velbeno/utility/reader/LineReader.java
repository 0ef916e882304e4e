package com.velbeno.utility.reader;

import com.velbeno.utility.io.FileCopier;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads byte lines ending in LF (an optional CR before it is dropped) from a stream, decoding each
 * with the charset. End of stream surfaces as EOFException from readLine, never as null.
 */
class LineReader implements Closeable {
    /**
     * The read buffer; null once the reader is closed.
     */
    private byte[] buffer;

    final Charset charset;

    /**
     * The current read position in the buffer.
     */
    private int pos;

    /**
     * The end of the valid data in the buffer.
     */
    private int end;

    /**
     * The input stream that provides data for filling the buffer.
     */
    private final InputStream input;

    public LineReader(InputStream in, Charset charset) {
        // Default buffer of 8192 bytes.
        this(in, 8192, charset);
    }

    /**
     * Creates a new <code>LineReader</code> with a specified buffer size.
     *
     * @param in       the InputStream to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the Charset to decode data.
     * @throws NullPointerException if <code>in</code> or <code>charset</code>   is null.
     * @throws IllegalArgumentException if <code>capacity &lt; 0</code>.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0"); //$NON-NLS-1$
        }
        // Only the charset equal to FileCopier.charset is accepted; any other one is rejected
        // here, at construction.
        if (!charset.equals(FileCopier.charset)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        input = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Closes this stream.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        // readLine and close both lock the input stream, so a close cannot null the buffer in the
        // middle of a read.
        synchronized (input) {
            // A second close does nothing and does not close the input again.
            if (buffer != null) {
                buffer = null;
                input.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (input) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // fillBuffer throws EOFException when the stream is exhausted, so this call can end
            // readLine with an exception.
            if (pos >= end) {
                // Fill the buffer
                fillBuffer();
            }

            // Try to find LF in the buffer
            for (int i = pos; i != end; ++i) {
                if (buffer[i] == '\n') {
                    // The i != pos guard keeps the CR check from reading before the start of the
                    // line.
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos,charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // No LF is left in the buffer, so the line continues past it; the bytes are collected
            // here across refills.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80 /* Guess length of a line. */) {
                @Override
                public String toString() {
                    // A CR that was the last byte of an earlier buffer only shows up at the end of
                    // the collected bytes, so it is stripped here instead.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, end - pos);
                // Mark unfilled
                end = -1;
                fillBuffer();
                // Try to find LF in the buffer
                for (int i = pos; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        // Skips an empty write when the LF is the first byte of the new buffer.
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }

        }
    }

    public boolean isEof() {
        // True only after end of stream was hit while continuing a line across refills; end of
        // stream on the first fill of a call leaves it false.
        return end == -1;
    }

    /**
     * Refills the buffer from the input stream and resets pos and end.
     * Throws EOFException at the end of the stream.
     */
    private void fillBuffer() throws IOException {
        int result = input.read(buffer, 0, buffer.length);
        if (result == -1) {
            // if EOF
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
