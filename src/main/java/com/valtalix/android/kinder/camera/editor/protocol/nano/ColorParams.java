/*
 * Carries six float parameters as a lite protobuf message, on fields 1 through 6 in order. Writing
 * and size calculation skip every field equal to +0.0F and otherwise walk the fields identically.
 * mergeFrom overwrites only the fields present in the input and leaves the others unchanged.
 * Calling reset before merging therefore gives a fresh parse.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ColorParams extends MessageNano {
    /**
     * The six fields have no value range checks: any float, including NaN and infinities, is
     * written as-is.
     */
    public float param1;
    public float param2;
    public float param3;
    public float param4;
    public float param5;
    public float param6;

    public ColorParams() {
        this.reset();
    }

    public ColorParams reset() {
        this.param1 = 0.0F;
        this.param2 = 0.0F;
        this.param3 = 0.0F;
        this.param4 = 0.0F;
        this.param5 = 0.0F;
        this.param6 = 0.0F;
        // Invalidates the cached serialized size, so it is recomputed after the fields are reset.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The bit-level check omits only +0.0F. A value of -0.0F has different bits, so it is
        // written as 4 bytes plus a 1-byte tag.
        if (Float.floatToIntBits(this.param1) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, this.param1);
        }

        if (Float.floatToIntBits(this.param2) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(2, this.param2);
        }

        if (Float.floatToIntBits(this.param3) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(3, this.param3);
        }

        if (Float.floatToIntBits(this.param4) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(4, this.param4);
        }

        if (Float.floatToIntBits(this.param5) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(5, this.param5);
        }

        if (Float.floatToIntBits(this.param6) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(6, this.param6);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Every float that is written adds 5 bytes: a 1-byte tag plus 4 bytes of data. With param1
        // and param4 nonzero, the total is 10.
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(this.param1) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.param1);
        }

        if (Float.floatToIntBits(this.param2) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.param2);
        }

        if (Float.floatToIntBits(this.param3) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, this.param3);
        }

        if (Float.floatToIntBits(this.param4) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, this.param4);
        }

        if (Float.floatToIntBits(this.param5) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(5, this.param5);
        }

        if (Float.floatToIntBits(this.param6) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(6, this.param6);
        }

        return size;
    }

    @Override
    public ColorParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            while(true) {
                // Each field n is a fixed32 float, so its tag is (n<<3)|5. Tracing param6 gives
                // 6<<3 = 48, plus 5 = 53, matching the last case.
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    case 13:
                        this.param1 = input.readFloat();
                        break;
                    case 21:
                        this.param2 = input.readFloat();
                        break;
                    case 29:
                        this.param3 = input.readFloat();
                        break;
                    case 37:
                        this.param4 = input.readFloat();
                        break;
                    case 45:
                        this.param5 = input.readFloat();
                        break;
                    case 53:
                        this.param6 = input.readFloat();
                        break;
                    default:
                        // Unknown tags are skipped so that newer senders stay readable. Parsing
                        // ends only at end of input or at an end-group tag.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
