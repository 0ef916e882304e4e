/*
 * Serializes a label's weight and two strings as a protobuf nano message. Each field is written
 * only when it differs from its default, and parseFields reads the fields back by tag in any
 * order.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LabelParams extends MessageNano {
    public float weight;
    public String text;
    public String fontName;

    public LabelParams() {
        clear();
    }

    /**
     * Strings reset to empty rather than null; writeTo and computeSerializedSize call equals on
     * them, so both need non-null values.
     */
    public LabelParams clear() {
        weight = 0.0F;
        text = "";
        fontName = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Because the check compares bits, a weight of -0.0F is written while +0.0F is not.
        if (Float.floatToIntBits(weight)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, weight);
        }
        // Empty text is never written, so after a round trip it reads back the same as text that
        // was never set.
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        if (!fontName.equals("")) {
            output.writeString(3, fontName);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(weight)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, weight);
        }
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        if (!fontName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, fontName);
        }
        return size;
    }

    /**
     * Tag 13 is field 1 as fixed32, and 18 and 26 are fields 2 and 3 as length-delimited strings.
     * Unknown tags are skipped, and a field that repeats keeps its last value.
     */
    public LabelParams parseFields(CodedInputByteBufferNano input)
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
                case 13: {
                    weight = input.readFloat();
                    break;
                }
                case 18: {
                    text = input.readString();
                    break;
                }
                case 26: {
                    fontName = input.readString();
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
