/*
 * A lite protobuf message holding a name, a float weight and a label on fields 1 to 3. The class
 * also provides one shared empty array, which is the default for repeated fields of this type such
 * as ResourceList.items.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResourceItem extends MessageNano {
    /**
     * Declaring the field volatile makes the double-checked locking below publish the fully
     * constructed array to other threads.
     */
    private static volatile ResourceItem[] _emptyArray;
    public String name;
    public float weight;
    public String label;

    /**
     * Lazily creates a single zero-length array that all callers share. The second null check
     * inside the lock stops two racing threads from each creating one. Sharing is possible because
     * a zero-length array has no slots that could be changed.
     */
    public static ResourceItem[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResourceItem[0];
                }
            }
        }

        return _emptyArray;
    }

    public ResourceItem() {
        this.reset();
    }

    public ResourceItem reset() {
        // Empty strings are the defaults. writeTo calls equals on name and label, so both must be
        // non-null when the message is written.
        this.name = "";
        this.weight = 0.0F;
        this.label = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Empty strings are omitted in the same way that zero floats are, so an all-default item
        // serializes to zero bytes.
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }

        if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(2, this.weight);
        }

        if (!this.label.equals("")) {
            output.writeString(3, this.label);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }

        if (Float.floatToIntBits(this.weight) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, this.weight);
        }

        if (!this.label.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.label);
        }

        return size;
    }

    @Override
    public ResourceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            // Tag 10 is 1<<3|2 (length-delimited) for name, 21 is 2<<3|5 (fixed32) for weight, and
            // 26 is 3<<3|2 for label.
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    this.name = input.readString();
                    break;
                case 21:
                    this.weight = input.readFloat();
                    break;
                case 26:
                    this.label = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
