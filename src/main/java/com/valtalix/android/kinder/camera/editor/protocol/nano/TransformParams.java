/*
 * Holds six floats and a boolean flag as a protobuf nano message. Every field resets to zero or
 * false, so the scale fields and alpha also start at 0, and zero-valued fields are left off the
 * wire entirely. writeTo and computeSerializedSize test the same conditions in the same order, so
 * the computed size matches the written bytes. parseFields maps each tag back to its field.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TransformParams extends MessageNano {
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float translateX;
    public float translateY;
    public float alpha;
    public boolean flipped;

    public TransformParams() {
        clear();
    }

    /**
     * A cleared transform has scaleX, scaleY and alpha at 0, and bytes that omit those fields
     * leave them at 0 after parsing.
     */
    public TransformParams clear() {
        scaleX = 0.0F;
        scaleY = 0.0F;
        rotation = 0.0F;
        translateX = 0.0F;
        translateY = 0.0F;
        alpha = 0.0F;
        flipped = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Each float is written only when its bits differ from +0.0F, so -0.0F and NaN still go
        // out; each written float costs five bytes, one tag byte plus four data bytes.
        if (Float.floatToIntBits(scaleX)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, scaleX);
        }
        if (Float.floatToIntBits(scaleY)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(2, scaleY);
        }
        if (Float.floatToIntBits(rotation)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(3, rotation);
        }
        if (Float.floatToIntBits(translateX)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(4, translateX);
        }
        if (Float.floatToIntBits(translateY)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(5, translateY);
        }
        if (Float.floatToIntBits(alpha)
                != Float.floatToIntBits(0.0F)) {
            output.writeFloat(6, alpha);
        }
        // The flag is written only when true, as a varint under field 7, costing two bytes.
        if (flipped != false) {
            output.writeBool(7, flipped);
        }
        super.writeTo(output);
    }

    /**
     * Example: scaleX = 1 and flipped = true with everything else zero gives 5 + 2 = 7 bytes, plus
     * the superclass's share.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(scaleX)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, scaleX);
        }
        if (Float.floatToIntBits(scaleY)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, scaleY);
        }
        if (Float.floatToIntBits(rotation)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, rotation);
        }
        if (Float.floatToIntBits(translateX)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, translateX);
        }
        if (Float.floatToIntBits(translateY)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(5, translateY);
        }
        if (Float.floatToIntBits(alpha)
                != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, alpha);
        }
        if (flipped != false) {
            size += CodedOutputByteBufferNano.computeBoolSize(7, flipped);
        }
        return size;
    }

    /**
     * Float tags step by 8 from 13 to 53 because each is field n shifted left three bits plus wire
     * type 5; tag 56 is field 7 with wire type 0, the varint encoding used for booleans. Parsing
     * stops at end of input or when an unknown field cannot be skipped.
     */
    public TransformParams parseFields(CodedInputByteBufferNano input)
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
                    scaleX = input.readFloat();
                    break;
                }
                case 21: {
                    scaleY = input.readFloat();
                    break;
                }
                case 29: {
                    rotation = input.readFloat();
                    break;
                }
                case 37: {
                    translateX = input.readFloat();
                    break;
                }
                case 45: {
                    translateY = input.readFloat();
                    break;
                }
                case 53: {
                    alpha = input.readFloat();
                    break;
                }
                case 56: {
                    flipped = input.readBool();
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
