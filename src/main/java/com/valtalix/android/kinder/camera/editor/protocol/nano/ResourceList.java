/*
 * A lite protobuf message holding a repeated ResourceItem field and a bool flag. Items are written
 * one by one under field 1, and the flag is written under field 2 only when it is true. mergeFrom
 * appends any items it reads to the existing array instead of replacing it.
 */
package com.valtalix.android.kinder.camera.editor.protocol.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResourceList extends MessageNano {
    /**
     * reset sets this to the shared empty array, but writeTo still checks for null because the
     * field is public and can be reassigned.
     */
    public ResourceItem[] items;
    public boolean enabled;

    public ResourceList() {
        this.reset();
    }

    public ResourceList reset() {
        this.items = ResourceItem.emptyArray();
        this.enabled = false;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Each non-null element is written as its own length-prefixed entry under field 1. Null
        // slots are skipped, so fewer entries than items.length may reach the wire.
        if (this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                ResourceItem element = this.items[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }

        if (this.enabled) {
            output.writeBool(2, this.enabled);
        }

        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.items != null && this.items.length > 0) {
            for(int i = 0; i < this.items.length; ++i) {
                ResourceItem element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }

        if (this.enabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, this.enabled);
        }

        return size;
    }

    @Override
    public ResourceList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 10:
                    // Counts how many field-1 entries follow back to back, starting with the one
                    // just read, and leaves the read position unchanged so those entries can be
                    // parsed next.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.items == null ? 0 : this.items.length;
                    ResourceItem[] newArray = new ResourceItem[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }

                    // Example: with 2 existing items and 3 entries on the wire, newArray has
                    // length 5. The loop fills indices 2 and 3, consuming the next field-1 tag
                    // after each. The final element is then read into index 4 without reading
                    // another tag, so the outer readTag picks up whatever field follows.
                    while(i < newArray.length - 1) {
                        newArray[i] = new ResourceItem();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        ++i;
                    }

                    newArray[i] = new ResourceItem();
                    input.readMessage(newArray[i]);
                    this.items = newArray;
                    break;
                // Tag 16 is 2<<3|0, which is field 2 read as a varint bool.
                case 16:
                    this.enabled = input.readBool();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }
}
