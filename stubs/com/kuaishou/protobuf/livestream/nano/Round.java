// Stand-in for the live horse-race report message Round (javanano).
package com.kuaishou.protobuf.livestream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class Round extends MessageNano {
    public long startTime = 0L;
    public long cost = 0L;
    public boolean success = false;
    public String[] horse = new String[0];

    /**
     * This stub has no clear() method, unlike generated javanano messages, which reset every field
     * through it.
     */
    public Round() {
        cachedSize = -1;
    }

    public static Round parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Round(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (startTime != 0L) {
            output.writeInt64(1, startTime);
        }
        if (cost != 0L) {
            output.writeInt64(2, cost);
        }
        if (success) {
            output.writeBool(3, success);
        }
        // Every horse element is written, so a null entry throws here, unlike generated javanano
        // code, which skips null elements of a repeated field.
        for (int i = 0; i < horse.length; i++) {
            output.writeString(4, horse[i]);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (startTime != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, startTime);
        }
        if (cost != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, cost);
        }
        if (success) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, success);
        }
        for (int i = 0; i < horse.length; i++) {
            size += CodedOutputByteBufferNano.computeStringSize(4, horse[i]);
        }
        return size;
    }

    @Override
    public Round mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int readTag = input.readTag();
            switch (readTag) {
                case 0:
                    return this;
                case 8: {
                    startTime = input.readInt64();
                    break;
                }
                case 16: {
                    cost = input.readInt64();
                    break;
                }
                case 24: {
                    success = input.readBool();
                    break;
                }
                case 34: {
                    String[] grown = java.util.Arrays.copyOf(horse, horse.length + 1);
                    grown[grown.length - 1] = input.readString();
                    horse = grown;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
            }
        }
    }
}
