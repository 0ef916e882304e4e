// Stand-in for the live action signal message (javanano).
package com.kuaishou.livestream.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class SCActionSignal extends MessageNano {

    public SCActionSignal() {
        cachedSize = -1;
    }

    public static SCActionSignal parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SCActionSignal(), data);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    /**
     * Every tag except the end-of-input 0 is skipped through parseUnknownField, so a parsed signal
     * never holds data here, unlike the real message, whose fields this stub neither reads nor
     * writes.
     */
    @Override
    public SCActionSignal mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int readTag = input.readTag();
            switch (readTag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
            }
        }
    }
}
