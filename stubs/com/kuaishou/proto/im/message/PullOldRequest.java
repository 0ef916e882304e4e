// Stand-in for the protocol message PullOldRequest (outside protocol library): a javanano message with the fields its callers use.
package com.kuaishou.proto.im.message;

public final class PullOldRequest extends com.google.protobuf.nano.MessageNano {
    private static volatile PullOldRequest[] _emptyArray;

    public static PullOldRequest[] emptyArray() {
        // The empty array is created here without the synchronized double check on
        // InternalNano.LAZY_INIT_LOCK that javanano-generated messages use. Two threads may
        // therefore each create one, but callers always get a zero-length array.
        if (_emptyArray == null) {
            _emptyArray = new PullOldRequest[0];
        }
        return _emptyArray;
    }

    public com.kuaishou.proto.im.basic.User targetUser;
    public String strTarget;
    public long msgSeqId;
    public long startSeqId;
    public int limit;

    public PullOldRequest() {
        clear();
    }

    public PullOldRequest clear() {
        targetUser = null;
        strTarget = "";
        msgSeqId = 0L;
        startSeqId = 0L;
        limit = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output) throws java.io.IOException {
        if (targetUser != null) {
            output.writeMessage(1, targetUser);
        }
        if (!strTarget.equals("")) {
            output.writeString(2, strTarget);
        }
        if (msgSeqId != 0L) {
            output.writeInt64(3, msgSeqId);
        }
        if (startSeqId != 0L) {
            output.writeInt64(4, startSeqId);
        }
        if (limit != 0) {
            output.writeInt32(5, limit);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUser != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(1, targetUser);
        }
        if (!strTarget.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(2, strTarget);
        }
        if (msgSeqId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(3, msgSeqId);
        }
        if (startSeqId != 0L) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt64Size(4, startSeqId);
        }
        if (limit != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(5, limit);
        }
        return size;
    }

    @Override
    public PullOldRequest mergeFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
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
                    strTarget = input.readString();
                    break;
                case 24:
                    msgSeqId = input.readInt64();
                    break;
                case 32:
                    startSeqId = input.readInt64();
                    break;
                case 40:
                    limit = input.readInt32();
                    break;
                default:
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PullOldRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new PullOldRequest(), data);
    }

    public static PullOldRequest parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input) throws java.io.IOException {
        return new PullOldRequest().mergeFrom(input);
    }
}
