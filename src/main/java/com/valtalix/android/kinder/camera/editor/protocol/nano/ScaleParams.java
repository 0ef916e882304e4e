/*
 * Holds two float scale factors on fields 1 and 2 as a lite protobuf message. Values equal to
 * +0.0F are left out when writing, and mergeFrom overwrites only the fields found in the input.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ScaleParams extends MessageNano {
    public float scaleX;
    public float scaleY;

    public ScaleParams() {
        this.reset();
    }

    public ScaleParams reset() {
        this.scaleX = 0.0F;
        this.scaleY = 0.0F;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The bit comparison lets -0.0F through, so a scale of -0.0F is sent and read back
        // exactly, while +0.0F is left off the wire.
        if (Float.floatToIntBits(this.scaleX) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(1, this.scaleX);
        }

        if (Float.floatToIntBits(this.scaleY) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(2, this.scaleY);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // With only scaleY nonzero, the size is 5 bytes: a 1-byte tag plus 4 bytes of float data.
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(this.scaleX) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, this.scaleX);
        }

        if (Float.floatToIntBits(this.scaleY) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.scaleY);
        }

        return size;
    }

    @Override
    public ScaleParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            // Tag 13 is 1<<3|5 for scaleX and 21 is 2<<3|5 for scaleY. A tag of 0 ends the loop at
            // the end of the input.
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 13:
                    this.scaleX = input.readFloat();
                    break;
                case 21:
                    this.scaleY = input.readFloat();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
