// Stand-in for the protocol message ReadRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class ReadRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile ReadRequest[] _emptyArray;

    public static ReadRequest[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new ReadRequest[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.im.basic.User targetUser;
    public String targetId;
    public int targetType;
    public long readSeq;

    public ReadRequest() {
        clear();
    }

    public ReadRequest clear() {
        targetUser = null;
        targetId = "";
        targetType = 0;
        readSeq = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetUser != null) {
            output.writeMessage(1, targetUser);
        }
        if (!targetId.equals("")) {
            output.writeString(2, targetId);
        }
        if (targetType != 0) {
            output.writeInt32(3, targetType);
        }
        if (readSeq != 0L) {
            output.writeInt64(4, readSeq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, targetUser);
        }
        if (!targetId.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, targetId);
        }
        if (targetType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(3, targetType);
        }
        if (readSeq != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, readSeq);
        }
        return size;
    }

    @Override
    public ReadRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int wireTag = input.readTag();
            switch (wireTag) {
                case 0:
                    return this;
                case 10:
                    if (targetUser == null) {
                        targetUser = new com.kuaishou.proto.im.basic.User();
                    }
                    input.readMessage(targetUser);
                    break;
                case 18:
                    targetId = input.readString();
                    break;
                case 24:
                    targetType = input.readInt32();
                    break;
                case 32:
                    readSeq = input.readInt64();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ReadRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ReadRequest(), data);
    }

    public static ReadRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReadRequest().mergeFrom(input);
    }
}
