// Stand-in for the protocol message SendMessageResponse (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class SendMessageResponse extends com.google.protobuf.nano.MessageNano {
    private static volatile SendMessageResponse[] _emptyArray;

    public static SendMessageResponse[] emptyArray() {
        if (_emptyArray == null) {
            _emptyArray = new SendMessageResponse[0];
        }
        return _emptyArray;
    }

    public long messageId;
    public long seq;
    public long timestamp;
    public int status;
    public int flags;
    public int extra;

    public SendMessageResponse() {
        clear();
    }

    public SendMessageResponse clear() {
        messageId = 0L;
        seq = 0L;
        timestamp = 0L;
        status = 0;
        flags = 0;
        extra = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (messageId != 0L) {
            output.writeInt64(1, messageId);
        }
        if (seq != 0L) {
            output.writeInt64(2, seq);
        }
        if (timestamp != 0L) {
            output.writeInt64(3, timestamp);
        }
        if (status != 0) {
            output.writeInt32(4, status);
        }
        if (flags != 0) {
            output.writeInt32(5, flags);
        }
        if (extra != 0) {
            output.writeInt32(6, extra);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (messageId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(1, messageId);
        }
        if (seq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(2, seq);
        }
        if (timestamp != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, timestamp);
        }
        if (status != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(4, status);
        }
        if (flags != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, flags);
        }
        if (extra != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(6, extra);
        }
        return size;
    }

    @Override
    public SendMessageResponse mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 8:
                    messageId = input.readInt64();
                    break;
                case 16:
                    seq = input.readInt64();
                    break;
                case 24:
                    timestamp = input.readInt64();
                    break;
                case 32:
                    status = input.readInt32();
                    break;
                case 40:
                    flags = input.readInt32();
                    break;
                case 48:
                    extra = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SendMessageResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new SendMessageResponse(), data);
    }

    public static SendMessageResponse parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new SendMessageResponse().mergeFrom(input);
    }
}
