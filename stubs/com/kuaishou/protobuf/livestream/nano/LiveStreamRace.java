// Stand-in for the live horse-race report message LiveStreamRace (javanano).
package com.kuaishou.protobuf.livestream.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class LiveStreamRace extends MessageNano {
    public long startTime = 0L;
    public long cost = 0L;
    public boolean success = false;
    public String tag = "";
    public Round[] round = new Round[0];
    public long reraceCount = 0L;
    public Network network;

    /**
     * This stub has no clear() method and resets nothing here beyond cachedSize, unlike generated
     * javanano messages, whose constructor calls clear().
     */
    public LiveStreamRace() {
        cachedSize = -1;
    }

    public static LiveStreamRace parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LiveStreamRace(), data);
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
        if (!tag.equals("")) {
            output.writeString(4, tag);
        }
        for (int i = 0; i < round.length; i++) {
            if (round[i] != null) {
                output.writeMessage(5, round[i]);
            }
        }
        if (reraceCount != 0L) {
            output.writeInt64(6, reraceCount);
        }
        if (network != null) {
            output.writeMessage(7, network);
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
        if (!tag.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, tag);
        }
        for (int i = 0; i < round.length; i++) {
            if (round[i] != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, round[i]);
            }
        }
        if (reraceCount != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, reraceCount);
        }
        if (network != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, network);
        }
        return size;
    }

    @Override
    public LiveStreamRace mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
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
                    tag = input.readString();
                    break;
                }
                case 42: {
                    Round[] grown = java.util.Arrays.copyOf(round, round.length + 1);
                    grown[grown.length - 1] = new Round();
                    input.readMessage(grown[grown.length - 1]);
                    round = grown;
                    break;
                }
                case 48: {
                    reraceCount = input.readInt64();
                    break;
                }
                case 58: {
                    if (network == null) {
                        network = new Network();
                    }
                    input.readMessage(network);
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
