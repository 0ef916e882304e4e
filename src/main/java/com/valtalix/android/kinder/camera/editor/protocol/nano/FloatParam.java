/*
 * Wraps a single float as a protobuf nano message, written as field 1 and left off the wire when
 * it holds the default.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FloatParam extends MessageNano {
    public float value;

    public FloatParam() {
        clear();
    }

    public FloatParam clear() {
        value = 0.0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Compares raw bits rather than using !=, so only positive zero is skipped: -0.0F has
        // different bits and is written, and NaN is written too.
        if (Float.floatToIntBits(value)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, value);
        }
        super.writeTo(output);
    }

    /**
     * Returns 0 for a zero value, otherwise 5: one tag byte plus four data bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(value)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, value);
        }
        return size;
    }

    public FloatParam parseFields(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 13 is field 1 with wire type 5, the fixed 32-bit encoding used for floats; a
                // later occurrence overwrites an earlier one.
                case 13: {
                    value = input.readFloat();
                    break;
                }
            }
        }
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        return parseFields(input);
    }
}
